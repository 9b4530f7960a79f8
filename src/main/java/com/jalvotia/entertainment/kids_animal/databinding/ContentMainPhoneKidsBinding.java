package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class ContentMainPhoneKidsBinding implements ViewBinding {
  /**
   * Nothing in this class assigns rootView, and getRoot returns the field as-is, null until it is
   * assigned.
   */
  public FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
