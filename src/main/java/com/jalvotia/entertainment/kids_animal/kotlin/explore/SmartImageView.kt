/*
 * FrameLayout that inflates its loading layout into itself at construction and exposes the binding
 * only through the companion getBinding, which SmartImageLoadListener uses to reach the loading
 * animation.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jalvotia.entertainment.kids_animal.databinding.ViewSmartImageLoadBinding

class SmartImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated views become this layout's own children.
     */
    private val binding: ViewSmartImageLoadBinding =
        ViewSmartImageLoadBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        /**
         * دسترسی به binding اجزای داخلی برای listener بارگذاری تصویر
         */
        @JvmStatic
        fun getBinding(view: SmartImageView): ViewSmartImageLoadBinding = view.binding
    }
}
