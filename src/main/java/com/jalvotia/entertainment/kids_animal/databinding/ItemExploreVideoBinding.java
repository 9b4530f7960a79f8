/*
 * Binds the item_explore_video layout, whose root is a FrameLayout, to six child views, including
 * a media3 PlayerView. inflate builds the tree from the layout and passes its root to bind. bind
 * finds each id below that root in a fixed order and returns a binding built from all six, or
 * throws with the resource name of the first id it cannot find. The fields are final and set once,
 * so a binding keeps referring to the same views.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ItemExploreVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageThumbnail;

  @NonNull
  public final PlayerView previewPlayerView;

  @NonNull
  public final ProgressBar previewProgress;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvPlayBadge;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the views exactly as given, without lookups; bind is what ensures they come from one
   * root.
   */
  public ItemExploreVideoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageThumbnail, @NonNull PlayerView previewPlayerView,
      @NonNull ProgressBar previewProgress, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvPlayBadge, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.imageThumbnail = imageThumbnail;
    this.previewPlayerView = previewPlayerView;
    this.previewProgress = previewProgress;
    this.tvDuration = tvDuration;
    this.tvPlayBadge = tvPlayBadge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the root stays detached here, and a non-null parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_explore_video, parent, false);
    if (attachToParent) {
      // parent is used here without a check, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if imageThumbnail, previewPlayerView and previewProgress are found but tvDuration
    // is not, id is R.id.tvDuration at the break, and tvPlayBadge and tvTitle are skipped.
    missingId: {
      id = R.id.imageThumbnail;
      AppCompatImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.previewPlayerView;
      PlayerView previewPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayerView == null) {
        break missingId;
      }

      id = R.id.previewProgress;
      ProgressBar previewProgress = ViewBindings.findChildViewById(rootView, id);
      if (previewProgress == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPlayBadge;
      AppCompatTextView tvPlayBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayBadge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all six lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new ItemExploreVideoBinding((FrameLayout) rootView, imageThumbnail, previewPlayerView,
          previewProgress, tvDuration, tvPlayBadge, tvTitle);
    }
    // getResourceName maps the failed id to its full name, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
