/*
 * getRoot returns the Toolbar kept in the public rootView field, which stays null until a caller
 * sets it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class StoryAppBarBinding implements ViewBinding {
  public Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
