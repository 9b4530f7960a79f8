/*
 * Holds typed references to the root FrameLayout and six child views of the
 * activity_explore_video_reels layout: an AppCompatTextView, an AppCompatButton, a LinearLayout, a
 * ProgressBar, a RecyclerView and a second AppCompatTextView. inflate builds the tree and hands
 * its root to bind, which resolves the six by id in field order and constructs the binding only
 * when all are found. The first absent id ends binding with a NullPointerException naming it.
 * getRoot returns the stored root.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

/**
 * Unlike the other layout bindings here that have a constructor, its root is a FrameLayout, so
 * getRoot and the constructor use that type.
 */
public final class ActivityExploreVideoReelsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final ProgressBar progressInitial;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvError;

  public ActivityExploreVideoReelsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatButton btnRetry,
      @NonNull LinearLayout errorContainer, @NonNull ProgressBar progressInitial,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvError) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRetry = btnRetry;
    this.errorContainer = errorContainer;
    this.progressInitial = progressInitial;
    this.recyclerView = recyclerView;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExploreVideoReelsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExploreVideoReelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching, when requested, is done below and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_explore_video_reels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExploreVideoReelsBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.progressInitial;
      ProgressBar progressInitial = ViewBindings.findChildViewById(rootView, id);
      if (progressInitial == null) {
        break missingId;
      }

      // The id here is recyclerView with a capital V, a separate resource from recyclerview in the
      // explore binding; ids are case-sensitive, so the layout must use this exact spelling.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvError;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast is to FrameLayout, matching the field type; a tree whose root is another class
      // fails here with a ClassCastException even though all six lookups succeeded.
      return new ActivityExploreVideoReelsBinding((FrameLayout) rootView, btnBack, btnRetry,
          errorContainer, progressInitial, recyclerView, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
