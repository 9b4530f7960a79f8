/*
 * Wraps show and dismiss so they are attempted only in the matching fragment state, and any
 * exception is printed instead of thrown.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.dismissDialog() {
    try {
        if (isVisible || isAdded || isResumed) {
            dismiss()
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun DialogFragment.showDialog(manager: FragmentManager, tag: String? = null) {
    try {
        if (!isVisible && !isAdded && !isResumed) {
            show(manager, tag)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
