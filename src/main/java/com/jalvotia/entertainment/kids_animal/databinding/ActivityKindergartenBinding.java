/*
 * getRoot returns the public rootView field, typed as ConstraintLayout rather than LinearLayout,
 * which remains null until a caller assigns it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityKindergartenBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
