/*
 * Binds the item_explore layout. inflate creates the view tree and passes its root to bind, which
 * looks up five child views by id and returns them with the root ConstraintLayout in final fields,
 * or throws naming the first id it cannot find.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;

public final class ItemExploreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView imageLoading;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayoutCompat layoutTv;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvText;

  /**
   * Only stores its arguments; bind is the path that checks every view exists before this runs.
   */
  public ItemExploreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView imageLoading, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayoutCompat layoutTv, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.imageLoading = imageLoading;
    this.imageView = imageView;
    this.layoutTv = layoutTv;
    this.tvDate = tvDate;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, and a non-null parent only lends it layout params at this
    // point.
    View root = inflater.inflate(R.layout.item_explore, parent, false);
    if (attachToParent) {
      // This call is not guarded, so parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the order imageLoading, imageView, layoutTv, tvDate, tvText and stop at
    // the first null. Example: for a root lacking layoutTv, id is left as R.id.layoutTv, tvDate
    // and tvText are skipped, and the message names layoutTv's resource.
    missingId: {
      id = R.id.imageLoading;
      LottieAnimationView imageLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageLoading == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      // The root is cast only once all five children exist, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ItemExploreBinding((ConstraintLayout) rootView, imageLoading, imageView, layoutTv,
          tvDate, tvText);
    }
    // Converts the failed numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
