/*
 * Wraps a LinearLayout root for the ViewBinding interface; getRoot returns whatever rootView
 * holds, null until assigned.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityExamineBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
