/*
 * Binds the item_ai_image_history layout, rooted at a MaterialCardView, to five child views. Only
 * the three-argument inflate exists here, so callers always pass a parent, which may be null, and
 * an attach flag. bind checks each id in turn and either constructs the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAiImageHistoryBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /**
   * Filled from the btnDeleteHistory id.
   */
  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageView historyImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  public ItemAiImageHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton deleteButton, @NonNull ImageView historyImage,
      @NonNull TextView dateText, @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.historyImage = historyImage;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the card root, not parent, is returned for bind. A non-null
    // parent still lets the card's layout params be built for it.
    View root = inflater.inflate(R.layout.item_ai_image_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiImageHistoryBinding bind(@NonNull View rootView) {
    // Order of checks: btnDeleteHistory, imageHistory, tvHistoryDate, tvHistoryDescription,
    // tvHistoryTitle. If tvHistoryDate is missing, id holds R.id.tvHistoryDate at the break, and
    // the error names it.
    int id;
    missingId: {
      id = R.id.btnDeleteHistory;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.imageHistory;
      ImageView historyImage = ViewBindings.findChildViewById(rootView, id);
      if (historyImage == null) {
        break missingId;
      }

      id = R.id.tvHistoryDate;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvHistoryDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView, checked only after all
      // five lookups succeed.
      return new ItemAiImageHistoryBinding((MaterialCardView) rootView, deleteButton, historyImage,
          dateText, descriptionText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
