/*
 * Wraps a LinearLayout root for view binding; getRoot simply returns rootView, which stays null
 * until a caller sets it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityRealOrigamiIntroduceBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
