/*
 * Wraps a click lambda and drops any click that arrives under 300 ms after the last accepted one.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.view.View

class OnSafeClickListener(listener: (View) -> Unit): View.OnClickListener {
    companion object {
        /**
         * Lives in the companion, so every instance shares one 300 ms window.
         */
        private var lastClickTime: Long = 0
    }

    private val clickListener: View.OnClickListener = View.OnClickListener { view: View ->
        listener(view)
    }

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now >= lastClickTime + 300) {
            lastClickTime = now
            clickListener.onClick(v)
        }
    }
}
