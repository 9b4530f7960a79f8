/*
 * Shows a splash screen with a video, a logo and an animated app name, then opens ActivityMain
 * after 2.5 seconds. An intent carrying a package name or a link skips the splash and forwards its
 * extras to ActivityMain, whether it arrives in onCreate or later in onNewIntent. Both paths set
 * the navigated flag and check it first, so ActivityMain is started at most once from here. The
 * main-thread handler holds the pending timer, which a deep link or onDestroy cancels.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

public class ActivitySplash extends Activity {
    public ImageView imgLogo;
    /**
     * Holds the code chosen by applyLocale, "fa" or "en", which is also copied into
     * G.languageCode.
     */
    public String language;
    public SharedPreferences preferences;
    public boolean navigated = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String videoUri;
    public VideoView videoView;

    /**
     * Returns true only when it has started ActivityMain and is finishing this activity, so the
     * caller must stop. It returns false for a null intent, after an earlier navigation, or when
     * the package name and the link are both missing or blank.
     */
    public final boolean handleDeepLink(Intent intent) {
        if (intent == null) {
            return false;
        }

        if (navigated) {
            return false;
        }

        // The "packageName" key is tried first, and "package_name" is read only when the first is
        // absent or blank.
        String packageName = trimOrNull(intent.getStringExtra("packageName"));
        if (packageName == null) {
            packageName = trimOrNull(intent.getStringExtra("package_name"));
        }

        String link = trimOrNull(intent.getStringExtra("link"));

        if (packageName == null && link == null) {
            return false;
        }

        navigated = true;
        // Drops the pending delayed goToMain so the splash timer cannot fire after this
        // navigation.
        handler.removeCallbacksAndMessages(null);

        Intent deepIntent = new Intent(this, ActivityMain.class);
        // Every extra is forwarded unchanged, not only the two keys checked above.
        if (intent.getExtras() != null) {
            deepIntent.putExtras(intent.getExtras());
        }
        deepIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(deepIntent);
        finish();

        return true;
    }

    public final void onVideoPrepared(MediaPlayer mp) {
        videoView.start();
    }

    /**
     * Runs from the 2500 ms delayed post. It does nothing when a deep link already navigated or
     * the activity is going away.
     */
    public final void goToMain() {
        if (navigated || isFinishing() || isDestroyed()) {
            return;
        }
        navigated = true;
        Intent mainIntent = new Intent(this, ActivityMain.class);
        startActivity(mainIntent);
        finish();
    }

    public void applyLocale() {
        // Only G.storeVariant values 4 and 6 consult the device language, picking "fa" when it is
        // "fa" and "en" otherwise. Every other variant always gets "fa".
        boolean isRTL = (G.storeVariant == 4 || G.storeVariant == 6);

        if (isRTL) {
            if (Locale.getDefault().getLanguage().equals("fa")) {
                this.language = "fa";
            } else {
                this.language = "en";
            }
        } else {
            this.language = "fa";
        }
        G.languageCode = this.language;
        Locale newLocale = new Locale(this.language);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the shared Resources configuration, so strings and layouts loaded afterwards use
        // this language.
        configuration.locale = newLocale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Maps null, empty and whitespace-only values to null, so one null check covers all of them; "
     * x " becomes "x".
     */
    public final String trimOrNull(String value) {
        if (value == null) {
            return null;
        }

        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A handled deep link has already finished this activity, so none of the splash setup
        // below runs.
        if (handleDeepLink(getIntent())) {
            return;
        }

        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setRequestedOrientation(1);
        // Must run before setContentView so the layout inflates with the chosen language.
        applyLocale();
        setContentView(R.layout.activity_splash);
        this.preferences = G.appContext.getApplicationContext().getSharedPreferences("ANIMALSETTINGS11", 0);
        G.isAudioEnabled = false;

        // This only ever sets lockVideo to true and never clears it.
        if (this.preferences.getBoolean("isUserLockVideo", false)) {
            this.preferences.edit().putBoolean("lockVideo", true).apply();
        }

        this.videoView = findViewById(R.id.videoview);
        this.imgLogo = findViewById(R.id.imgLogo);

        this.videoUri = "android.resource://" + getPackageName() + "/2131886266";
        this.videoView.requestFocus();
        this.videoView.setVideoURI(Uri.parse(this.videoUri));
        this.imgLogo.setImageResource(R.drawable.logo_mr_ghooghooli);

        // Playback starts only after the video has been prepared.
        this.videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));

        // Navigation happens after 2.5 s however far the video has played.
        this.handler.postDelayed(this::goToMain, 2500L);

        TextView textView = findViewById(R.id.textAppName);
        textView.setTypeface(G.lalehZarFont);
        textView.setText(getResources().getString(R.string.app_name));
        textView.startAnimation(G.enterJumpSlowAnim);
    }

    @Override
    public void onDestroy() {
        // Removes the pending goToMain so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent. The deep link check then
        // runs again, still guarded by navigated.
        setIntent(intent);
        handleDeepLink(intent);
    }
}
