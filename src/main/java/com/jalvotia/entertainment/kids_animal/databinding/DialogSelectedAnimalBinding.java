/*
 * Binds the dialog_selected_animal layout: inflate builds the tree, and bind resolves seven
 * required children by id, stopping at the first that is missing. The result exposes them as final
 * fields beside the root. Field names do not match the layout ids one to one, so the lookups in
 * bind show which view each field holds.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class DialogSelectedAnimalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Material ShapeableImageView filled from appCompatImageView12, separate from imageAnimal
   * below.
   */
  @NonNull
  public final ShapeableImageView animalImage;

  @NonNull
  public final AppCompatTextView textView8;

  /**
   * Filled from btnSelectAnimal but typed as AppCompatTextView, not a button class; talkingButton
   * likewise comes from btnTalking.
   */
  @NonNull
  public final AppCompatTextView selectAnimalButton;

  @NonNull
  public final AppCompatTextView talkingButton;

  @NonNull
  public final AppCompatImageView imageAnimal;

  /**
   * Filled from the id lottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Plain View from the id view2.
   */
  @NonNull
  public final View divider;

  public DialogSelectedAnimalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView animalImage, @NonNull AppCompatTextView textView8,
      @NonNull AppCompatTextView selectAnimalButton, @NonNull AppCompatTextView talkingButton,
      @NonNull AppCompatImageView imageAnimal, @NonNull LottieAnimationView animationView,
      @NonNull View divider) {
    this.rootView = rootView;
    this.animalImage = animalImage;
    this.textView8 = textView8;
    this.selectAnimalButton = selectAnimalButton;
    this.talkingButton = talkingButton;
    this.imageAnimal = imageAnimal;
    this.animationView = animationView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectedAnimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then applies attachToParent by hand; passing true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.dialog_selected_animal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectedAnimalBinding bind(@NonNull View rootView) {
    int id;
    // Every step records its id first, so leaving the block by break reports the first missing
    // child; e.g. with btnTalking absent, the first three lookups pass and the exception names
    // btnTalking.
    missingId: {
      id = R.id.appCompatImageView12;
      // findChildViewById looks only beneath rootView and yields null when rootView is not a
      // ViewGroup, which makes this first check fail.
      ShapeableImageView animalImage = ViewBindings.findChildViewById(rootView, id);
      if (animalImage == null) {
        break missingId;
      }

      id = R.id.appCompatTextView8;
      AppCompatTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.btnSelectAnimal;
      AppCompatTextView selectAnimalButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAnimalButton == null) {
        break missingId;
      }

      id = R.id.btnTalking;
      AppCompatTextView talkingButton = ViewBindings.findChildViewById(rootView, id);
      if (talkingButton == null) {
        break missingId;
      }

      id = R.id.imageAnimal;
      AppCompatImageView imageAnimal = ViewBindings.findChildViewById(rootView, id);
      if (imageAnimal == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when none of the seven lookups broke out; casting the root assumes a
      // ConstraintLayout.
      return new DialogSelectedAnimalBinding((ConstraintLayout) rootView, animalImage, textView8,
          selectAnimalButton, talkingButton, imageAnimal, animationView, view2);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
