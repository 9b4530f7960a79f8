package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class BallonCustomViewBinding implements ViewBinding {
  /**
   * There is no constructor or bind method, so rootView stays null until code outside this class
   * assigns it.
   */
  public FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
