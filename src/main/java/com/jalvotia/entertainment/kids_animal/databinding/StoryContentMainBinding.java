/*
 * Returns the FrameLayout held in the public rootView field from getRoot; nothing here assigns it,
 * so it starts null.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StoryContentMainBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
