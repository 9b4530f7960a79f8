/*
 * Gives typed, non-null access to the root ConstraintLayout and eleven child views of the
 * item_explore_audio layout. inflate builds the tree from that layout, adds it to parent if asked,
 * and always ends in bind. bind looks up each id below the given root in a fixed order, then
 * either returns a binding built from all of them or throws with the name of the first one
 * missing. The lookups and the constructor call sit inside one labelled block, so no binding is
 * created when any child is absent.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemExploreAudioBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final FrameLayout coverFrame;

  @NonNull
  public final ProgressBar coverProgress;

  @NonNull
  public final ShapeableImageView imageCover;

  @NonNull
  public final FrameLayout playFrame;

  @NonNull
  public final ProgressBar playbackProgress;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvAudioError;

  @NonNull
  public final AppCompatImageView tvPlaceholder;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Takes the views in the same order that bind finds them, and stores them without checking that
   * they share one root.
   */
  public ItemExploreAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnPlay, @NonNull FrameLayout coverFrame,
      @NonNull ProgressBar coverProgress, @NonNull ShapeableImageView imageCover,
      @NonNull FrameLayout playFrame, @NonNull ProgressBar playbackProgress,
      @NonNull SeekBar seekBar, @NonNull AppCompatTextView tvAudioError,
      @NonNull AppCompatImageView tvPlaceholder, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.coverFrame = coverFrame;
    this.coverProgress = coverProgress;
    this.imageCover = imageCover;
    this.playFrame = playFrame;
    this.playbackProgress = playbackProgress;
    this.seekBar = seekBar;
    this.tvAudioError = tvAudioError;
    this.tvPlaceholder = tvPlaceholder;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // gives it layout params that match that parent.
    View root = inflater.inflate(R.layout.item_explore_audio, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, despite its Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findChildViewById searches the views below rootView. Example: if seekBar is found but
    // tvAudioError is missing, id is R.id.tvAudioError at the break, and the last three lookups
    // are skipped.
    missingId: {
      id = R.id.btnPlay;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.coverFrame;
      FrameLayout coverFrame = ViewBindings.findChildViewById(rootView, id);
      if (coverFrame == null) {
        break missingId;
      }

      id = R.id.coverProgress;
      ProgressBar coverProgress = ViewBindings.findChildViewById(rootView, id);
      if (coverProgress == null) {
        break missingId;
      }

      id = R.id.imageCover;
      ShapeableImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.playFrame;
      FrameLayout playFrame = ViewBindings.findChildViewById(rootView, id);
      if (playFrame == null) {
        break missingId;
      }

      id = R.id.playbackProgress;
      ProgressBar playbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvAudioError;
      AppCompatTextView tvAudioError = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioError == null) {
        break missingId;
      }

      id = R.id.tvPlaceholder;
      AppCompatImageView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found, so a root of another type
      // throws ClassCastException here rather than the missing-view error.
      return new ItemExploreAudioBinding((ConstraintLayout) rootView, btnPlay, coverFrame,
          coverProgress, imageCover, playFrame, playbackProgress, seekBar, tvAudioError,
          tvPlaceholder, tvTime, tvTitle);
    }
    // id still holds the id whose lookup failed, and getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown explicitly, so the failure carries the view's name instead of
    // surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
