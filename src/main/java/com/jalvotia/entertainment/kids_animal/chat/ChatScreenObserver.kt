/*
 * Launches six concurrent collectors in the given scope for UI state, UI events, errors, streaming
 * state, balance and chat messages. All of them stop when that scope is cancelled.
 */
package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatScreenObserver(private val fragment: ChatGptFragment) {
    fun observe(scope: CoroutineScope) {
        scope.launch { observeUiState(fragment) }
        scope.launch { observeUiEvents(fragment) }
        scope.launch { observeErrorEvents(fragment) }
        scope.launch { observeStreamingState(fragment) }
        scope.launch { observeBalance(fragment) }
        scope.launch { ChatMessagesObserver(fragment).observe() }
    }
}
