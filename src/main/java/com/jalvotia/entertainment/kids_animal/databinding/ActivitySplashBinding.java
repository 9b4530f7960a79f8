/*
 * Holds a LinearLayout root for view binding; getRoot returns rootView as last assigned, null by
 * default.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
