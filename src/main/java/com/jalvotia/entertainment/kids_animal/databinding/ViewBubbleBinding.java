/*
 * Wraps a FrameLayout root; no code here sets the field, so getRoot returns null until a caller
 * assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBubbleBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
