/*
 * Collects the ignore-typing flow and discards every value it emits.
 */
package com.jalvotia.entertainment.kids_animal.chat

class IgnoreTypingStatusObserver(private val fragment: ChatGptFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.ignoreTypingFlow().collect { }
    }
}
