package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.app.Activity
import androidx.annotation.ColorInt
import com.jalvotia.entertainment.kids_animal.kotlin.explore.applyEdgeToEdgeInsets

/**
 * Paints the status bar with color and pads the content by the system bars.
 */
fun Activity.setEdgeToEdgeStatusBar(@ColorInt color: Int) {
    window.statusBarColor = color
    applyEdgeToEdgeInsets(this)
}
