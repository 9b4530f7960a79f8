/*
 * Binds the view_smart_image_load layout: a ConstraintLayout root holding a ZoomableImageView and
 * a LottieAnimationView. inflate creates the layout and hands the root to bind. bind finds both
 * children by id and casts the root. If either child cannot be found, bind throws an exception
 * naming that id.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ZoomableImageView;

public final class ViewSmartImageLoadBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * Filled from the view with id R.id.ZoomableImageView.
     */
    public final ZoomableImageView zoomableImageView;

    /**
     * Filled from the view with id R.id.imageLoading, so the field name and the id name differ.
     */
    public final LottieAnimationView loadingAnimation;

    public ViewSmartImageLoadBinding(ConstraintLayout rootLayout,
            ZoomableImageView zoomableImageView, LottieAnimationView loadingAnimation) {
        this.rootLayout = rootLayout;
        this.zoomableImageView = zoomableImageView;
        this.loadingAnimation = loadingAnimation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewSmartImageLoadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment comes from addView and happens
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.view_smart_image_load, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSmartImageLoadBinding bind(@NonNull View rootView) {
        // id holds the lookup in progress. When the labelled block is left by break, it identifies
        // the missing child for the error message.
        int id;
        missingId: {
            id = R.id.ZoomableImageView;
            ZoomableImageView zoomableImageView = ViewBindings.findChildViewById(rootView, id);
            if (zoomableImageView == null) {
                break missingId;
            }

            id = R.id.imageLoading;
            LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            // The root is cast only after both children were found. A root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new ViewSmartImageLoadBinding((ConstraintLayout) rootView, zoomableImageView,
                    loadingAnimation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
