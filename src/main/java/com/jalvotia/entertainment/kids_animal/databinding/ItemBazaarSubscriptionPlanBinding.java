/*
 * Gives typed access to the views of the item_bazaar_subscription_plan layout. inflate builds the
 * view tree from that layout and passes its root to bind, which finds eight child views by id and
 * stores them in final fields, with the root cast to a MaterialCardView. bind can also be called
 * on its own for a tree inflated elsewhere. bind never returns a binding with a missing field,
 * because every lookup must succeed before the constructor runs.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBazaarSubscriptionPlanBinding implements ViewBinding {
  /**
   * The root is named rootCard rather than rootView, and getRoot returns it. It is the same object
   * that was passed to bind or returned by the inflater.
   */
  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final TextView planBadge;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final ImageView planIcon;

  @NonNull
  public final TextView planMonthlyEquivalent;

  @NonNull
  public final TextView planOriginalPrice;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final ImageView planSelectionIcon;

  @NonNull
  public final TextView planTitle;

  public ItemBazaarSubscriptionPlanBinding(@NonNull MaterialCardView rootCard,
      @NonNull TextView planBadge, @NonNull TextView planDescription,
      @NonNull ImageView planIcon, @NonNull TextView planMonthlyEquivalent,
      @NonNull TextView planOriginalPrice, @NonNull TextView planPrice,
      @NonNull ImageView planSelectionIcon, @NonNull TextView planTitle) {
    this.rootCard = rootCard;
    this.planBadge = planBadge;
    this.planDescription = planDescription;
    this.planIcon = planIcon;
    this.planMonthlyEquivalent = planMonthlyEquivalent;
    this.planOriginalPrice = planOriginalPrice;
    this.planPrice = planPrice;
    this.planSelectionIcon = planSelectionIcon;
    this.planTitle = planTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ItemBazaarSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bazaar_subscription_plan, parent, false);
    if (attachToParent) {
      // parent is declared Nullable but is used here without a check, so passing attachToParent as
      // true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBazaarSubscriptionPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, which skips the return and reaches the
    // throw with id still set to the view that was not found. Example: if planBadge and
    // planDescription are found but planIcon is not, id is R.id.planIcon when the break runs, and
    // the message names that id. Later views are never searched.
    missingId: {
      id = R.id.planBadge;
      TextView planBadge = ViewBindings.findChildViewById(rootView, id);
      if (planBadge == null) {
        break missingId;
      }

      id = R.id.planDescription;
      TextView planDescription = ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = R.id.planIcon;
      ImageView planIcon = ViewBindings.findChildViewById(rootView, id);
      if (planIcon == null) {
        break missingId;
      }

      id = R.id.planMonthlyEquivalent;
      TextView planMonthlyEquivalent = ViewBindings.findChildViewById(rootView, id);
      if (planMonthlyEquivalent == null) {
        break missingId;
      }

      id = R.id.planOriginalPrice;
      TextView planOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (planOriginalPrice == null) {
        break missingId;
      }

      id = R.id.planPrice;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.planSelectionIcon;
      ImageView planSelectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (planSelectionIcon == null) {
        break missingId;
      }

      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root of another type fails here
      // with ClassCastException instead of the missing-view error.
      return new ItemBazaarSubscriptionPlanBinding((MaterialCardView) rootView, planBadge,
          planDescription, planIcon, planMonthlyEquivalent, planOriginalPrice, planPrice,
          planSelectionIcon, planTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
