/*
 * Binds the item_tools_animal2 layout, whose root is a CardView holding an image and a text view.
 * inflate creates the tree detached, attaches it on request and passes it to bind. bind reuses the
 * root as the cardView field, so rootView and cardView refer to one object. It then looks up the
 * two children and returns the binding, or throws naming the first missing id.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ItemToolsAnimal2Binding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView imageTools;

  @NonNull
  public final AppCompatTextView tvNameTools;

  public ItemToolsAnimal2Binding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView imageTools, @NonNull AppCompatTextView tvNameTools) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageTools = imageTools;
    this.tvNameTools = tvNameTools;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolsAnimal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated CardView itself, which bind casts, rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_tools_animal2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolsAnimal2Binding bind(@NonNull View rootView) {
    // The root card doubles as the cardView field; the remaining children are looked up and
    // the first missing one is reported by its resource name.
    int id;
    missingId: {
      // No id lookup is done for the card: findChildViewById searches only beneath the root, so
      // the root is taken directly and this step cannot break out, though the cast throws
      // ClassCastException if the root is not a CardView.
      CardView cardView = (CardView) rootView;

      id = R.id.imageTools;
      AppCompatImageView imageTools = ViewBindings.findChildViewById(rootView, id);
      if (imageTools == null) {
        break missingId;
      }

      id = R.id.tvNameTools;
      AppCompatTextView tvNameTools = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTools == null) {
        break missingId;
      }

      return new ItemToolsAnimal2Binding((CardView) rootView, cardView, imageTools, tvNameTools);
    }
    // Reached only when imageTools or tvNameTools was absent; id holds the one tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
