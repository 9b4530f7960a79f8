/*
 * Holds typed references to the root ConstraintLayout and six child views of the
 * activity_explore_media_player layout, including a media3 PlayerView. inflate builds the tree and
 * passes its root to bind, which looks the six up by id in field order and builds the binding only
 * when all of them exist. Otherwise bind throws a NullPointerException naming the first absent id.
 * getRoot returns the stored root.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ActivityExploreMediaPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatImageView imageCover;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatTextView tvAudioPlaceholder;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the views as given, in the same order bind passes them; no null checks happen here.
   */
  public ActivityExploreMediaPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatImageView imageCover,
      @NonNull FrameLayout mediaContainer, @NonNull PlayerView playerView,
      @NonNull AppCompatTextView tvAudioPlaceholder, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.imageCover = imageCover;
    this.mediaContainer = mediaContainer;
    this.playerView = playerView;
    this.tvAudioPlaceholder = tvAudioPlaceholder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExploreMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExploreMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. When attachToParent is true, parent must be
    // non-null because addView is called on it, and that attach happens before bind can throw.
    View root = inflater.inflate(R.layout.activity_explore_media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExploreMediaPlayerBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      // btnBack is typed AppCompatTextView here, so the view under this id must be that class or a
      // subclass, or the assignment fails with a ClassCastException.
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.imageCover;
      AppCompatImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tvAudioPlaceholder;
      AppCompatTextView tvAudioPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so this binding cannot be built over a tree whose
      // root is another type.
      return new ActivityExploreMediaPlayerBinding((ConstraintLayout) rootView, btnBack, imageCover,
          mediaContainer, playerView, tvAudioPlaceholder, tvTitle);
    }
    // Reached only through a break, with id holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
