package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Provides direct access to all the views for a view.
 */
public final class DialogAllowWriteStorageBinding implements ViewBinding {
  /**
   * rootView is public and not final. getRoot returns whatever was assigned last, or null before
   * any assignment.
   */
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
