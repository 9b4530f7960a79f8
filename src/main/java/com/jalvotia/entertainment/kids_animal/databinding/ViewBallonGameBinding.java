/*
 * Binds the view_ballon_game layout: a RelativeLayout root holding two AppCompatImageViews and one
 * AppCompatTextView. The inflate overloads build the layout and pass its root to bind. bind casts
 * the root and then resolves the three children by id. If any child is absent, bind throws an
 * exception naming that id instead of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;

public final class ViewBallonGameBinding implements ViewBinding {
    /**
     * Holds the same object as rootLayout, because bind passes the cast rootView for both
     * arguments.
     */
    public final RelativeLayout layout;

    public final RelativeLayout rootLayout;

    public final AppCompatImageView imageAnimal;

    public final AppCompatImageView imageBalloon;

    public final AppCompatTextView tvName;

    public ViewBallonGameBinding(RelativeLayout rootView, RelativeLayout layout,
            AppCompatImageView imageAnimal, AppCompatImageView imageBalloon,
            AppCompatTextView tvName) {
        this.rootLayout = rootView;
        this.layout = layout;
        this.imageAnimal = imageAnimal;
        this.imageBalloon = imageBalloon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the root is never attached and gets no parent-derived layout params.
     */
    @NonNull
    public static ViewBallonGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBallonGameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params. Attaching is left to the addView call,
        // which runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.view_ballon_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBallonGameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root needs no lookup and cannot be reported missing. The cast throws
            // ClassCastException if the layout root is not a RelativeLayout.
            RelativeLayout layout = (RelativeLayout) rootView;

            // Children are looked up in this order: image, balloon, then name. If several are
            // absent, the error reports the first one in this sequence.
            id = R.id.imageAnimal;
            AppCompatImageView imageAnimal = ViewBindings.findChildViewById(rootView, id);
            if (imageAnimal == null) {
                break missingId;
            }

            id = R.id.imageBalloon;
            AppCompatImageView imageBalloon = ViewBindings.findChildViewById(rootView, id);
            if (imageBalloon == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ViewBallonGameBinding((RelativeLayout) rootView, layout, imageAnimal,
                    imageBalloon, tvName);
        }
        // Reached only through a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
