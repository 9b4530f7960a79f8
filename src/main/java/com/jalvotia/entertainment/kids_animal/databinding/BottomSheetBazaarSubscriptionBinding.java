/*
 * Wraps an inflated subscription bottom-sheet layout and holds a typed, final reference to each of
 * its nine named child views next to the root. The static inflate method builds the view tree and
 * hands it to bind. bind looks up each child by ID in a fixed order and stops at the first one
 * that is absent. It then throws with that ID's resource name, so a returned binding always has
 * every field set. Callers use the fields directly and getRoot to add or show the sheet.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

/**
 * Provides direct access to all the views for a view.
 */
public final class BottomSheetBazaarSubscriptionBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to LinearLayout; getRoot returns it, and it also
   * serves as the parent of every other field's view.
   */
  public final LinearLayout rootView;
  public final LinearLayout activeSubscriptionBanner;
  public final TextView activeSubscriptionText;
  public final ProgressBar catalogProgress;
  public final ImageButton closeButton;
  public final TextView inlineStatus;
  public final TextView restorePurchasesButton;
  public final Button subscribeButton;
  public final LinearLayout subscriptionPlansContainer;
  public final NestedScrollView subscriptionScrollView;

  /**
   * Stores the references without checking them, so objects built here directly carry no non-null
   * guarantee; bind is the path that proves every view exists first.
   */
  public BottomSheetBazaarSubscriptionBinding(LinearLayout rootView, LinearLayout activeSubscriptionBanner,
      TextView activeSubscriptionText, ProgressBar catalogProgress, ImageButton closeButton,
      TextView inlineStatus, TextView restorePurchasesButton, Button subscribeButton,
      LinearLayout subscriptionPlansContainer, NestedScrollView subscriptionScrollView) {
    this.rootView = rootView;
    this.activeSubscriptionBanner = activeSubscriptionBanner;
    this.activeSubscriptionText = activeSubscriptionText;
    this.catalogProgress = catalogProgress;
    this.closeButton = closeButton;
    this.inlineStatus = inlineStatus;
    this.restorePurchasesButton = restorePurchasesButton;
    this.subscribeButton = subscribeButton;
    this.subscriptionPlansContainer = subscriptionPlansContainer;
    this.subscriptionScrollView = subscriptionScrollView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBazaarSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater derive layout params from parent, while attaching is
    // done by hand below so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.bottom_sheet_bazaar_subscription, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return BottomSheetBazaarSubscriptionBinding.bind(root);
  }

  @NonNull
  public static BottomSheetBazaarSubscriptionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    missingId: {
      // The checks run in this order, so if several views are missing only the first one in this
      // sequence is reported.
      id = R.id.activeSubscriptionBanner;
      LinearLayout activeSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionBanner == null) {
        break missingId;
      }

      id = R.id.activeSubscriptionText;
      TextView activeSubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionText == null) {
        break missingId;
      }

      id = R.id.catalogProgress;
      ProgressBar catalogProgress = ViewBindings.findChildViewById(rootView, id);
      if (catalogProgress == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.inlineStatus;
      TextView inlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (inlineStatus == null) {
        break missingId;
      }

      id = R.id.restorePurchasesButton;
      TextView restorePurchasesButton = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesButton == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscriptionPlansContainer;
      LinearLayout subscriptionPlansContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlansContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionScrollView;
      NestedScrollView subscriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionScrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout, even when all children
      // were found.
      return new BottomSheetBazaarSubscriptionBinding((LinearLayout) rootView,
          activeSubscriptionBanner, activeSubscriptionText, catalogProgress, closeButton,
          inlineStatus, restorePurchasesButton, subscribeButton, subscriptionPlansContainer,
          subscriptionScrollView);
    }
    // For example, if closeButton is absent, id still equals R.id.closeButton here and the message
    // ends with its full name in package:id/closeButton form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
