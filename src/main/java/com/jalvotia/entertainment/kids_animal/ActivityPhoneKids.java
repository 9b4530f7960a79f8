/*
 * Simulates a toy phone that rings after a short quiet pause. A background thread keeps polling
 * while the activity is active; when the main phone fragment is shown and G.isLoaded is false, it
 * draws a delay between 5 and 10 seconds, marks G.isLoaded true and starts a countdown on the UI
 * thread. When the countdown ends, the ringing fragment is shown unless a touch (any touch sets
 * G.isBannerShown) or playing music got in the way, in which case G.isLoaded is cleared so the
 * thread starts a new countdown. Pressing back while ringing returns to the main fragment and
 * clears G.isLoaded, which starts the cycle again.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvotia.entertainment.kids_animal.fragments.FragmentMainPhoneKids;
import com.jalvotia.entertainment.kids_animal.fragments.FragmentPhoneKidsRinging;

import helper.MathHelper;

public class ActivityPhoneKids extends BaseActivityM {
    /**
     * Keeps the polling thread running; it is volatile so the thread sees the change made in
     * onDestroy or in the back handler.
     */
    public volatile boolean active;
    public SharedPreferences myPreferences;
    /**
     * Written on the UI thread and read by the polling thread, which is why it is volatile.
     */
    public volatile Fragment currentFragment;
    public RelativeLayout screenLayout;
    /**
     * Seconds left in the current countdown; it is set by the polling thread and counted down by
     * the timer.
     */
    public int countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_phone_kids); //activity layout
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    // Back during a call hangs up and goes back to waiting; back from any other
                    // fragment closes the activity.
                    if (currentFragment instanceof FragmentPhoneKidsRinging) {
                        G.isLoaded = false;
                        switchFragment(new FragmentMainPhoneKids(), "Main");
                        G.playSoundOnce("phone_kids_hangup");
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    active = false;
                    finish();
                    if (G.mediaPlayer != null) {
                        G.mediaPlayer.release();
                        G.mediaPlayer = null;
                    }
                }
            }
        });

        //---------  for first time show dialog  -------
        if (needStartupDialog()) {
            // The startup notice is shown until its OK button is pressed; closing it any other way
            // shows it again on the next launch.
            showConfirmDialog(getResources().getString(R.string.if_you_dont_touch) , R.color.red_coloring);
        }

        // The flag and the main fragment must be set before the thread starts, so that the first
        // poll already arms a countdown.
        active = true;
        G.isLoaded = false;
        switchFragment(new FragmentMainPhoneKids(), "Main");
        screenLayout = findViewById(R.id.lnrPhoneKidsScreen);
        // The loop runs without pausing, so this work must stay off the UI thread.
        Thread thd = new Thread(
                new Runnable() {
                    public void run() {
                        waitForCall();
                    }
                }
        );
        thd.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Each touch anywhere in the activity is recorded, and the running countdown then ends
        // without ringing.
        G.isBannerShown = true;
        return super.dispatchTouchEvent(ev);

    }

    public void showConfirmDialog(String msg, int iconRes) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        TextView txtExplain = dialog.findViewById(R.id.txtExplain);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        ImageView dialogHeader = dialog.findViewById(R.id.imgHeaderDialog);

        dialogHeader.setImageResource(R.drawable.icon_dialog_header);
        txtExplain.setTypeface(G.iranSansBoldFont);
        btnOk.setTypeface(G.iranSansBoldFont);

        txtExplain.setText(msg);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStartupDialogHidden();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public final boolean needStartupDialog() {
        // Mode 0 is MODE_PRIVATE; the flag defaults to true, so the dialog appears until it has
        // been confirmed once.
        myPreferences = getSharedPreferences("ACTIVTYPHONEKIDS", 0);
        return myPreferences.getBoolean("SHOWDIALOG", true);
    }

    public final void saveStartupDialogHidden() {
        myPreferences = getSharedPreferences("ACTIVTYPHONEKIDS", 0);
        SharedPreferences.Editor myEditor = myPreferences.edit();
        myEditor.putBoolean("SHOWDIALOG", false);
        myEditor.apply();
    }

    public void switchFragment(Fragment fragment, String nextAnim) {
        if (fragment != null) {
            // Set before the commit so that the polling thread sees the new fragment right away.
            currentFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // The "Main" name sets only enter and exit animations; any other name also sets
            // animations for popping the back stack.
            if (nextAnim.equals("Main")) {
                transaction.setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.slide_out_right
                );
            } else {
                transaction.setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                );
            }
            transaction.replace(
                    R.id.content_frame,
                    currentFragment);
            transaction.addToBackStack(nextAnim);
            transaction.commit();
        }
    }

    public void startCountdown() {
        // Runs for countdown seconds and ticks once a second; for example, a countdown of 7 gives
        // a 7000 ms timer.
        new CountDownTimer(countdown * 1000L, 1000L) {

            @Override
            public void onTick(long arg0) {
                // The tick lowers the field for logging and cancels the timer once the field is
                // already zero.
                if (countdown > 0) {
                    countdown--;
                    Log.i("COUNTDOWN ", String.valueOf(countdown));
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                try {
                    // A touch or playing music cancels this ring, and clearing G.isLoaded makes
                    // the polling thread start a new countdown.
                    if (G.isBannerShown || G.isMusicPlaying) {
                        G.isLoaded = false;
                    } else {
                        switchFragment(new FragmentPhoneKidsRinging(), "ringing");
                    }
                    // Cleared so that only touches during the next countdown can block it.
                    G.isBannerShown = false;
                } catch (Exception e) {
                    Log.e("COUNTDOWN ", "onFinish failed", e);
                    G.isLoaded = false;
                }
                countdown = 0;
            }
        }.start();
    }

    public void waitForCall() {
        while (active) {
            // G.isLoaded acts as an "already armed" flag, so only one countdown runs for each stay
            // on the main fragment.
            if (currentFragment instanceof FragmentMainPhoneKids && !G.isLoaded) {
                countdown = MathHelper.randomBetween(5, 10);
                G.isLoaded = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        startCountdown();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the polling loop; without this the thread would keep spinning after the activity is
        // gone.
        active = false;
        super.onDestroy();
    }
}
