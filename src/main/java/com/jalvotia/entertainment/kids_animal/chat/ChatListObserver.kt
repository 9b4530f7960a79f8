/*
 * Mirrors the view model's chat history into the history adapter and shows the empty-state text or
 * the clear and new-chat buttons depending on whether the list is empty.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.kotlin.setViewVisible
import kotlinx.coroutines.flow.collectLatest

class ChatListObserver(private val fragment: ChatGptFragment) {

    suspend operator fun invoke() {
        fragment.viewModel.chatListFlow().collectLatest { items ->
            setViewVisible(fragment.peekBinding().tvEmpty, items.isEmpty())
            setViewVisible(fragment.peekBinding().btnClearHistory, items.isNotEmpty())
            setViewVisible(fragment.peekBinding().btnNewChat, items.isNotEmpty())
            // Scrolling runs in the commit callback, so it happens only after the adapter holds
            // the new items.
            fragment.historyAdapter.submitList(items) { scrollToTop(fragment) }
        }
    }

    private fun scrollToTop(fragment: ChatGptFragment) {
        if (fragment.isLifecycleReady()) fragment.peekBinding().messageList.smoothScrollToPosition(0)
    }
}
