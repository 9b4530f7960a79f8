/*
 * Shows a DialogFragment only when it is not visible, added, resumed or detached and the manager
 * has not saved state, printing any exception instead of throwing; also a plain null check.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.selected

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.showSafely(manager: FragmentManager, tag: String? = null) {
    try {
        if (!this.isVisible && !this.isAdded && !this.isResumed && !manager.isStateSaved && !this.isDetached) this.show(manager, tag)
    } catch (e: Exception) {
        e.printStackTrace()

    }
}

fun isNotNull(obj: Any?): Boolean = obj != null
