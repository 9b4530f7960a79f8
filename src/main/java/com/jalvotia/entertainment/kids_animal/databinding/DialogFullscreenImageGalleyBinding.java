/*
 * Binds the full-screen gallery dialog layout, holding typed references to a ConstraintLayout root
 * and twelve other fields: an animation view, a banner host, a button, image views, text views, a
 * text container and a ViewPager2. It offers two inflate overloads, a parent-less one and one with
 * a parent, and both finish in bind. bind checks each child ID in a labelled block and throws with
 * the resource name of the first one missing. The root is exposed twice, as rootView and as
 * rootLayout.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;

/**
 * Provides direct access to all the views for a view.
 */
public final class DialogFullscreenImageGalleyBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final LottieAnimationView animStory;
  public final FrameLayout bannerHost;
  public final Button btnDirectContact;
  /**
   * Refers to the same ConstraintLayout instance as rootView, so changes made through either field
   * affect the one root view.
   */
  public final ConstraintLayout rootLayout;
  public final AppCompatImageView fullscreenImageView;
  public final AppCompatImageView imageClose;
  public final AppCompatImageView imageSave;
  public final AppCompatImageView imageShareStory;
  public final LinearLayoutCompat layoutTv;
  public final AppCompatTextView tvDate;
  public final AppCompatTextView tvText;
  public final ViewPager2 viewPager;

  /**
   * Assigns the given views as is; bind is the path that resolves them and guarantees each is
   * non-null.
   */
  public DialogFullscreenImageGalleyBinding(ConstraintLayout rootView, LottieAnimationView animStory,
      FrameLayout bannerHost, Button btnDirectContact, ConstraintLayout rootLayout,
      AppCompatImageView fullscreenImageView, AppCompatImageView imageClose, AppCompatImageView imageSave,
      AppCompatImageView imageShareStory, LinearLayoutCompat layoutTv, AppCompatTextView tvDate,
      AppCompatTextView tvText, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.animStory = animStory;
    this.bannerHost = bannerHost;
    this.btnDirectContact = btnDirectContact;
    this.rootLayout = rootLayout;
    this.fullscreenImageView = fullscreenImageView;
    this.imageClose = imageClose;
    this.imageSave = imageSave;
    this.imageShareStory = imageShareStory;
    this.layoutTv = layoutTv;
    this.tvDate = tvDate;
    this.tvText = tvText;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent and without attaching; the result must be added to a
   * window or container by the caller.
   */
  @NonNull
  public static DialogFullscreenImageGalleyBinding inflate(@NonNull LayoutInflater inflater) {
    return DialogFullscreenImageGalleyBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullscreenImageGalleyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given; attaching is done by hand below so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.dialog_fullscreen_image_galley, parent, false);
    // When true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogFullscreenImageGalleyBinding.bind(root);
  }

  @NonNull
  public static DialogFullscreenImageGalleyBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so the error path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.animStory;
      LottieAnimationView animStory = ViewBindings.findChildViewById(rootView, id);
      if (animStory == null) {
        break missingId;
      }

      id = R.id.bannerHost;
      FrameLayout bannerHost = ViewBindings.findChildViewById(rootView, id);
      if (bannerHost == null) {
        break missingId;
      }

      id = R.id.btnDirectContact;
      Button btnDirectContact = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectContact == null) {
        break missingId;
      }

      // The root layout is also exposed as its own field.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The root cast above runs before this lookup, so a root of the wrong type fails with
      // ClassCastException before any later missing ID could be reported.
      id = R.id.fullscreenImageView;
      AppCompatImageView fullscreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImageView == null) {
        break missingId;
      }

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

      id = R.id.layoutTv;
      LinearLayoutCompat layoutTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutTv == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Last check; if it passes, all twelve child references and the root are available for the
      // constructor.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside rootLayout, so both fields receive the
      // same object.
      return new DialogFullscreenImageGalleyBinding((ConstraintLayout) rootView, animStory,
          bannerHost, btnDirectContact, rootLayout, fullscreenImageView, imageClose, imageSave,
          imageShareStory, layoutTv, tvDate, tvText, viewPager);
    }
    // Reached only through a break. For example, if tvDate is missing, id still holds R.id.tvDate,
    // and the message names it in package:id/tvDate form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
