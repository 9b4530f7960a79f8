/*
 * Binds the full-screen image dialog layout, with a FrameLayout root holding a zoomable PhotoView,
 * close, save and share buttons, and progress views. inflate builds the tree and always passes it
 * to bind. bind resolves the six children in order and either constructs the binding or throws,
 * naming the first ID it could not find. Callers reach the views through the public final fields.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.button.MaterialButton;

import io.getstream.photoview.PhotoView;

/**
 * Provides direct access to all the views for a view.
 */
public final class DialogFullScreenImageBinding implements ViewBinding {
  public final FrameLayout rootView;
  public final ImageButton btnCloseViewer;
  public final MaterialButton btnSaveImage;
  public final MaterialButton btnShareImage;
  public final LinearLayout groupViewerActionProgress;
  public final PhotoView imageFullScreen;
  public final ProgressBar progressViewer;

  /**
   * Plain assignment of already-resolved views; only bind guarantees that none of them are null.
   */
  public DialogFullScreenImageBinding(FrameLayout rootView, ImageButton btnCloseViewer,
      MaterialButton btnSaveImage, MaterialButton btnShareImage, LinearLayout groupViewerActionProgress,
      PhotoView imageFullScreen, ProgressBar progressViewer) {
    this.rootView = rootView;
    this.btnCloseViewer = btnCloseViewer;
    this.btnSaveImage = btnSaveImage;
    this.btnShareImage = btnShareImage;
    this.groupViewerActionProgress = groupViewerActionProgress;
    this.imageFullScreen = imageFullScreen;
    this.progressViewer = progressViewer;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the same root goes to bind whether or not attachToParent is
    // set; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_full_screen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogFullScreenImageBinding.bind(root);
  }

  @NonNull
  public static DialogFullScreenImageBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the ID just searched, which the error message then
    // reports.
    int id;
    missingId: {
      id = R.id.btnCloseViewer;
      ImageButton btnCloseViewer = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseViewer == null) {
        break missingId;
      }

      id = R.id.btnSaveImage;
      MaterialButton btnSaveImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveImage == null) {
        break missingId;
      }

      id = R.id.btnShareImage;
      MaterialButton btnShareImage = ViewBindings.findChildViewById(rootView, id);
      if (btnShareImage == null) {
        break missingId;
      }

      id = R.id.groupViewerActionProgress;
      LinearLayout groupViewerActionProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupViewerActionProgress == null) {
        break missingId;
      }

      id = R.id.imageFullScreen;
      PhotoView imageFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageFullScreen == null) {
        break missingId;
      }

      id = R.id.progressViewer;
      ProgressBar progressViewer = ViewBindings.findChildViewById(rootView, id);
      if (progressViewer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a layout whose top view is of another type
      // throws ClassCastException here.
      return new DialogFullScreenImageBinding((FrameLayout) rootView, btnCloseViewer, btnSaveImage,
          btnShareImage, groupViewerActionProgress, imageFullScreen, progressViewer);
    }
    // For example, if progressViewer is absent, the five earlier lookups pass, id equals
    // R.id.progressViewer, and the exception text ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
