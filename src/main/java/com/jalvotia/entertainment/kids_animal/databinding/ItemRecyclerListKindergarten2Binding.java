/*
 * Exposes a RelativeLayout root through getRoot, returning the public rootView field, which
 * nothing here assigns, so it starts null.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRecyclerListKindergarten2Binding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
