/*
 * Exposes a FrameLayout root; rootLayout has no initializer or constructor here, so getRoot
 * returns null until something assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WordGameViewWordsgameBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
