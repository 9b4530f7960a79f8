/*
 * Binds the item_chat_me_message layout. bind looks up five child views under a ConstraintLayout
 * root and returns them together in final fields, or throws naming the first id it cannot find.
 * inflate creates the view tree from the layout and sends its root through the same bind.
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

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemChatMeMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView5;

  @NonNull
  public final AppCompatTextView appCompatTextView14;

  @NonNull
  public final ConstraintLayout btnCopy;

  @NonNull
  public final ShapeableImageView imageItemUser;

  @NonNull
  public final AppCompatTextView tvMessage;

  public ItemChatMeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView5,
      @NonNull AppCompatTextView appCompatTextView14, @NonNull ConstraintLayout btnCopy,
      @NonNull ShapeableImageView imageItemUser, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.appCompatImageView5 = appCompatImageView5;
    this.appCompatTextView14 = appCompatTextView14;
    this.btnCopy = btnCopy;
    this.imageItemUser = imageItemUser;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater does not add the root to parent, though a non-null
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.item_chat_me_message, parent, false);
    if (attachToParent) {
      // parent is Nullable in the signature but is used here without a check, so attachToParent
      // true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the order appCompatImageView5, appCompatTextView14, btnCopy,
    // imageItemUser, tvMessage, and the first one that returns null ends the block. Example: for a
    // root with no btnCopy child, id is left as R.id.btnCopy, and imageItemUser and tvMessage are
    // never searched.
    missingId: {
      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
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

      id = R.id.imageItemUser;
      ShapeableImageView imageItemUser = ViewBindings.findChildViewById(rootView, id);
      if (imageItemUser == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views. The cast then requires the root itself
      // to be a ConstraintLayout.
      return new ItemChatMeMessageBinding((ConstraintLayout) rootView, appCompatImageView5,
          appCompatTextView14, btnCopy, imageItemUser, tvMessage);
    }
    // The numeric id is turned into its resource name so that the exception message shows which
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
