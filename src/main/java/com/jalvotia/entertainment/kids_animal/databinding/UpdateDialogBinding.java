/*
 * Holds typed references to the views of the update_dialog layout, so callers reach its two
 * buttons, three text views and two plain views without repeated lookups. inflate builds the
 * layout and passes its root to bind. bind looks up each child by id in a fixed order. It either
 * returns an instance with every field set or throws an exception naming the first id it could not
 * find. All fields are final and are set once by the constructor.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.button.MaterialButton;

public final class UpdateDialogBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final MaterialButton btnOk;

    public final MaterialButton btnUpdate;

    public final View circle;

    /**
     * Filled from the view with id R.id.divider2, not from an id matching this field's name.
     */
    public final View divider;

    public final AppCompatTextView tvDescription;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvTitleDialog;

    public UpdateDialogBinding(ConstraintLayout rootLayout, MaterialButton btnOk,
            MaterialButton btnUpdate, View circle, View divider, AppCompatTextView tvDescription,
            AppCompatTextView tvTitle, AppCompatTextView tvTitleDialog) {
        this.rootLayout = rootLayout;
        this.btnOk = btnOk;
        this.btnUpdate = btnUpdate;
        this.circle = circle;
        this.divider = divider;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
        this.tvTitleDialog = tvTitleDialog;
    }

    /**
     * Returns the same ConstraintLayout that bind cast from rootView, so it is the outermost view
     * of the layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater use parent only to build layout params. Attaching
        // happens through addView below when asked, so the root is added to parent at most once.
        View root = inflater.inflate(R.layout.update_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateDialogBinding bind(@NonNull View rootView) {
        // After each assignment, id holds the id currently being looked up. After a break it
        // therefore names the view that was missing.
        int id;
        // A failed lookup breaks out of this labelled block, skips the return and falls through to
        // the throw. Lookups run in field order. For example, if btnOk is found and btnUpdate is
        // not, id is R.id.btnUpdate and the error names it.
        missingId: {
            id = R.id.btnOk;
            MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.btnUpdate;
            MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            id = R.id.circle;
            View circle = ViewBindings.findChildViewById(rootView, id);
            if (circle == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTitleDialog;
            AppCompatTextView tvTitleDialog = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDialog == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up. If the layout's root is not a
            // ConstraintLayout, this fails with ClassCastException after every child was found.
            return new UpdateDialogBinding((ConstraintLayout) rootView, btnOk, btnUpdate, circle,
                    divider, tvDescription, tvTitle, tvTitleDialog);
        }
        // getResourceName gives the full package:type/entry name of the id, which makes the
        // message easy to trace to the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
