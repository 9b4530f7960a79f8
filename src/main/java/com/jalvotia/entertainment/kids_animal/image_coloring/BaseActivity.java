/*
 * Sets up each activity that extends this class on every resume: it applies edge-to-edge insets,
 * forces light mode and sets an orange status bar. It also hides the soft keyboard when a touch
 * lands outside the focused text field. dispatchTouchEvent checks each ACTION_DOWN against
 * getCurrentFocus() with isTouchOutside, and on a hit outside it calls hideKeyboard with that
 * view's window token. The event is then passed on to normal dispatch either way.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jalvotia.entertainment.kids_animal.kotlin.explore.GetimageKt;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        GetimageKt.applyEdgeToEdgeInsets(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        GetimageKt.setStatusBarAppearance(this, com.jalvotia.entertainment.kids_animal.R.color.orange_dark, false);
    }

    /**
     * Returns true only for an EditText touched strictly outside its window-coordinate bounds; any
     * other view, including null, gives false. A point exactly on an edge counts as outside: a
     * field at left 10 and width 100 spans 10 to 110, so x = 110 is outside.
     */
    public final boolean isTouchOutside(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }

        int[] location = {0, 0};
        view.getLocationInWindow(location);

        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            return false;
        }

        return true;
    }

    public final void hideKeyboard(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS lets the system keep a keyboard the user opened
        // explicitly.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View focusedView = getCurrentFocus();

            // Any exception from the check or the hide is swallowed, so the event still reaches
            // the normal dispatch below.
            try {
                if (isTouchOutside(focusedView, ev))
                    hideKeyboard(focusedView.getWindowToken());
            } catch (Exception e) {

            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
