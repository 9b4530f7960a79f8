/*
 * On each error from the view model, clears the stop flag, resets the chat, puts the status label
 * back to the online text and shows the error as a toast.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.chat.ai.toErrorMessage
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import com.jalvotia.entertainment.kids_animal.kotlin.showToastMessage

class ErrorObserver(private val fragment: ChatGptFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.errorFlow().collect { error ->
            fragment.setStopRequested(false)
            fragment.resetChatAction()
            fragment.peekBinding().isTiping.setText(fragment.getString(R.string.online))
            showAnimated(fragment.peekBinding().isTiping, true)
            fragment.showToastMessage(error.toErrorMessage(fragment))
        }
    }
}
