/*
 * Exposes a RelativeLayout root; the field starts null and stays so until a caller assigns it,
 * which getRoot then returns.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WordGameActivityWordGameBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
