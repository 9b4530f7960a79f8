/*
 * Binds the item_plan layout: a ConstraintLayout root with a MaterialCardView, two image views and
 * six text views. inflate creates the tree without attaching it, optionally adds it to the parent,
 * and calls bind. bind checks the nine children in a fixed order and returns a binding holding all
 * of them, or throws NullPointerException naming the first one absent. Every field is final and
 * non-null once a binding exists.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemPlanBinding implements ViewBinding {
  /**
   * Same view passed to bind and returned by getRoot; the nine other fields are views found
   * beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView4;

  @NonNull
  public final MaterialCardView cardViewPlan;

  @NonNull
  public final AppCompatImageView imagePlane;

  /**
   * bind assigns the found view to an AppCompatTextView, so the layout must use a text view for
   * this id or binding throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView layoutPopular;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatImageView tickPlane;

  @NonNull
  public final AppCompatTextView tvNumberRequest;

  @NonNull
  public final AppCompatTextView tvPlanPrice;

  @NonNull
  public final AppCompatTextView tvPlanTitle;

  public ItemPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView4, @NonNull MaterialCardView cardViewPlan,
      @NonNull AppCompatImageView imagePlane, @NonNull AppCompatTextView layoutPopular,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatImageView tickPlane,
      @NonNull AppCompatTextView tvNumberRequest, @NonNull AppCompatTextView tvPlanPrice,
      @NonNull AppCompatTextView tvPlanTitle) {
    this.rootView = rootView;
    this.appCompatTextView4 = appCompatTextView4;
    this.cardViewPlan = cardViewPlan;
    this.imagePlane = imagePlane;
    this.layoutPopular = layoutPopular;
    this.subtitle = subtitle;
    this.tickPlane = tickPlane;
    this.tvNumberRequest = tvNumberRequest;
    this.tvPlanPrice = tvPlanPrice;
    this.tvPlanTitle = tvPlanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the inflated root itself instead of the parent, so bind receives
    // the ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order appCompatTextView4, cardViewPlan, imagePlane, layoutPopular,
    // subtitle, tickPlane, tvNumberRequest, tvPlanPrice, tvPlanTitle. With the first four present
    // and subtitle absent, id is R.id.subtitle when the block exits, and the last four are never
    // searched.
    missingId: {
      id = R.id.appCompatTextView4;
      AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView4 == null) {
        break missingId;
      }

      id = R.id.cardViewPlan;
      MaterialCardView cardViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPlan == null) {
        break missingId;
      }

      id = R.id.imagePlane;
      AppCompatImageView imagePlane = ViewBindings.findChildViewById(rootView, id);
      if (imagePlane == null) {
        break missingId;
      }

      id = R.id.layoutPopular;
      AppCompatTextView layoutPopular = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopular == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tickPlane;
      AppCompatImageView tickPlane = ViewBindings.findChildViewById(rootView, id);
      if (tickPlane == null) {
        break missingId;
      }

      id = R.id.tvNumberRequest;
      AppCompatTextView tvNumberRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberRequest == null) {
        break missingId;
      }

      id = R.id.tvPlanPrice;
      AppCompatTextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      id = R.id.tvPlanTitle;
      AppCompatTextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemPlanBinding((ConstraintLayout) rootView, appCompatTextView4, cardViewPlan,
          imagePlane, layoutPopular, subtitle, tickPlane, tvNumberRequest, tvPlanPrice,
          tvPlanTitle);
    }
    // getResourceName converts the id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
