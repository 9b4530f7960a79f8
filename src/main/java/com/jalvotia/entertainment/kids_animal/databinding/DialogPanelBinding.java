/*
 * Binds the dialog_panel layout: inflate creates the view tree and passes its root to bind, which
 * fetches eight required children by id in a fixed order and builds a holder of final fields.
 * Several field names differ from the layout ids they come from, so bind is the place to check
 * which view a field holds. Only the three-argument inflate exists, so callers always give the
 * parent and whether to attach.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class DialogPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the id appCompatImageView2.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView textView5;

  @NonNull
  public final AppCompatTextView textView6;

  /**
   * Filled from the id btnContinue.
   */
  @NonNull
  public final AppCompatButton continueButton;

  /**
   * Filled from the id progressBarPlane.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A plain View filled from the id view3; only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  public DialogPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView3,
      @NonNull AppCompatTextView textView5, @NonNull AppCompatTextView textView6,
      @NonNull AppCompatButton continueButton, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View divider) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.continueButton = continueButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies LayoutParams; the manual addView then attaches
    // before binding and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPanelBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break carries the id of the first missing view to
    // the exception; if recyclerview is absent, the six lookups before it succeed and its resource
    // name appears in the message.
    missingId: {
      id = R.id.appCompatImageView2;
      // Lookups search the root's descendants only; a root that is not a ViewGroup makes this
      // first one return null and fail on appCompatImageView2.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.appCompatTextView3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView5;
      AppCompatTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView6;
      AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.progressBarPlane;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new DialogPanelBinding((ConstraintLayout) rootView, imageView, textView3, textView5,
          textView6, continueButton, progressBar, recyclerView, view3);
    }
    // Builds the message from the failing id's resource name, so a layout edit that drops or
    // renames one of these ids surfaces here at bind time instead of as a null field later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
