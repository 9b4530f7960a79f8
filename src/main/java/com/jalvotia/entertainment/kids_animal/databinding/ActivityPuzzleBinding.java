/*
 * Holds a RelativeLayout root for view binding; getRoot returns the public rootView field, null
 * until set.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityPuzzleBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
