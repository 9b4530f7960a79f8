/*
 * Returns the RelativeLayout that callers assign to the public rootView field through the
 * ViewBinding getRoot method.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FirstActivityWordGameBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
