/*
 * Wraps a RelativeLayout root for view binding; getRoot returns the public rootView field, which
 * stays null until a caller assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityScratchSecendBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
