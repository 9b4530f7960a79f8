/*
 * getRoot returns the RelativeLayout stored in the public rootView field, which is null until a
 * caller assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRecyclerListKindergarten1Binding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
