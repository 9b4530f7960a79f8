/*
 * Holds typed references to the root ConstraintLayout and twelve child views of the
 * activity_gif_play layout, including an LrcView from the app's lyricPlayer package, a CardView
 * and a plain View. inflate builds the tree and passes the root to bind, which looks the twelve up
 * by id in declaration order and constructs the binding only when every one is present. The first
 * absent id ends binding with a NullPointerException naming it. getRoot returns the stored root.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.lyricPlayer.LrcView;

public final class ActivityGifPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView7;

  @NonNull
  public final FrameLayout bannerHost;

  /**
   * A CardView, not a Button; the lookup accepts CardView or any subclass under R.id.btnSound.
   */
  @NonNull
  public final CardView btnSound;

  @NonNull
  public final AppCompatImageView imageBackGround;

  @NonNull
  public final AppCompatImageView imageGifAnimal;

  @NonNull
  public final AppCompatImageView imageSound;

  @NonNull
  public final ConstraintLayout lnrTxtLrc;

  /**
   * Typed as the app's own LrcView, so the layout must declare that class or a subclass under
   * R.id.lrcView for the assignment in bind to succeed.
   */
  @NonNull
  public final LrcView lrcView;

  @NonNull
  public final ConstraintLayout topImage;

  @NonNull
  public final AppCompatTextView tvTile;

  @NonNull
  public final AppCompatTextView txtLrcLinear;

  /**
   * Typed as plain View, so whatever view class the layout uses under this id is accepted without
   * a cast failure.
   */
  @NonNull
  public final View clickGifView;

  /**
   * Stores each view as given; the parameter order matches bind's call, with clickGifView last.
   */
  public ActivityGifPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView7, @NonNull FrameLayout bannerHost,
      @NonNull CardView btnSound,
      @NonNull AppCompatImageView imageBackGround, @NonNull AppCompatImageView imageGifAnimal,
      @NonNull AppCompatImageView imageSound, @NonNull ConstraintLayout lnrTxtLrc,
      @NonNull LrcView lrcView, @NonNull ConstraintLayout topImage, @NonNull AppCompatTextView tvTile,
      @NonNull AppCompatTextView txtLrcLinear, @NonNull View clickGifView) {
    this.rootView = rootView;
    this.appCompatImageView7 = appCompatImageView7;
    this.bannerHost = bannerHost;
    this.btnSound = btnSound;
    this.imageBackGround = imageBackGround;
    this.imageGifAnimal = imageGifAnimal;
    this.imageSound = imageSound;
    this.lnrTxtLrc = lnrTxtLrc;
    this.lrcView = lrcView;
    this.topImage = topImage;
    this.tvTile = tvTile;
    this.txtLrcLinear = txtLrcLinear;
    this.clickGifView = clickGifView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGifPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGifPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true, parent must be non-null, and
    // the root is added before bind runs, so a bind failure leaves it attached.
    View root = inflater.inflate(R.layout.activity_gif_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGifPlayBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Lookup order follows field declaration; if several ids are absent, appCompatImageView7 is
      // reported ahead of any other because it is checked first.
      id = R.id.appCompatImageView7;
      AppCompatImageView appCompatImageView7 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView7 == null) {
        break missingId;
      }

      id = R.id.bannerHost;
      FrameLayout bannerHost = ViewBindings.findChildViewById(rootView, id);
      if (bannerHost == null) {
        break missingId;
      }

      id = R.id.btnSound;
      CardView btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.imageBackGround;
      AppCompatImageView imageBackGround = ViewBindings.findChildViewById(rootView, id);
      if (imageBackGround == null) {
        break missingId;
      }

      id = R.id.imageGifAnimal;
      AppCompatImageView imageGifAnimal = ViewBindings.findChildViewById(rootView, id);
      if (imageGifAnimal == null) {
        break missingId;
      }

      id = R.id.imageSound;
      AppCompatImageView imageSound = ViewBindings.findChildViewById(rootView, id);
      if (imageSound == null) {
        break missingId;
      }

      id = R.id.lnrTxtLrc;
      ConstraintLayout lnrTxtLrc = ViewBindings.findChildViewById(rootView, id);
      if (lnrTxtLrc == null) {
        break missingId;
      }

      id = R.id.lrcView;
      LrcView lrcView = ViewBindings.findChildViewById(rootView, id);
      if (lrcView == null) {
        break missingId;
      }

      id = R.id.topImage;
      ConstraintLayout topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.tvTile;
      AppCompatTextView tvTile = ViewBindings.findChildViewById(rootView, id);
      if (tvTile == null) {
        break missingId;
      }

      id = R.id.txtLrcLinear;
      AppCompatTextView txtLrcLinear = ViewBindings.findChildViewById(rootView, id);
      if (txtLrcLinear == null) {
        break missingId;
      }

      // The id is viewClickGif while the local and the field are named clickGifView, so an error
      // for this view names viewClickGif. Renaming one without the other still compiles, but the
      // names drift further apart.
      id = R.id.viewClickGif;
      View clickGifView = ViewBindings.findChildViewById(rootView, id);
      if (clickGifView == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only after all twelve lookups succeed, so
      // a root of another type surfaces as a ClassCastException, not as a missing view.
      return new ActivityGifPlayBinding((ConstraintLayout) rootView, appCompatImageView7, bannerHost,
          btnSound, imageBackGround, imageGifAnimal, imageSound, lnrTxtLrc, lrcView,
          topImage, tvTile, txtLrcLinear, clickGifView);
    }
    // The name comes from rootView's resources, so it is the package-qualified resource entry of
    // the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
