package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class DialogCloseProgramBinding implements ViewBinding {
  /**
   * No constructor or factory sets rootView, so getRoot returns null until it is assigned from
   * outside.
   */
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
