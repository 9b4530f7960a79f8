/*
 * Binds the item_explore_load_state2 layout, whose root is a LinearLayout, to four child views
 * held in final fields. inflate creates the tree and always finishes in bind. bind returns a
 * binding only after every id is found, and throws for the first one that is not.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ItemExploreLoadState2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnRetryLoadMore;

  @NonNull
  public final ProgressBar progressLoadMore;

  @NonNull
  public final AppCompatTextView tvLoadMoreError;

  @NonNull
  public final AppCompatTextView tvLoadMoreText;

  public ItemExploreLoadState2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnRetryLoadMore, @NonNull ProgressBar progressLoadMore,
      @NonNull AppCompatTextView tvLoadMoreError, @NonNull AppCompatTextView tvLoadMoreText) {
    this.rootView = rootView;
    this.btnRetryLoadMore = btnRetryLoadMore;
    this.progressLoadMore = progressLoadMore;
    this.tvLoadMoreError = tvLoadMoreError;
    this.tvLoadMoreText = tvLoadMoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreLoadState2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root here; when parent is non-null, it is used only to make
    // layout params.
    View root = inflater.inflate(R.layout.item_explore_load_state2, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws even though the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ItemExploreLoadState2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if btnRetryLoadMore and progressLoadMore are found but tvLoadMoreError is not, the
    // break leaves id as R.id.tvLoadMoreError, and tvLoadMoreText is never searched.
    missingId: {
      id = R.id.btnRetryLoadMore;
      AppCompatButton btnRetryLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryLoadMore == null) {
        break missingId;
      }

      id = R.id.progressLoadMore;
      ProgressBar progressLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadMore == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreError;
      AppCompatTextView tvLoadMoreError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreError == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreText;
      AppCompatTextView tvLoadMoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreText == null) {
        break missingId;
      }

      // The cast waits until all four lookups succeed, and the root passed to bind must itself be
      // a LinearLayout.
      return new ItemExploreLoadState2Binding((LinearLayout) rootView, btnRetryLoadMore,
          progressLoadMore, tvLoadMoreError, tvLoadMoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
