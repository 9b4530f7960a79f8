/*
 * Exposes a FrameLayout root via getRoot, which returns the value callers placed in the mutable
 * public field, or null before that.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WordGameViewImageBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
