/*
 * Holds a RelativeLayout root for view binding; getRoot returns rootView, which is null until
 * assigned.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivitySearchBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
