/*
 * Connects the activity_phone_kid_kotlin layout to typed fields, so callers reach its views
 * without doing their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated tree straight to bind.
 * bind looks up each required child by id in a fixed order. It stops at the first one it cannot
 * find and throws with that id's resource name; otherwise it builds the binding in one constructor
 * call. All fields are final, so one binding always describes the single view tree it was built
 * from.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

/**
 * Holds one reference per id'd child of the layout, plus the root; every field is set only by the
 * constructor, so a binding cannot be repointed at another tree.
 */
public final class ActivityPhoneKidKotlinBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot hands it out.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so bind's lookup for this id must find a view of that type or the
   * typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView gifPhoneKids;

  @NonNull
  public final ImageView imgPhoneKidsMode;

  @NonNull
  public final ImageView imgPhoneKidsNum0;

  @NonNull
  public final ImageView imgPhoneKidsNum1;

  @NonNull
  public final ImageView imgPhoneKidsNum2;

  @NonNull
  public final ImageView imgPhoneKidsNum3;

  @NonNull
  public final ImageView imgPhoneKidsNum4;

  @NonNull
  public final ImageView imgPhoneKidsNum5;

  @NonNull
  public final ImageView imgPhoneKidsNum6;

  @NonNull
  public final ImageView imgPhoneKidsNum7;

  @NonNull
  public final ImageView imgPhoneKidsNum8;

  @NonNull
  public final ImageView imgPhoneKidsNum9;

  @NonNull
  public final ImageView imgPhoneKidsNumHash;

  @NonNull
  public final ImageView imgPhoneKidsNumStar;

  @NonNull
  public final ImageView imgPhoneKidsScreen;

  @NonNull
  public final ImageView imgPhoneKidsTest;

  /**
   * Kept as a plain View, so a widget of any type with this id is accepted; callers that need a
   * subtype must cast it themselves.
   */
  @NonNull
  public final View touchView;

  @NonNull
  public final TextView txtPhoneKidsNumScreen;

  /**
   * Copies each argument into its field with no null checks; bind passes only views it has already
   * found to be non-null.
   */
  public ActivityPhoneKidKotlinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gifPhoneKids, @NonNull ImageView imgPhoneKidsMode,
      @NonNull ImageView imgPhoneKidsNum0, @NonNull ImageView imgPhoneKidsNum1,
      @NonNull ImageView imgPhoneKidsNum2, @NonNull ImageView imgPhoneKidsNum3,
      @NonNull ImageView imgPhoneKidsNum4, @NonNull ImageView imgPhoneKidsNum5,
      @NonNull ImageView imgPhoneKidsNum6, @NonNull ImageView imgPhoneKidsNum7,
      @NonNull ImageView imgPhoneKidsNum8, @NonNull ImageView imgPhoneKidsNum9,
      @NonNull ImageView imgPhoneKidsNumHash, @NonNull ImageView imgPhoneKidsNumStar,
      @NonNull ImageView imgPhoneKidsScreen, @NonNull ImageView imgPhoneKidsTest,
      @NonNull View touchView, @NonNull TextView txtPhoneKidsNumScreen) {
    this.rootView = rootView;
    this.gifPhoneKids = gifPhoneKids;
    this.imgPhoneKidsMode = imgPhoneKidsMode;
    this.imgPhoneKidsNum0 = imgPhoneKidsNum0;
    this.imgPhoneKidsNum1 = imgPhoneKidsNum1;
    this.imgPhoneKidsNum2 = imgPhoneKidsNum2;
    this.imgPhoneKidsNum3 = imgPhoneKidsNum3;
    this.imgPhoneKidsNum4 = imgPhoneKidsNum4;
    this.imgPhoneKidsNum5 = imgPhoneKidsNum5;
    this.imgPhoneKidsNum6 = imgPhoneKidsNum6;
    this.imgPhoneKidsNum7 = imgPhoneKidsNum7;
    this.imgPhoneKidsNum8 = imgPhoneKidsNum8;
    this.imgPhoneKidsNum9 = imgPhoneKidsNum9;
    this.imgPhoneKidsNumHash = imgPhoneKidsNumHash;
    this.imgPhoneKidsNumStar = imgPhoneKidsNumStar;
    this.imgPhoneKidsScreen = imgPhoneKidsScreen;
    this.imgPhoneKidsTest = imgPhoneKidsTest;
    this.touchView = touchView;
    this.txtPhoneKidsNumScreen = txtPhoneKidsNumScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top view of the bound tree, the one to put on screen.
    return rootView;
  }

  @NonNull
  public static ActivityPhoneKidKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneKidKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because with true LayoutInflater would
    // return the parent instead of the layout root that bind needs; the parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.activity_phone_kid_kotlin, parent, false);
    // parent must be non-null whenever attachToParent is true; a null parent here throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree whose root is a ConstraintLayout and whose descendants hold all eighteen
   * ids; the searches start at rootView's children, not at rootView itself.
   */
  @NonNull
  public static ActivityPhoneKidKotlinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each success path ends in the return, and each failed lookup breaks out with id still
    // holding the id that failed. Example: if imgPhoneKidsNum3 is absent, the first five lookups
    // succeed, id is left as R.id.imgPhoneKidsNum3, and the throw below names it. Only the first
    // missing view is reported, even if several are absent.
    missingId: {
      id = R.id.gifPhoneKids;
      AppCompatImageView gifPhoneKids = ViewBindings.findChildViewById(rootView, id);
      if (gifPhoneKids == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsMode;
      ImageView imgPhoneKidsMode = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsMode == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum0;
      ImageView imgPhoneKidsNum0 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum0 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum1;
      ImageView imgPhoneKidsNum1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum1 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum2;
      ImageView imgPhoneKidsNum2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum2 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum3;
      ImageView imgPhoneKidsNum3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum3 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum4;
      ImageView imgPhoneKidsNum4 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum4 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum5;
      ImageView imgPhoneKidsNum5 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum5 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum6;
      ImageView imgPhoneKidsNum6 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum6 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum7;
      ImageView imgPhoneKidsNum7 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum7 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum8;
      ImageView imgPhoneKidsNum8 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum8 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNum9;
      ImageView imgPhoneKidsNum9 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNum9 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNumHash;
      ImageView imgPhoneKidsNumHash = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNumHash == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsNumStar;
      ImageView imgPhoneKidsNumStar = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsNumStar == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsScreen;
      ImageView imgPhoneKidsScreen = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsScreen == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsTest;
      ImageView imgPhoneKidsTest = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsTest == null) {
        break missingId;
      }

      id = R.id.touchView;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.txtPhoneKidsNumScreen;
      TextView txtPhoneKidsNumScreen = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneKidsNumScreen == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new ActivityPhoneKidKotlinBinding((ConstraintLayout) rootView, gifPhoneKids,
          imgPhoneKidsMode, imgPhoneKidsNum0, imgPhoneKidsNum1, imgPhoneKidsNum2, imgPhoneKidsNum3,
          imgPhoneKidsNum4, imgPhoneKidsNum5, imgPhoneKidsNum6, imgPhoneKidsNum7, imgPhoneKidsNum8,
          imgPhoneKidsNum9, imgPhoneKidsNumHash, imgPhoneKidsNumStar, imgPhoneKidsScreen,
          imgPhoneKidsTest, touchView, txtPhoneKidsNumScreen);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entryName, so the
    // exception text names the absent view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
