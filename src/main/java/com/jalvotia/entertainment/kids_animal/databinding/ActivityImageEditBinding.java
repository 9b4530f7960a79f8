/*
 * Wraps the activity_image_edit layout in typed, non-null fields so callers can reach its views
 * without doing their own lookups. Either inflate method creates the view tree and hands its root
 * to bind, and bind can also be called on a tree inflated elsewhere. bind looks up 38 child views
 * by id and calls the constructor only when all of them are present. Otherwise it throws an
 * exception naming the first absent id. The root must be a ConstraintLayout, since bind casts it
 * to one.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityImageEditBinding implements ViewBinding {
  /**
   * Root of the layout: bind passes in the very view it was given, cast to ConstraintLayout, and
   * getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This and every view field below are final and set only by the constructor. When the binding is
   * built through bind, none of them is null, because bind returns only after all of its lookups
   * succeed.
   */
  @NonNull
  public final LottieAnimationView animSnow;

  @NonNull
  public final MaterialCardView bottomActionBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnChooseImage;

  @NonNull
  public final MaterialButton btnGenerate;

  /**
   * Declared as AppCompatImageView, unlike the ImageButton and MaterialButton fields around it, so
   * the view under the btnHistory id must be of that class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView btnHistory;

  @NonNull
  public final MaterialButton btnNewEdit;

  @NonNull
  public final MaterialButton btnOpenResult;

  @NonNull
  public final ImageButton btnRefreshBalance;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final MaterialCardView cardError;

  /**
   * Typed as FrameLayout rather than as one of the card classes used by its neighbours, so only
   * FrameLayout members are reachable through it, and bind requires the view under this id to be a
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout cardImagePicker;

  @NonNull
  public final MaterialCardView cardProgress;

  @NonNull
  public final MaterialCardView cardResult;

  @NonNull
  public final Chip chipCandy;

  @NonNull
  public final Chip chipForest;

  @NonNull
  public final Chip chipSpace;

  @NonNull
  public final TextInputEditText editPrompt;

  @NonNull
  public final LinearLayout groupEmptyImage;

  @NonNull
  public final ImageView imageResult;

  @NonNull
  public final ImageView imageSelected;

  @NonNull
  public final TextInputLayout inputPrompt;

  /**
   * Typed as LinearProgressIndicator, while progressResultImage and progressWallet are plain
   * ProgressBar fields, so the two kinds expose different APIs even though they play similar
   * roles.
   */
  @NonNull
  public final LinearProgressIndicator progressGeneration;

  @NonNull
  public final ProgressBar progressResultImage;

  @NonNull
  public final ProgressBar progressWallet;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvChangeImage;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvGenerateHint;

  @NonNull
  public final TextView tvProgressDescription;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvResultInfo;

  @NonNull
  public final TextView tvSelectedFile;

  @NonNull
  public final TextView tvWalletBalance;

  @NonNull
  public final TextView tvWalletCaption;

  public ActivityImageEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animSnow, @NonNull MaterialCardView bottomActionBar,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnChooseImage,
      @NonNull MaterialButton btnGenerate, @NonNull AppCompatImageView btnHistory,
      @NonNull MaterialButton btnNewEdit, @NonNull MaterialButton btnOpenResult,
      @NonNull ImageButton btnRefreshBalance, @NonNull MaterialButton btnRetry,
      @NonNull MaterialCardView cardError, @NonNull FrameLayout cardImagePicker,
      @NonNull MaterialCardView cardProgress, @NonNull MaterialCardView cardResult,
      @NonNull Chip chipCandy, @NonNull Chip chipForest, @NonNull Chip chipSpace,
      @NonNull TextInputEditText editPrompt, @NonNull LinearLayout groupEmptyImage,
      @NonNull ImageView imageResult, @NonNull ImageView imageSelected,
      @NonNull TextInputLayout inputPrompt,
      @NonNull LinearProgressIndicator progressGeneration,
      @NonNull ProgressBar progressResultImage, @NonNull ProgressBar progressWallet,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvChangeImage,
      @NonNull TextView tvErrorCode, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvErrorTitle, @NonNull TextView tvGenerateHint,
      @NonNull TextView tvProgressDescription, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvProgressTitle, @NonNull TextView tvResultInfo,
      @NonNull TextView tvSelectedFile, @NonNull TextView tvWalletBalance,
      @NonNull TextView tvWalletCaption) {
    this.rootView = rootView;
    this.animSnow = animSnow;
    this.bottomActionBar = bottomActionBar;
    this.btnBack = btnBack;
    this.btnChooseImage = btnChooseImage;
    this.btnGenerate = btnGenerate;
    this.btnHistory = btnHistory;
    this.btnNewEdit = btnNewEdit;
    this.btnOpenResult = btnOpenResult;
    this.btnRefreshBalance = btnRefreshBalance;
    this.btnRetry = btnRetry;
    this.cardError = cardError;
    this.cardImagePicker = cardImagePicker;
    this.cardProgress = cardProgress;
    this.cardResult = cardResult;
    this.chipCandy = chipCandy;
    this.chipForest = chipForest;
    this.chipSpace = chipSpace;
    this.editPrompt = editPrompt;
    this.groupEmptyImage = groupEmptyImage;
    this.imageResult = imageResult;
    this.imageSelected = imageSelected;
    this.inputPrompt = inputPrompt;
    this.progressGeneration = progressGeneration;
    this.progressResultImage = progressResultImage;
    this.progressWallet = progressWallet;
    this.scrollContent = scrollContent;
    this.tvChangeImage = tvChangeImage;
    this.tvErrorCode = tvErrorCode;
    this.tvErrorMessage = tvErrorMessage;
    this.tvErrorTitle = tvErrorTitle;
    this.tvGenerateHint = tvGenerateHint;
    this.tvProgressDescription = tvProgressDescription;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressTitle = tvProgressTitle;
    this.tvResultInfo = tvResultInfo;
    this.tvSelectedFile = tvSelectedFile;
    this.tvWalletBalance = tvWalletBalance;
    this.tvWalletCaption = tvWalletCaption;
  }

  /**
   * Returns the root stored at construction. For a binding made by inflate, this is the newly
   * inflated layout root, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment. With no parent,
   * LayoutInflater does not build layout parameters for the root from its XML attributes, so the
   * caller supplies them when adding the view.
   */
  @NonNull
  public static ActivityImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then hands all view lookup to bind. A layout
   * missing any required id therefore fails here with the same exception that bind throws.
   */
  @NonNull
  public static ActivityImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under this method's control while still letting a non-null
    // parent supply layout parameters for the root. Passing true would make inflate return the
    // parent instead of the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_image_edit, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated and never inflates anything itself. Every lookup is
   * scoped to rootView, so views with these ids outside that tree are not found.
   */
  @NonNull
  public static ActivityImageEditBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // just failed, which the exception message then reports.
    int id;
    // The labelled block serves as a single exit for failures: each null lookup breaks out,
    // skipping the return, and control falls through to the throw after the block.
    missingId: {
      // Lookups run one after another in constructor order. The order only decides which id is
      // reported when several are absent; for example, with both tvErrorCode and tvWalletBalance
      // missing, the message names tvErrorCode because it is checked first.
      id = R.id.animSnow;
      // The typed local forces a cast of the found view, so a view of another class under this id
      // throws ClassCastException instead of being treated as missing.
      LottieAnimationView animSnow = ViewBindings.findChildViewById(rootView, id);
      if (animSnow == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      MaterialCardView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChooseImage;
      MaterialButton btnChooseImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      AppCompatImageView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnNewEdit;
      MaterialButton btnNewEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEdit == null) {
        break missingId;
      }

      id = R.id.btnOpenResult;
      MaterialButton btnOpenResult = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenResult == null) {
        break missingId;
      }

      id = R.id.btnRefreshBalance;
      ImageButton btnRefreshBalance = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshBalance == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cardError;
      MaterialCardView cardError = ViewBindings.findChildViewById(rootView, id);
      if (cardError == null) {
        break missingId;
      }

      id = R.id.cardImagePicker;
      FrameLayout cardImagePicker = ViewBindings.findChildViewById(rootView, id);
      if (cardImagePicker == null) {
        break missingId;
      }

      id = R.id.cardProgress;
      MaterialCardView cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.cardResult;
      MaterialCardView cardResult = ViewBindings.findChildViewById(rootView, id);
      if (cardResult == null) {
        break missingId;
      }

      id = R.id.chipCandy;
      Chip chipCandy = ViewBindings.findChildViewById(rootView, id);
      if (chipCandy == null) {
        break missingId;
      }

      id = R.id.chipForest;
      Chip chipForest = ViewBindings.findChildViewById(rootView, id);
      if (chipForest == null) {
        break missingId;
      }

      id = R.id.chipSpace;
      Chip chipSpace = ViewBindings.findChildViewById(rootView, id);
      if (chipSpace == null) {
        break missingId;
      }

      id = R.id.editPrompt;
      TextInputEditText editPrompt = ViewBindings.findChildViewById(rootView, id);
      if (editPrompt == null) {
        break missingId;
      }

      id = R.id.groupEmptyImage;
      LinearLayout groupEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (groupEmptyImage == null) {
        break missingId;
      }

      id = R.id.imageResult;
      ImageView imageResult = ViewBindings.findChildViewById(rootView, id);
      if (imageResult == null) {
        break missingId;
      }

      id = R.id.imageSelected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      id = R.id.inputPrompt;
      TextInputLayout inputPrompt = ViewBindings.findChildViewById(rootView, id);
      if (inputPrompt == null) {
        break missingId;
      }

      id = R.id.progressGeneration;
      LinearProgressIndicator progressGeneration = ViewBindings.findChildViewById(rootView, id);
      if (progressGeneration == null) {
        break missingId;
      }

      id = R.id.progressResultImage;
      ProgressBar progressResultImage = ViewBindings.findChildViewById(rootView, id);
      if (progressResultImage == null) {
        break missingId;
      }

      id = R.id.progressWallet;
      ProgressBar progressWallet = ViewBindings.findChildViewById(rootView, id);
      if (progressWallet == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvChangeImage;
      TextView tvChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeImage == null) {
        break missingId;
      }

      id = R.id.tvErrorCode;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tvGenerateHint;
      TextView tvGenerateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateHint == null) {
        break missingId;
      }

      id = R.id.tvProgressDescription;
      TextView tvProgressDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDescription == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvProgressTitle;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      id = R.id.tvResultInfo;
      TextView tvResultInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvResultInfo == null) {
        break missingId;
      }

      id = R.id.tvSelectedFile;
      TextView tvSelectedFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedFile == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // Last lookup: getting past this check means all 38 child views were found.
      id = R.id.tvWalletCaption;
      TextView tvWalletCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletCaption == null) {
        break missingId;
      }

      // The root is cast here, after every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException only once all of its children have been found.
      return new ActivityImageEditBinding((ConstraintLayout) rootView, animSnow, bottomActionBar,
          btnBack, btnChooseImage, btnGenerate, btnHistory, btnNewEdit, btnOpenResult,
          btnRefreshBalance, btnRetry, cardError, cardImagePicker, cardProgress, cardResult,
          chipCandy, chipForest, chipSpace, editPrompt, groupEmptyImage, imageResult, imageSelected,
          inputPrompt, progressGeneration, progressResultImage, progressWallet, scrollContent,
          tvChangeImage, tvErrorCode, tvErrorMessage, tvErrorTitle, tvGenerateHint,
          tvProgressDescription, tvProgressPercent, tvProgressTitle, tvResultInfo, tvSelectedFile,
          tvWalletBalance, tvWalletCaption);
    }
    // Converts the failing numeric id back to its resource name, of the form package:id/entry. For
    // example, the name ends in id/btnRetry when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the name appended, so callers never receive a binding
    // that has a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
