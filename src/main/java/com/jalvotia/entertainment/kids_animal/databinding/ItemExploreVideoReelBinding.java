/*
 * Binds the item_explore_video_reel layout to typed final fields: a FrameLayout root holding a
 * thumbnail image, a media3 PlayerView, a ProgressBar and four text views. inflate builds the
 * layout and hands its root to bind. bind looks up each child by id and either returns a fully
 * populated binding or throws, naming the first id it could not find. Callers reach the children
 * through the fields and the root through getRoot.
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

public final class ItemExploreVideoReelBinding implements ViewBinding {
  /**
   * Same view that was passed to bind, and the one getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageThumbnail;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvPlayState;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVideoError;

  public ItemExploreVideoReelBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageThumbnail, @NonNull PlayerView playerView,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvPlayState, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvVideoError) {
    this.rootView = rootView;
    this.imageThumbnail = imageThumbnail;
    this.playerView = playerView;
    this.progress = progress;
    this.tvDuration = tvDuration;
    this.tvPlayState = tvPlayState;
    this.tvTitle = tvTitle;
    this.tvVideoError = tvVideoError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreVideoReelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root rather than the parent, which
    // the cast in bind needs, while the parent still supplies layout parameters; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.item_explore_video_reel, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent fails here with NullPointerException before any
      // view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreVideoReelBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves the failing id for the message below. For
    // example, if the thumbnail and player are found but the progress bar is not, the message
    // names progress and the last four lookups never run.
    missingId: {
      id = R.id.imageThumbnail;
      AppCompatImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPlayState;
      AppCompatTextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoError;
      AppCompatTextView tvVideoError = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoError == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ItemExploreVideoReelBinding((FrameLayout) rootView, imageThumbnail, playerView,
          progress, tvDuration, tvPlayState, tvTitle, tvVideoError);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
