/*
 * Exposes a ConstraintLayout through getRoot; rootLayout is public and not final, and nothing in
 * this class assigns it, so it reads null until set.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewStoriesLayoutBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
