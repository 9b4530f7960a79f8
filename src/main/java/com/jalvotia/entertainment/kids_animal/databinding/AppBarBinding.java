package com.jalvotia.entertainment.kids_animal.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class AppBarBinding implements ViewBinding {
  /**
   * rootView is a plain mutable field with no constructor, so getRoot returns null until a caller
   * assigns it.
   */
  public Toolbar rootView;

  @NonNull
  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
