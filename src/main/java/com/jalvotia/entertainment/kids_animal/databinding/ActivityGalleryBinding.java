/*
 * Same shape as the feed binding: getRoot returns the public rootLayout, which stays null until
 * something assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityGalleryBinding implements ViewBinding {
    public LinearLayout rootLayout;

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
