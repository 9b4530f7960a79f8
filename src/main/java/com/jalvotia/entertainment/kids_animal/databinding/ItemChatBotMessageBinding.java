/*
 * Wraps the item_chat_bot_message layout in an object whose final fields hold its root
 * ConstraintLayout and ten child views. inflate creates the tree from the layout without attaching
 * it to parent, adds it afterwards if asked, then hands the root to bind. bind searches for the
 * ten ids in a fixed order and either constructs the binding or throws for the first id it cannot
 * find. The fields are set once in the constructor, so a binding keeps referring to the same views
 * for its lifetime.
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

public final class ItemChatBotMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView5;

  @NonNull
  public final AppCompatImageView appCompatImageView6;

  @NonNull
  public final AppCompatTextView appCompatTextView14;

  @NonNull
  public final ConstraintLayout btnCopy;

  @NonNull
  public final ConstraintLayout btnShare;

  @NonNull
  public final ShapeableImageView imageBot;

  @NonNull
  public final ShapeableImageView imageItemBot;

  @NonNull
  public final ConstraintLayout layoutBotMessage;

  @NonNull
  public final LottieAnimationView loadingChat;

  @NonNull
  public final AppCompatTextView tvMessage;

  /**
   * Stores the given views as they are, with no lookups or checks. bind is the path that ensures
   * all of them come from the same root.
   */
  public ItemChatBotMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView5,
      @NonNull AppCompatImageView appCompatImageView6,
      @NonNull AppCompatTextView appCompatTextView14, @NonNull ConstraintLayout btnCopy,
      @NonNull ConstraintLayout btnShare, @NonNull ShapeableImageView imageBot,
      @NonNull ShapeableImageView imageItemBot, @NonNull ConstraintLayout layoutBotMessage,
      @NonNull LottieAnimationView loadingChat, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.appCompatImageView5 = appCompatImageView5;
    this.appCompatImageView6 = appCompatImageView6;
    this.appCompatTextView14 = appCompatTextView14;
    this.btnCopy = btnCopy;
    this.btnShare = btnShare;
    this.imageBot = imageBot;
    this.imageItemBot = imageItemBot;
    this.layoutBotMessage = layoutBotMessage;
    this.loadingChat = loadingChat;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBotMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false and a non-null parent, the inflater uses parent only to create
    // layout params for the root and does not add it. The attaching below therefore happens once,
    // and only when requested.
    View root = inflater.inflate(R.layout.item_chat_bot_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemChatBotMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result jumps out of the block to the throw below. Example: if every view up to
    // imageBot is present but imageItemBot is absent, id equals R.id.imageItemBot when the break
    // runs, and layoutBotMessage, loadingChat and tvMessage are never searched.
    missingId: {
      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView6;
      AppCompatImageView appCompatImageView6 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView6 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView14;
      AppCompatTextView appCompatTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView14 == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      ConstraintLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ConstraintLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.imageBot;
      ShapeableImageView imageBot = ViewBindings.findChildViewById(rootView, id);
      if (imageBot == null) {
        break missingId;
      }

      id = R.id.imageItemBot;
      ShapeableImageView imageItemBot = ViewBindings.findChildViewById(rootView, id);
      if (imageItemBot == null) {
        break missingId;
      }

      id = R.id.layoutBotMessage;
      ConstraintLayout layoutBotMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotMessage == null) {
        break missingId;
      }

      id = R.id.loadingChat;
      LottieAnimationView loadingChat = ViewBindings.findChildViewById(rootView, id);
      if (loadingChat == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemChatBotMessageBinding((ConstraintLayout) rootView, appCompatImageView5,
          appCompatImageView6, appCompatTextView14, btnCopy, btnShare, imageBot, imageItemBot,
          layoutBotMessage, loadingChat, tvMessage);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, and that
    // text is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is raised explicitly with that message; it does not come from
    // dereferencing a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
