/*
 * Shows one picture full screen. onCreate picks the URL at the static imageIndex from imageUrls
 * and loads it with Picasso. It also runs a zoom-in then zoom-out animation, which each tap on the
 * image replays. A notice dialog appears on every launch until its OK button is pressed; that
 * stores a shared-preferences flag that turns it off for good. Back is handled by a registered
 * callback that calls G.stopMusic() and finishes, and onDestroy detaches the animation listener.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ActivityPicFullScreen extends BaseActivityM {
    /**
     * Overwritten from imageUrls in every onCreate before Picasso reads it, so the initial value
     * is never loaded.
     */
    public static String imageUrl = "-";
    /**
     * Static, so the caller sets it before starting the activity; it indexes imageUrls from 0.
     */
    public static int imageIndex;
    public SharedPreferences preferences;
    public ActivityPicFullScreen self;
    public ImageView fullScreenImage;
    public LinearLayout adContainer;
    /**
     * Enabled from construction; registering it with the activity as owner removes it when the
     * activity is destroyed.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            G.stopMusic();
            finish();
        }
    };

    private void onImageClick(View view) {
        animateImage();
    }

    /**
     * Mode 0 is MODE_PRIVATE. The default true means a missing key shows the dialog, so it keeps
     * appearing until disableDialogForever stores false.
     */
    private boolean shouldShowDialog() {
        preferences = getSharedPreferences("ACTIVITYFULLPIC", 0);
        return preferences.getBoolean("SHOWDIALOG", true);
    }

    private void disableDialogForever() {
        preferences = getSharedPreferences("ACTIVITYFULLPIC", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SHOWDIALOG", false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later shouldShowDialog already sees false.
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_pic_full_screen);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        fullScreenImage = findViewById(R.id.imgFullScr);
        adContainer = findViewById(R.id.lnrAdmob);
        loadImageUrls();
        // imageUrls is read only after loadImageUrls(); an imageIndex outside the list throws
        // IndexOutOfBoundsException here.
        imageUrl = imageUrls.get(imageIndex);
        if (shouldShowDialog()) {
            showMessageDialog(getResources().getString(R.string.it_only_needs_internet));
        }
        fullScreenImage.setOnClickListener(this::onImageClick);
        storeSelf();
        initBanner();
        animateImage();
        try {
            // White is shown until the image arrives; anything thrown while starting the load is
            // caught and printed, leaving the screen up without the picture.
            Picasso.get().load(imageUrl).placeholder(R.color.white).into(fullScreenImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        // Window features must be requested before setContentView, or the framework rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message_confirm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // These lookups search the dialog's content set above, so they must follow setContentView.
        TextView explain = dialog.findViewById(R.id.txtExplain);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        ImageView imgHeader = dialog.findViewById(R.id.imgHeaderDialog);
        imgHeader.setImageResource(R.drawable.icon_dialog_header);
        explain.setTypeface(G.iranSansBoldFont);
        btnOk.setTypeface(G.iranSansBoldFont);
        explain.setText(message);
        // Only OK records the choice; closing by back or an outside touch leaves the flag true, so
        // the notice returns next launch.
        btnOk.setOnClickListener(v -> onDialogConfirmed(dialog, v));
    }

    public final void onDialogConfirmed(Dialog dialog, View v) {
        disableDialogForever();
        dialog.dismiss();
    }

    /**
     * Zoom-out has no listener, so one call plays the pair once. The listener is set just after
     * starting, which still works because onAnimationEnd arrives later on the UI thread.
     */
    public void animateImage() {
        Animation zoomIn = G.zoomInAnim;
        Animation zoomOut = G.zoomOutAnim;
        fullScreenImage.startAnimation(zoomIn);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullScreenImage.startAnimation(zoomOut);
            }
        });
    }

    public void storeSelf() {
        self = this;
    }

    @Override
    public void onDestroy() {
        // The anonymous listener holds this activity and sits on an animation object reached
        // through G, so it is detached here to let the activity go.
        G.zoomInAnim.setAnimationListener(null);
        fullScreenImage.clearAnimation();
        super.onDestroy();
    }
}
