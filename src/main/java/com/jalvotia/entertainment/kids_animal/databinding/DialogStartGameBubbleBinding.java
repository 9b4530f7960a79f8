/*
 * Binds the dialog_start_game_bubble layout, which holds three RadioButtons, a RadioGroup, an
 * image and start, exit and explanation text views. inflate creates the tree and hands the root to
 * bind, which resolves nine required children in a fixed order. It returns a holder of final
 * fields or throws, naming the first id not found. Selection state lives in the radio views
 * themselves; this class keeps no state of its own beyond the references.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class DialogStartGameBubbleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the id animalSound.
   */
  @NonNull
  public final RadioButton animalSoundButton;

  @NonNull
  public final AppCompatImageView appCompatImageView5;

  /**
   * exitText and startText come from btnExit and btnStart but are typed as AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView exitText;

  @NonNull
  public final AppCompatTextView startText;

  /**
   * englishNameButton and farsiNameButton come from the ids englishName and farsiName.
   */
  @NonNull
  public final RadioButton englishNameButton;

  @NonNull
  public final RadioButton farsiNameButton;

  /**
   * Filled from the id lnrSoundPlay.
   */
  @NonNull
  public final LinearLayoutCompat soundPlayLayout;

  /**
   * Filled from radioGrp; the RadioButtons are found by id anywhere under the root and kept as
   * separate fields, so they are reachable without going through this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView explainText;

  public DialogStartGameBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton animalSoundButton, @NonNull AppCompatImageView appCompatImageView5,
      @NonNull AppCompatTextView exitText, @NonNull AppCompatTextView startText,
      @NonNull RadioButton englishNameButton, @NonNull RadioButton farsiNameButton,
      @NonNull LinearLayoutCompat soundPlayLayout, @NonNull RadioGroup radioGroup,
      @NonNull AppCompatTextView explainText) {
    this.rootView = rootView;
    this.animalSoundButton = animalSoundButton;
    this.appCompatImageView5 = appCompatImageView5;
    this.exitText = exitText;
    this.startText = startText;
    this.englishNameButton = englishNameButton;
    this.farsiNameButton = farsiNameButton;
    this.soundPlayLayout = soundPlayLayout;
    this.radioGroup = radioGroup;
    this.explainText = explainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartGameBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true the root is added to parent here, which must
    // then be non-null, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.dialog_start_game_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartGameBubbleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id at the first missing child; e.g. if
    // lnrSoundPlay is absent, the six earlier lookups pass and its resource name is reported.
    missingId: {
      id = R.id.animalSound;
      // The search covers only descendants of rootView and returns null when rootView is not a
      // ViewGroup, so such a root fails on animalSound.
      RadioButton animalSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (animalSoundButton == null) {
        break missingId;
      }

      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      id = R.id.btnExit;
      AppCompatTextView exitText = ViewBindings.findChildViewById(rootView, id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.btnStart;
      AppCompatTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.englishName;
      RadioButton englishNameButton = ViewBindings.findChildViewById(rootView, id);
      if (englishNameButton == null) {
        break missingId;
      }

      id = R.id.farsiName;
      RadioButton farsiNameButton = ViewBindings.findChildViewById(rootView, id);
      if (farsiNameButton == null) {
        break missingId;
      }

      id = R.id.lnrSoundPlay;
      LinearLayoutCompat soundPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayLayout == null) {
        break missingId;
      }

      id = R.id.radioGrp;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.txtExplain;
      AppCompatTextView explainText = ViewBindings.findChildViewById(rootView, id);
      if (explainText == null) {
        break missingId;
      }

      // All nine views were found to get here; the root cast requires a ConstraintLayout.
      return new DialogStartGameBubbleBinding((ConstraintLayout) rootView, animalSoundButton,
          appCompatImageView5, exitText, startText, englishNameButton, farsiNameButton,
          soundPlayLayout, radioGroup, explainText);
    }
    // Maps the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
