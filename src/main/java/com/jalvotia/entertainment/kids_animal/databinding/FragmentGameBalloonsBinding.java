/*
 * Binds the fragment_game_balloons layout, whose root is a ConstraintLayout. inflate creates the
 * tree without attaching, optionally adds it to a parent, then calls bind. bind finds seven
 * required children by id and builds the binding, or throws naming the first id it could not find.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class FragmentGameBalloonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView repeatButton;

  /**
   * Filled from the imageMain id.
   */
  @NonNull
  public final AppCompatImageView mainImage;

  /**
   * Filled from the rlt_drawing id.
   */
  @NonNull
  public final RelativeLayout drawingLayout;

  @NonNull
  public final AppCompatTextView answerText;

  /**
   * Filled from the tvText id.
   */
  @NonNull
  public final AppCompatTextView text;

  /**
   * Filled from the txtGuide id.
   */
  @NonNull
  public final AppCompatTextView guideText;

  public FragmentGameBalloonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView repeatButton,
      @NonNull AppCompatImageView mainImage, @NonNull RelativeLayout drawingLayout,
      @NonNull AppCompatTextView answerText, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView guideText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.repeatButton = repeatButton;
    this.mainImage = mainImage;
    this.drawingLayout = drawingLayout;
    this.answerText = answerText;
    this.text = text;
    this.guideText = guideText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBalloonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBalloonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not parent, is what bind searches. A
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_game_balloons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBalloonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnRepeat;
      AppCompatImageView repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.imageMain;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.rlt_drawing;
      RelativeLayout drawingLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawingLayout == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      AppCompatTextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.txtGuide;
      AppCompatTextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. This cast runs only after
      // all seven lookups succeed.
      return new FragmentGameBalloonsBinding((ConstraintLayout) rootView, backButton, repeatButton,
          mainImage, drawingLayout, answerText, text, guideText);
    }
    // Turns the numeric id into its resource name for the NullPointerException message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
