/*
 * Binds the activity_phone_kids_ringing_kotlin layout, whose root is a LinearLayout, to eleven
 * typed child fields. Either inflate method loads the layout and hands the new root to bind, and
 * bind can also be called directly on an existing tree. bind looks the children up in a fixed
 * order and throws on the first id it cannot find, naming it. Otherwise it calls the constructor
 * once, and the binding's fields are never reassigned afterwards.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.GifView;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.movingbutton.MovingButton;

public final class ActivityPhoneKidsRingingKotlinBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both GifView fields require views of that exact project type under their ids; a view of
   * another type makes bind's typed assignment fail with a ClassCastException.
   */
  @NonNull
  public final GifView gifPhoneKids;

  @NonNull
  public final GifView gifPhoneRinging;

  @NonNull
  public final ImageView imgPhoneKidsAnswer;

  @NonNull
  public final ImageView imgPhoneKidsMode1;

  @NonNull
  public final ImageView imgPhoneKidsMultiArrow;

  @NonNull
  public final ImageView imgPhoneKidsReject;

  @NonNull
  public final ImageView imgPhoneKidsRingPic;

  @NonNull
  public final ImageView imgPhoneKidsTest1;

  /**
   * The field is movingButton but the layout id is moving_button; renaming either one means the
   * lookup in bind must change as well.
   */
  @NonNull
  public final MovingButton movingButton;

  @NonNull
  public final TextView txtPhoneKidsNameScreen;

  @NonNull
  public final TextView txtPhoneKidsNumRinging;

  /**
   * Stores the views as given with no checks; bind passes only results it has already found to be
   * non-null.
   */
  public ActivityPhoneKidsRingingKotlinBinding(@NonNull LinearLayout rootView,
      @NonNull GifView gifPhoneKids, @NonNull GifView gifPhoneRinging,
      @NonNull ImageView imgPhoneKidsAnswer, @NonNull ImageView imgPhoneKidsMode1,
      @NonNull ImageView imgPhoneKidsMultiArrow, @NonNull ImageView imgPhoneKidsReject,
      @NonNull ImageView imgPhoneKidsRingPic, @NonNull ImageView imgPhoneKidsTest1,
      @NonNull MovingButton movingButton, @NonNull TextView txtPhoneKidsNameScreen,
      @NonNull TextView txtPhoneKidsNumRinging) {
    this.rootView = rootView;
    this.gifPhoneKids = gifPhoneKids;
    this.gifPhoneRinging = gifPhoneRinging;
    this.imgPhoneKidsAnswer = imgPhoneKidsAnswer;
    this.imgPhoneKidsMode1 = imgPhoneKidsMode1;
    this.imgPhoneKidsMultiArrow = imgPhoneKidsMultiArrow;
    this.imgPhoneKidsReject = imgPhoneKidsReject;
    this.imgPhoneKidsRingPic = imgPhoneKidsRingPic;
    this.imgPhoneKidsTest1 = imgPhoneKidsTest1;
    this.movingButton = movingButton;
    this.txtPhoneKidsNameScreen = txtPhoneKidsNameScreen;
    this.txtPhoneKidsNumRinging = txtPhoneKidsNumRinging;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneKidsRingingKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneKidsRingingKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater is told false so that it returns the layout
    // root, and attaching is done by addView below when requested.
    View root = inflater.inflate(R.layout.activity_phone_kids_ringing_kotlin, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneKidsRingingKotlinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before searching, so when a break leaves this block, id names the
    // missing view. Example: if txtPhoneKidsNameScreen is absent, nine lookups succeed, the tenth
    // breaks, and the exception names that id.
    missingId: {
      id = R.id.gifPhoneKids;
      GifView gifPhoneKids = ViewBindings.findChildViewById(rootView, id);
      if (gifPhoneKids == null) {
        break missingId;
      }

      id = R.id.gifPhoneRinging;
      GifView gifPhoneRinging = ViewBindings.findChildViewById(rootView, id);
      if (gifPhoneRinging == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsAnswer;
      ImageView imgPhoneKidsAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsAnswer == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsMode1;
      ImageView imgPhoneKidsMode1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsMode1 == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsMultiArrow;
      ImageView imgPhoneKidsMultiArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsMultiArrow == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsReject;
      ImageView imgPhoneKidsReject = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsReject == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsRingPic;
      ImageView imgPhoneKidsRingPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsRingPic == null) {
        break missingId;
      }

      id = R.id.imgPhoneKidsTest1;
      ImageView imgPhoneKidsTest1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneKidsTest1 == null) {
        break missingId;
      }

      id = R.id.moving_button;
      MovingButton movingButton = ViewBindings.findChildViewById(rootView, id);
      if (movingButton == null) {
        break missingId;
      }

      id = R.id.txtPhoneKidsNameScreen;
      TextView txtPhoneKidsNameScreen = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneKidsNameScreen == null) {
        break missingId;
      }

      id = R.id.txtPhoneKidsNumRinging;
      TextView txtPhoneKidsNumRinging = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneKidsNumRinging == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root fails this cast with a ClassCastException,
      // even though every child was found.
      return new ActivityPhoneKidsRingingKotlinBinding((LinearLayout) rootView, gifPhoneKids,
          gifPhoneRinging, imgPhoneKidsAnswer, imgPhoneKidsMode1, imgPhoneKidsMultiArrow,
          imgPhoneKidsReject, imgPhoneKidsRingPic, imgPhoneKidsTest1, movingButton,
          txtPhoneKidsNameScreen, txtPhoneKidsNumRinging);
    }
    // Reports the missing view by its package-qualified resource name rather than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
