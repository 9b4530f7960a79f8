/*
 * Binds the fragment_game_bubble layout, rooted at a ConstraintLayout, to ten typed child views.
 * inflate creates the tree unattached, optionally adds it to parent, and passes the root to bind.
 * bind checks each required id in turn. It either constructs the binding with all views present or
 * throws a NullPointerException naming the first missing id. The constructor only copies
 * references, so the non-null guarantee comes from bind.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class FragmentGameBubbleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView repeatButton;

  /**
   * The four cloud fields take the imageCloud_1, imageCloud_3, imageCloud_4 and imageCloud_5 ids
   * in that order.
   */
  @NonNull
  public final AppCompatImageView cloudImage1;

  @NonNull
  public final AppCompatImageView cloudImage3;

  @NonNull
  public final AppCompatImageView cloudImage4;

  @NonNull
  public final AppCompatImageView cloudImage5;

  @NonNull
  public final AppCompatImageView mainImage;

  /**
   * Filled from the imageSun id.
   */
  @NonNull
  public final AppCompatImageView sunImage;

  /**
   * Filled from the rlt_drawing id.
   */
  @NonNull
  public final RelativeLayout drawingLayout;

  /**
   * Filled from the tvAnswer id.
   */
  @NonNull
  public final AppCompatTextView answerText;

  public FragmentGameBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView repeatButton,
      @NonNull AppCompatImageView cloudImage1, @NonNull AppCompatImageView cloudImage3,
      @NonNull AppCompatImageView cloudImage4, @NonNull AppCompatImageView cloudImage5,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatImageView sunImage,
      @NonNull RelativeLayout drawingLayout, @NonNull AppCompatTextView answerText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.repeatButton = repeatButton;
    this.cloudImage1 = cloudImage1;
    this.cloudImage3 = cloudImage3;
    this.cloudImage4 = cloudImage4;
    this.cloudImage5 = cloudImage5;
    this.mainImage = mainImage;
    this.sunImage = sunImage;
    this.drawingLayout = drawingLayout;
    this.answerText = answerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the layout root itself; parent only
    // shapes its layout params. addView below then attaches it when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_game_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBubbleBinding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, so at any break it holds the id that failed.
    // Example: if imageCloud_4 is missing, btnBack, btnRepeat, imageCloud_1 and imageCloud_3 are
    // found. id is R.id.imageCloud_4, and the thrown message ends with that id's resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      // Returns null when no descendant of rootView has this id, which leads to the break.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnRepeat;
      AppCompatImageView repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.imageCloud_1;
      AppCompatImageView cloudImage1 = ViewBindings.findChildViewById(rootView, id);
      if (cloudImage1 == null) {
        break missingId;
      }

      id = R.id.imageCloud_3;
      AppCompatImageView cloudImage3 = ViewBindings.findChildViewById(rootView, id);
      if (cloudImage3 == null) {
        break missingId;
      }

      id = R.id.imageCloud_4;
      AppCompatImageView cloudImage4 = ViewBindings.findChildViewById(rootView, id);
      if (cloudImage4 == null) {
        break missingId;
      }

      id = R.id.imageCloud_5;
      AppCompatImageView cloudImage5 = ViewBindings.findChildViewById(rootView, id);
      if (cloudImage5 == null) {
        break missingId;
      }

      id = R.id.imageMain;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.imageSun;
      AppCompatImageView sunImage = ViewBindings.findChildViewById(rootView, id);
      if (sunImage == null) {
        break missingId;
      }

      id = R.id.rlt_drawing;
      RelativeLayout drawingLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawingLayout == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      AppCompatTextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs only
      // after all ten lookups succeed.
      return new FragmentGameBubbleBinding((ConstraintLayout) rootView, backButton, repeatButton,
          cloudImage1, cloudImage3, cloudImage4, cloudImage5, mainImage, sunImage, drawingLayout,
          answerText);
    }
    // Resolves the numeric id to its package:type/name string for the error message.
    // getResourceName throws if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
