/*
 * Sets the status label to the typing text while the view model reports typing and to the online
 * text otherwise, showing the label again on each emission.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated

class TypingStatusObserver(private val fragment: ChatGptFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.typingFlow().collect { isTyping ->
            fragment.peekBinding().isTiping.setText(if (isTyping) fragment.getString(R.string.istyping) else fragment.getString(R.string.online))
            showAnimated(fragment.peekBinding().isTiping, true)
        }
    }
}
