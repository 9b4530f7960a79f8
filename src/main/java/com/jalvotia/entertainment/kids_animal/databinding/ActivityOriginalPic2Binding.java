/*
 * Wraps the activity_original_pic2 layout in typed fields for its image views, list and two text
 * labels. The inflate methods build the tree and pass its root to bind, which finds 11 children by
 * id in a fixed order. When all of them exist, bind creates the binding with the root serving as
 * both rootView and contentLayout. Several fields carry names that differ from the ids they come
 * from. The first absent id ends bind with a NullPointerException that names it.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityOriginalPic2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnMusic;

  @NonNull
  public final AppCompatImageView btnSound;

  @NonNull
  public final AppCompatImageView btnVideo;

  @NonNull
  public final ShapeableImageView imageAnimal;

  @NonNull
  public final AppCompatImageView imagePlayVideo;

  @NonNull
  public final AppCompatImageView imageToolbar;

  /**
   * Same object as rootView: bind passes the root for both rather than looking this one up, so the
   * two fields are interchangeable.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  /**
   * Filled from the materialCardView id, so the view there must be a CardView or a subclass of it,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Filled from the lowercase recyclerview id, not from an id spelled like this field.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from tvNameEnglishAnimal; nameFarsiAnimal below likewise comes from tvNameFarsiAnimal.
   */
  @NonNull
  public final AppCompatTextView nameEnglishAnimal;

  @NonNull
  public final AppCompatTextView nameFarsiAnimal;

  public ActivityOriginalPic2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnMusic, @NonNull AppCompatImageView btnSound,
      @NonNull AppCompatImageView btnVideo, @NonNull ShapeableImageView imageAnimal,
      @NonNull AppCompatImageView imagePlayVideo, @NonNull AppCompatImageView imageToolbar,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull CardView cardView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView nameEnglishAnimal,
      @NonNull AppCompatTextView nameFarsiAnimal) {
    this.rootView = rootView;
    this.btnMusic = btnMusic;
    this.btnSound = btnSound;
    this.btnVideo = btnVideo;
    this.imageAnimal = imageAnimal;
    this.imagePlayVideo = imagePlayVideo;
    this.imageToolbar = imageToolbar;
    this.contentLayout = contentLayout;
    this.linearLayoutCompat = linearLayoutCompat;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
    this.nameEnglishAnimal = nameEnglishAnimal;
    this.nameFarsiAnimal = nameFarsiAnimal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOriginalPic2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOriginalPic2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, with a manual addView below, keeps the returned view the layout root
    // that bind expects. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_original_pic2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOriginalPic2Binding bind(@NonNull View rootView) {
    // Holds the id being looked up so that the exception after the block can name whichever one
    // was absent.
    int id;
    missingId: {
      id = R.id.btnMusic;
      AppCompatImageView btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      id = R.id.btnSound;
      AppCompatImageView btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btnVideo;
      AppCompatImageView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.imageAnimal;
      ShapeableImageView imageAnimal = ViewBindings.findChildViewById(rootView, id);
      if (imageAnimal == null) {
        break missingId;
      }

      id = R.id.imagePlayVideo;
      AppCompatImageView imagePlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayVideo == null) {
        break missingId;
      }

      id = R.id.imageToolbar;
      AppCompatImageView imageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imageToolbar == null) {
        break missingId;
      }

      // No lookup and no failure point here: the root is simply cast, so a root that is not a
      // ConstraintLayout throws ClassCastException at this line, before the remaining five lookups
      // run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNameEnglishAnimal;
      AppCompatTextView nameEnglishAnimal = ViewBindings.findChildViewById(rootView, id);
      if (nameEnglishAnimal == null) {
        break missingId;
      }

      id = R.id.tvNameFarsiAnimal;
      AppCompatTextView nameFarsiAnimal = ViewBindings.findChildViewById(rootView, id);
      if (nameFarsiAnimal == null) {
        break missingId;
      }

      // Reached only after all 11 lookups succeed. rootView is cast a second time and passed
      // first, and the same object is passed again as contentLayout.
      return new ActivityOriginalPic2Binding((ConstraintLayout) rootView, btnMusic, btnSound,
          btnVideo, imageAnimal, imagePlayVideo, imageToolbar, contentLayout, linearLayoutCompat,
          cardView, recyclerView, nameEnglishAnimal, nameFarsiAnimal);
    }
    // Example: if only materialCardView is absent, the message names that id, even though the
    // field it feeds is called cardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
