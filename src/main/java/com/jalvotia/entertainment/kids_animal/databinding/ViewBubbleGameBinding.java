/*
 * Binds the view_bubble_game layout: a RelativeLayout root with two AppCompatImageViews. inflate
 * creates the views and passes the root to bind. bind casts the root and then finds each image by
 * id. bind returns a binding only when both images are present; otherwise it throws an exception
 * that names the absent id.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ViewBubbleGameBinding implements ViewBinding {
    /**
     * Refers to the same RelativeLayout as rootLayout; bind supplies the one cast root for both.
     */
    public final RelativeLayout layout;

    public final RelativeLayout rootLayout;

    public final AppCompatImageView imageAnimal;

    public final AppCompatImageView imageBubble;

    public ViewBubbleGameBinding(RelativeLayout rootView, RelativeLayout layout,
            AppCompatImageView imageAnimal, AppCompatImageView imageBubble) {
        this.rootLayout = rootView;
        this.layout = layout;
        this.imageAnimal = imageAnimal;
        this.imageBubble = imageBubble;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewBubbleGameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBubbleGameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root. The parent only shapes the layout
        // params, and addView below attaches the root when requested.
        View root = inflater.inflate(R.layout.view_bubble_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBubbleGameBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the throw after the block can name whichever view
        // was null.
        int id;
        missingId: {
            // This cast runs before any child lookup. A root of another type fails with
            // ClassCastException rather than the missing-view exception.
            RelativeLayout layout = (RelativeLayout) rootView;

            id = R.id.imageAnimal;
            AppCompatImageView imageAnimal = ViewBindings.findChildViewById(rootView, id);
            if (imageAnimal == null) {
                break missingId;
            }

            // Reached only when imageAnimal was found. With imageAnimal present and imageBubble
            // absent, the error names R.id.imageBubble.
            id = R.id.imageBubble;
            AppCompatImageView imageBubble = ViewBindings.findChildViewById(rootView, id);
            if (imageBubble == null) {
                break missingId;
            }

            return new ViewBubbleGameBinding((RelativeLayout) rootView, layout, imageAnimal,
                    imageBubble);
        }
        // Builds the message from the full resource name of the failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
