/*
 * Base for bottom-sheet dialogs whose layout comes from a ViewBinding supplied by the subclass.
 * onCreateDialog builds a title-less, collapsed sheet with a transparent window background that
 * closes on an outside tap. onCreateView inflates the layout through bindingInflater and stores
 * the binding, onViewCreated then calls initView, and onDestroyView drops the binding again.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var viewBinding: VB? = null
    private var theme = 0


    /**
     * Called with attachToParent false because the fragment manager attaches the returned root
     * itself.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
    abstract fun initView()

    // Falls back to the fragment's theme when no custom theme is set
    private fun resolveTheme(): Int = theme.takeIf { it != 0 } ?: getTheme()


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {


        val dialog = BottomSheetDialog(requireContext(), resolveTheme()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Opens the sheet at its peek height rather than fully expanded.
        dialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = bindingInflater.invoke(inflater, container, false)
        viewBinding = inflate
        val root = requireNotNull(inflate).root
        return root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setShowsDialog(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Meaningful only between onCreateView and onDestroyView; isBindingNull lets callbacks that
     * may run outside that window check first.
     */
    val binding: VB get() = viewBinding as VB
    fun isBindingNull() = viewBinding == null
}
