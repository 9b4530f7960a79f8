package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class DialogCorrectAnswerBinding implements ViewBinding {
  /**
   * rootView has no initializer and no constructor, so it starts as null and getRoot returns that
   * value.
   */
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
