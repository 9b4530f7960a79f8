/*
 * Binds the close dialog layout to a ConstraintLayout root and fourteen typed child views: six
 * buttons, two images, three linear containers, a frame, a scroll view and a text view. inflate
 * creates the tree from the layout resource, optionally attaches it to a parent, and always ends
 * in bind. bind resolves each child ID in turn inside a labelled block. Any null result jumps past
 * the constructor to code that throws with the missing ID's resource name. The result is either a
 * fully populated binding or an exception, never a partial one.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Provides direct access to all the views for a view.
 */
public final class DialogCloseBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the dialog layout's top element must be a
   * ConstraintLayout; getRoot returns this same instance.
   */
  public final ConstraintLayout rootView;
  public final MaterialButton btnAboutMe;
  public final MaterialButton btnComment;
  public final MaterialButton btnExit;
  public final MaterialButton btnInstagram;
  public final MaterialButton btnShare;
  public final MaterialButton btnWhatsapp;
  public final ShapeableImageView imageAdd;
  public final AppCompatImageView imgLogo;
  public final LinearLayoutCompat layoutDialog;
  public final FrameLayout lineImage;
  public final LinearLayoutCompat linearLayoutCompat;
  public final LinearLayoutCompat linearLayoutCompat8;
  public final NestedScrollView nestedScrolview;
  public final AppCompatTextView txtAd;

  /**
   * Takes every view already resolved and only assigns it; bind does the null checks before
   * reaching this constructor.
   */
  public DialogCloseBinding(ConstraintLayout rootView, MaterialButton btnAboutMe, MaterialButton btnComment,
      MaterialButton btnExit, MaterialButton btnInstagram, MaterialButton btnShare, MaterialButton btnWhatsapp,
      ShapeableImageView imageAdd, AppCompatImageView imgLogo, LinearLayoutCompat layoutDialog,
      FrameLayout lineImage, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat8,
      NestedScrollView nestedScrolview, AppCompatTextView txtAd) {
    this.rootView = rootView;
    this.btnAboutMe = btnAboutMe;
    this.btnComment = btnComment;
    this.btnExit = btnExit;
    this.btnInstagram = btnInstagram;
    this.btnShare = btnShare;
    this.btnWhatsapp = btnWhatsapp;
    this.imageAdd = imageAdd;
    this.imgLogo = imgLogo;
    this.layoutDialog = layoutDialog;
    this.lineImage = lineImage;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat8 = linearLayoutCompat8;
    this.nestedScrolview = nestedScrolview;
    this.txtAd = txtAd;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params here; attaching happens afterwards through
    // addView so that bind works on the root in both cases.
    View root = inflater.inflate(R.layout.dialog_close, parent, false);
    // Needs a non-null parent when true, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogCloseBinding.bind(root);
  }

  @NonNull
  public static DialogCloseBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can report which ID failed.
    int id;
    missingId: {
      // Each block repeats the same pattern: set id, search below rootView, break out on null.
      // Reordering these blocks changes which missing view is named when more than one is absent.
      id = R.id.btnAboutMe;
      MaterialButton btnAboutMe = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutMe == null) {
        break missingId;
      }

      id = R.id.btnComment;
      MaterialButton btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btnExit;
      MaterialButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnInstagram;
      MaterialButton btnInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnWhatsapp;
      MaterialButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.imageAdd;
      ShapeableImageView imageAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageAdd == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.layoutDialog;
      LinearLayoutCompat layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // lineImage is typed as a FrameLayout, so a view with this ID but of another type fails with
      // a ClassCastException rather than the missing-view error.
      id = R.id.lineImage;
      FrameLayout lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat8;
      LinearLayoutCompat linearLayoutCompat8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat8 == null) {
        break missingId;
      }

      id = R.id.nestedScrolview;
      NestedScrollView nestedScrolview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrolview == null) {
        break missingId;
      }

      // Last required child; once it is found, every field the constructor needs is non-null.
      id = R.id.txtAd;
      AppCompatTextView txtAd = ViewBindings.findChildViewById(rootView, id);
      if (txtAd == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the labelled block exits through this
      // return, never by falling off its end.
      return new DialogCloseBinding((ConstraintLayout) rootView, btnAboutMe, btnComment, btnExit,
          btnInstagram, btnShare, btnWhatsapp, imageAdd, imgLogo, layoutDialog, lineImage,
          linearLayoutCompat, linearLayoutCompat8, nestedScrolview, txtAd);
    }
    // Reached only by a break. For example, a missing btnShare leaves id at R.id.btnShare, and the
    // message names that ID. getResourceName throws its own NotFoundException if the ID is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
