/*
 * Binds the activity_pinview layout to final typed fields: a ConstraintLayout root, twelve
 * AppCompatTextView children (btnNumber0 to btnNumber9, edNumber, tvPasswordNumber) and three
 * AppCompatImageView children. Inflation goes through inflate, which always finishes in bind, or
 * callers hand an existing tree to bind. bind resolves fifteen ids in a fixed order and throws
 * with the name of the first one that is missing. If none are missing, it builds the binding in a
 * single constructor call.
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

public final class ActivityPinviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * An AppCompatImageView, while every btnNumber field is an AppCompatTextView; changing either
   * view type in the layout must be matched here, in the constructor and in bind.
   */
  @NonNull
  public final AppCompatImageView btnClear;

  @NonNull
  public final AppCompatTextView btnNumber0;

  @NonNull
  public final AppCompatTextView btnNumber1;

  @NonNull
  public final AppCompatTextView btnNumber2;

  @NonNull
  public final AppCompatTextView btnNumber3;

  @NonNull
  public final AppCompatTextView btnNumber4;

  @NonNull
  public final AppCompatTextView btnNumber5;

  @NonNull
  public final AppCompatTextView btnNumber6;

  @NonNull
  public final AppCompatTextView btnNumber7;

  @NonNull
  public final AppCompatTextView btnNumber8;

  @NonNull
  public final AppCompatTextView btnNumber9;

  /**
   * Typed as AppCompatTextView, so the layout view with this id must be an AppCompatTextView or a
   * subclass of it, or bind's typed assignment throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView edNumber;

  @NonNull
  public final AppCompatImageView imageBackGround;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final AppCompatTextView tvPasswordNumber;

  /**
   * Assigns each argument to its field without checks; bind calls it only after every lookup has
   * returned non-null.
   */
  public ActivityPinviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClear, @NonNull AppCompatTextView btnNumber0,
      @NonNull AppCompatTextView btnNumber1, @NonNull AppCompatTextView btnNumber2,
      @NonNull AppCompatTextView btnNumber3, @NonNull AppCompatTextView btnNumber4,
      @NonNull AppCompatTextView btnNumber5, @NonNull AppCompatTextView btnNumber6,
      @NonNull AppCompatTextView btnNumber7, @NonNull AppCompatTextView btnNumber8,
      @NonNull AppCompatTextView btnNumber9, @NonNull AppCompatTextView edNumber,
      @NonNull AppCompatImageView imageBackGround, @NonNull AppCompatImageView imageEdit,
      @NonNull AppCompatTextView tvPasswordNumber) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnNumber0 = btnNumber0;
    this.btnNumber1 = btnNumber1;
    this.btnNumber2 = btnNumber2;
    this.btnNumber3 = btnNumber3;
    this.btnNumber4 = btnNumber4;
    this.btnNumber5 = btnNumber5;
    this.btnNumber6 = btnNumber6;
    this.btnNumber7 = btnNumber7;
    this.btnNumber8 = btnNumber8;
    this.btnNumber9 = btnNumber9;
    this.edNumber = edNumber;
    this.imageBackGround = imageBackGround;
    this.imageEdit = imageEdit;
    this.tvPasswordNumber = tvPasswordNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater returns the layout root itself; the parent only
    // supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_pinview, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here, before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root whose descendants hold all fifteen ids; the search begins below
   * rootView, so the root's own id is never matched.
   */
  @NonNull
  public static ActivityPinviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is set before every lookup, so a break leaves it naming the view that was not found.
    // Example: if btnNumber9 is missing, the ten lookups before it succeed, the eleventh breaks,
    // and the exception names btnNumber9.
    missingId: {
      id = R.id.btnClear;
      AppCompatImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnNumber0;
      AppCompatTextView btnNumber0 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber0 == null) {
        break missingId;
      }

      id = R.id.btnNumber1;
      AppCompatTextView btnNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber1 == null) {
        break missingId;
      }

      id = R.id.btnNumber2;
      AppCompatTextView btnNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber2 == null) {
        break missingId;
      }

      id = R.id.btnNumber3;
      AppCompatTextView btnNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber3 == null) {
        break missingId;
      }

      id = R.id.btnNumber4;
      AppCompatTextView btnNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber4 == null) {
        break missingId;
      }

      id = R.id.btnNumber5;
      AppCompatTextView btnNumber5 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber5 == null) {
        break missingId;
      }

      id = R.id.btnNumber6;
      AppCompatTextView btnNumber6 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber6 == null) {
        break missingId;
      }

      id = R.id.btnNumber7;
      AppCompatTextView btnNumber7 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber7 == null) {
        break missingId;
      }

      id = R.id.btnNumber8;
      AppCompatTextView btnNumber8 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber8 == null) {
        break missingId;
      }

      id = R.id.btnNumber9;
      AppCompatTextView btnNumber9 = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber9 == null) {
        break missingId;
      }

      id = R.id.edNumber;
      AppCompatTextView edNumber = ViewBindings.findChildViewById(rootView, id);
      if (edNumber == null) {
        break missingId;
      }

      id = R.id.imageBackGround;
      AppCompatImageView imageBackGround = ViewBindings.findChildViewById(rootView, id);
      if (imageBackGround == null) {
        break missingId;
      }

      id = R.id.imageEdit;
      AppCompatImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.tvPasswordNumber;
      AppCompatTextView tvPasswordNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordNumber == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a different root type throws a ClassCastException even
      // after every child lookup has succeeded.
      return new ActivityPinviewBinding((ConstraintLayout) rootView, btnClear, btnNumber0,
          btnNumber1, btnNumber2, btnNumber3, btnNumber4, btnNumber5, btnNumber6, btnNumber7,
          btnNumber8, btnNumber9, edNumber, imageBackGround, imageEdit, tvPasswordNumber);
    }
    // Builds the message from the resource name of the failed id, so the exception text identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
