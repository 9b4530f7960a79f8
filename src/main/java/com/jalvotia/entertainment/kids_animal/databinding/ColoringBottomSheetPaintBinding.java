package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class ColoringBottomSheetPaintBinding implements ViewBinding {
  /**
   * rootView is never set inside this class, so getRoot returns null until some caller assigns it.
   */
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
