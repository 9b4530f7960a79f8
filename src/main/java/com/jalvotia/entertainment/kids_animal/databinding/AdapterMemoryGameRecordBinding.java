/*
 * Wraps a LinearLayout root for view binding; getRoot returns the public rootView field, null
 * until assigned.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AdapterMemoryGameRecordBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
