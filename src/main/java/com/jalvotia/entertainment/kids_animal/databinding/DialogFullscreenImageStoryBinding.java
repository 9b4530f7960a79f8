/*
 * Binds the views of the dialog_fullscreen_image_story layout into one holder of final fields.
 * inflate builds the view tree and hands its root to bind, which looks up each required child by
 * id and either returns a fully filled binding or throws. Callers reach the views through the
 * fields and the top view through getRoot.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;

public final class DialogFullscreenImageStoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animStory;

  @NonNull
  public final Button btnDirectContact;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView imageClose;

  @NonNull
  public final AppCompatImageView imageSave;

  @NonNull
  public final AppCompatImageView imageShareStory;

  @NonNull
  public final ViewPager2 viewPager;

  public DialogFullscreenImageStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animStory, @NonNull Button btnDirectContact,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView imageClose,
      @NonNull AppCompatImageView imageSave, @NonNull AppCompatImageView imageShareStory,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.animStory = animStory;
    this.btnDirectContact = btnDirectContact;
    this.layout = layout;
    this.imageClose = imageClose;
    this.imageSave = imageSave;
    this.imageShareStory = imageShareStory;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullscreenImageStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullscreenImageStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater does not attach; the root is added by hand below, before bind
    // runs, and parent must be non-null when attachToParent is true because addView is called on
    // it.
    View root = inflater.inflate(R.layout.dialog_fullscreen_image_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullscreenImageStoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found;
    // e.g. if imageSave is absent, the lookups for animStory, btnDirectContact and imageClose pass
    // and the exception reports the resource name of imageSave.
    missingId: {
      id = R.id.animStory;
      // ViewBindings.findChildViewById searches only beneath the root and returns null when
      // rootView is not a ViewGroup, so such a root fails here on animStory.
      LottieAnimationView animStory = ViewBindings.findChildViewById(rootView, id);
      if (animStory == null) {
        break missingId;
      }

      id = R.id.btnDirectContact;
      Button btnDirectContact = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectContact == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so layout comes from a cast; a root that
      // is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.imageClose;
      AppCompatImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageSave;
      AppCompatImageView imageSave = ViewBindings.findChildViewById(rootView, id);
      if (imageSave == null) {
        break missingId;
      }

      id = R.id.imageShareStory;
      AppCompatImageView imageShareStory = ViewBindings.findChildViewById(rootView, id);
      if (imageShareStory == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view, so every field of the result is
      // non-null.
      return new DialogFullscreenImageStoryBinding((ConstraintLayout) rootView, animStory,
          btnDirectContact, layout, imageClose, imageSave, imageShareStory, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
