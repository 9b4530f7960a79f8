/*
 * Base for full-screen-style dialog fragments backed by a subclass-supplied ViewBinding and
 * configured through setters. onCreateDialog builds a ComponentDialog from getThemeResId, the
 * outside-touch flag and isCancelable, with a transparent background and a resizing soft-input
 * mode. onCreateView inflates and stores the binding; onViewCreated registers a back-press
 * callback tied to the view lifecycle, then runs onViewReady followed by initViews. onDestroyView
 * calls the destroy listener before dropping the binding.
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
import android.view.WindowManager

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding

import com.jalvotia.entertainment.kids_animal.R

abstract class BaseDialogFragment<VB : ViewBinding> : AppCompatDialogFragment() {

    /**
     * Stored as ViewBinding and cast back to VB by binding.
     */
    private var viewBinding: ViewBinding? = null
    /**
     * Zero means no theme was set, which makes getThemeResId use the default dialog style.
     */
    private var themeResId: Int = 0
    private var onDestroyListener: (() -> Unit)? = null
    /**
     * Read only in onCreateDialog, so setCancelOnOutsideTouch must be called before the dialog is
     * created to take effect.
     */
    private var cancelOnOutsideTouch: Boolean = false
    /**
     * Looked up on every back press, so it can be set or replaced at any time while the view
     * exists.
     */
    private var onBackPressedListener: (() -> Unit)? = null

    val binding: VB get() = viewBinding as VB

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
    abstract fun initViews()
    fun getOnBackPressedListener() = onBackPressedListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ComponentDialog is used so onViewCreated can reach its OnBackPressedDispatcher.
        return object : ComponentDialog(requireContext(), getThemeResId()) {
        }.apply {
            setCanceledOnTouchOutside(cancelOnOutsideTouch)
            setCancelable(isCancelable)
            // ADJUST_RESIZE shrinks the window when the keyboard opens so the content stays
            // visible.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val inflate = bindingInflater.invoke(inflater, container, false)
        viewBinding = inflate
        val root = requireNotNull(inflate).root
        return root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is cleared, so the listener can still read binding.
        onDestroyListener?.invoke()
        viewBinding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setShowsDialog(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog as? ComponentDialog
        // Tied to viewLifecycleOwner so the callback is removed with the view; created enabled, it
        // intercepts every back press.
        dialog?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Without a custom back listener the dialog is simply dismissed
                    if (getOnBackPressedListener().isNull())
                        this@BaseDialogFragment.dismissDialog()
                    else
                        getOnBackPressedListener()?.invoke()
                }
            })

        // onViewReady runs before initViews, giving subclasses a hook ahead of view setup.
        onViewReady()
        initViews()
    }

    /**
     * Example: themeResId 0 returns R.style.Theme_Dialog2, while any nonzero id is returned
     * unchanged.
     */
    fun getThemeResId() = themeResId.takeIf { it != 0 } ?: R.style.Theme_Dialog2

    open fun onViewReady() {}

    fun setOnDestroyListener(listener: () -> Unit) {
        onDestroyListener = listener
    }

    fun setCancelOnOutsideTouch(cancel: Boolean) {
        cancelOnOutsideTouch = cancel
    }

    fun setOnBackPressedListener(listener: () -> Unit) {
        onBackPressedListener = listener
    }

    fun setThemeResId(resId: Int) {
        themeResId = resId
    }
}
