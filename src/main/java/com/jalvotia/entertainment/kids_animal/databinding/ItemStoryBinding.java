/*
 * getRoot returns the CardView kept in the public rootView field, which is null until a caller
 * assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemStoryBinding implements ViewBinding {
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
