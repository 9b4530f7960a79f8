/*
 * Passes every Event to the callback, giving null when getContentIfNotHandled yields nothing.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.lifecycle.Observer

class EventObserverWithNull<T> : Observer<Event<out T>> {
    /**
     * Must be set before the first change arrives, or the lateinit access throws.
     */
    lateinit var onEventUnhandledContent: (T?) -> Unit

    override fun onChanged(value: Event<out T>) {
        val content = value.getContentIfNotHandled()
        onEventUnhandledContent.invoke(content)
    }
}
