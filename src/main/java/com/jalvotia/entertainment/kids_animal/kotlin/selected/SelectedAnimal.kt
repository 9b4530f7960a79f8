/*
 * Shows a DialogSelectedAnimal through showSafely and runs the given action once the dialog
 * reports that it has been destroyed.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.selected

import androidx.fragment.app.FragmentManager
import com.jalvotia.entertainment.kids_animal.kotlin.BaseDialogFragment

class SelectedAnimal {
    fun show(fragmentManager: FragmentManager, action: () -> Unit) {
        val dialog: BaseDialogFragment<*> = DialogSelectedAnimal()
        dialog.setOnDestroyListener { action() }
        dialog.showSafely(fragmentManager)
    }
}
