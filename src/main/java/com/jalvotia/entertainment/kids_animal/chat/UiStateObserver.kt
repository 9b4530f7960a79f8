/*
 * Maps each UI state onto the fragment. Streaming sets the stop flag and makes the streamed answer
 * the typing target. Loading clears the image. Done clears the flag, hands over the final answer
 * and finishes typing. Error clears the flag, cancels typing and resets the chat.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.chat.ai.ZabanFlyUiState

class UiStateObserver(private val fragment: ChatGptFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.uiStateFlow().collect { state ->
            when (state) {
                is ZabanFlyUiState.Streaming -> {
                    fragment.setStopRequested(true)
                    fragment.setTargetAnswer(state.answer)
                    fragment.updateFullAnswerAction(state.answer)
                }
                is ZabanFlyUiState.Loading -> fragment.onClearImageRequested()
                is ZabanFlyUiState.Done -> {
                    fragment.setStopRequested(false)
                    fragment.setTargetAnswer(state.answer)
                    fragment.onFinalAnswerReceivedAction(state.answer)
                    fragment.onTypingFinishedAction()
                }
                is ZabanFlyUiState.Error -> {
                    fragment.setStopRequested(false)
                    fragment.cancelTypingAction()
                    fragment.resetChatAction()
                }
            }
        }
    }
}
