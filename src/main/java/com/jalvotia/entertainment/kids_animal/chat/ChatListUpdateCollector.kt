/*
 * Passes each emitted message list through the fragment's typed-answer step into the chat adapter.
 * When the adapter commits the list, typing is marked finished, any pending answer is submitted if
 * typing is still in progress, and the view is refreshed.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatModel
import kotlinx.coroutines.flow.FlowCollector

class ChatListUpdateCollector(private val fragment: ChatGptFragment) : FlowCollector<List<AiChatModel>> {
    override suspend fun emit(value: List<AiChatModel>) {
        handleChatList(value)
    }

    private suspend fun handleChatList(list: List<AiChatModel>) {
        if (list.isEmpty()) {
            // An empty list returns before submitList, so the adapter keeps its previous items.
            if (!fragment.isStopRequested()) fragment.showFirstMessageAction()
            return
        }
        val list1 = fragment.applyTypedAnswerToList(list)
        fragment.chatAdapter.submitList(list1) { onListCommitted(fragment) }
    }

    private fun onListCommitted(fragment: ChatGptFragment) {
        fragment.onTypingFinishedAction()
        if (fragment.isTypingInProgressAction()) fragment.submitPendingAnswerAction()
        fragment.refreshChatView()
    }
}
