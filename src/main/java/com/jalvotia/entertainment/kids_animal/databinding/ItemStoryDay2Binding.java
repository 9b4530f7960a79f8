/*
 * Binds the item_story_day2 layout: a ConstraintLayout root with one ShapeableImageView. inflate
 * builds the tree detached, adds it to the parent only on request, and passes it to bind. bind
 * returns a binding or throws NullPointerException naming the missing id.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemStoryDay2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView storyImage;

  public ItemStoryDay2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView storyImage) {
    this.rootView = rootView;
    this.storyImage = storyImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryDay2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout root that bind casts, while the
    // parent supplies layout parameters.
    View root = inflater.inflate(R.layout.item_story_day2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryDay2Binding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      // The layout id is story_image while the field is storyImage, so a failure message names
      // story_image.
      id = R.id.story_image;
      ShapeableImageView storyImage = ViewBindings.findChildViewById(rootView, id);
      if (storyImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemStoryDay2Binding((ConstraintLayout) rootView, storyImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
