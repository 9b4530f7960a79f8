package com.jalvotia.entertainment.kids_animal.chat

/**
 * LiveData content that is handled once: getContentIfNotHandled returns it the first time only.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
