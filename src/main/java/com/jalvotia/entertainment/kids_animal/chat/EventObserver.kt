/*
 * Observes Event wrappers and calls the callback only when getContentIfNotHandled returns non-null
 * content.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
    override fun onChanged(value: Event<out T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
