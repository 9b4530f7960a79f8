/*
 * Binds the item_history_chat layout: a ConstraintLayout root with a delete image and two text
 * views, tvCategory and tvNumber. inflate builds the tree detached, adds it to the parent only
 * when asked, and delegates to bind. bind checks the three children in order and returns a binding
 * only when all are present; otherwise it throws with the name of the first missing id.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ItemHistoryChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageDelete;

  @NonNull
  public final AppCompatTextView tvCategory;

  @NonNull
  public final AppCompatTextView tvNumber;

  public ItemHistoryChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageDelete, @NonNull AppCompatTextView tvCategory,
      @NonNull AppCompatTextView tvNumber) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.tvCategory = tvCategory;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout parameters but
    // keeps the layout root as the return value that bind casts.
    View root = inflater.inflate(R.layout.item_history_chat, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryChatBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup. If imageDelete is found but tvCategory is missing, the
    // break leaves R.id.tvCategory in id and tvNumber is never searched.
    missingId: {
      id = R.id.imageDelete;
      AppCompatImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      AppCompatTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ItemHistoryChatBinding((ConstraintLayout) rootView, imageDelete, tvCategory,
          tvNumber);
    }
    // The numeric id is turned into its resource name so the error states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
