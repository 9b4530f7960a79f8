/*
 * getRoot returns the FrameLayout in the public rootView field, which stays null until some caller
 * assigns a view to it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRecyclerListPaintingSubjectBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
