/*
 * Gives typed access to the views of activity_ai_image_history. inflate loads the layout and
 * passes it to bind. bind looks up each required child by ID and returns a binding with every view
 * found, or throws naming the first ID that is missing.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.button.MaterialButton;

/**
 * Provides direct access to the views of activity_ai_image_history.
 */
public final class ActivityAiImageHistoryBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout root must be one.
   */
  public final LinearLayout rootView;
  public final ImageButton backButton;
  public final MaterialButton clearButton;
  public final TextView countText;
  public final TextView emptyView;
  public final RecyclerView historyList;

  public ActivityAiImageHistoryBinding(LinearLayout rootView, ImageButton backButton,
      MaterialButton clearButton, TextView countText, TextView emptyView, RecyclerView historyList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.countText = countText;
    this.emptyView = emptyView;
    this.historyList = historyList;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiImageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiImageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout root rather than the parent, which is
    // what bind needs; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_ai_image_history, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiImageHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Any break leaves this block past the return and reaches the throw.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new ActivityAiImageHistoryBinding((LinearLayout) rootView, backButton, clearButton,
          countText, emptyView, historyList);
    }
    // getResourceName gives the full "package:type/entry" name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
