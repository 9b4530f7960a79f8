/*
 * Gives the app's screens a shared base for locale setup, sound playback, ad and banner hooks, app
 * sharing and fixed content lists. The language is chosen from G.storeVariant and the device
 * language code, first in attachBaseContext and again in onCreate, and is stored in lang and
 * G.languageCode. Sound goes through one mediaPlayer field: playSound releases whatever that field
 * holds before creating a new player, and stopSound releases it and clears it. Four loader methods
 * each append 75 entries to public lists that subclasses read after calling them. onResume styles
 * the window and rebuilds the banner each time the screen returns, and onDestroy hides the last
 * banner built.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.StandardBanner;
import com.jalvotia.entertainment.kids_animal.kotlin.UtilsKt;
import com.jalvotia.entertainment.kids_animal.kotlin.explore.GetimageKt;

import helper.MathHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Subclasses depend on its lifecycle overrides calling super, for example onResume builds the
 * banner and styles the status bar, so a subclass that overrides onResume without calling
 * super.onResume gets neither.
 */
public class BaseActivityM extends AppCompatActivity {

    /**
     * Loaded only by initAnimationsAndFont, so all three are null until a subclass calls it.
     */
    public Animation clickAnim, dropAnim, clickAnimFast;
    /**
     * Holds the single player shared by playSound, replaySound and stopSound; because playSound
     * releases the old player before assigning a new one, at most one player created here is live
     * at a time.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set by initAnimationsAndFont from a font file in the assets folder and null before that
     * call.
     */
    public Typeface typeface;

    /**
     * Points to the dialog from the latest showProgress call; nothing in this class dismisses it,
     * so the code that showed it must dismiss it.
     */
    public ProgressDialog progressDialog;

    public ArrayList list = new ArrayList();
    /**
     * Rebuilt by initBanner on each onResume, and onDestroy hides whichever instance it holds at
     * that moment.
     */
    public StandardBanner banner;

    /**
     * Starts empty and is filled by loadAnimalNames with 75 titles in a fixed order.
     */
    public ArrayList<String> animalNames = new ArrayList<>();

    /**
     * The field initializer gives "en", but attachBaseContext runs after construction and
     * overwrites it with the language picked from G.storeVariant, so by onCreate it already holds
     * "fa" or "en".
     */
    public String lang = "en";

    // Method to get a localized string from resources
    public String getLocalizedString(String key) {
        // Get the string ID from the resources
        Context context = getApplicationContext();
        // getIdentifier looks the key up by name at runtime and returns 0 when no string resource
        // has that name.
        int id = context.getResources().getIdentifier(key, "string", getApplication().getPackageName());
        // A key with a matching string resource returns that text in the current locale; an
        // unknown or misspelled key returns the app name instead of throwing.
        if (id == 0) {
            // If ID is 0, return the app name as fallback
            return getString(R.string.app_name);
        } else {
            // Otherwise, return the localized string for the given key
            return getString(id);
        }

    }

    /**
     * Checks Wi-Fi first, then mobile data, then the active network, and returns true at the first
     * one that is connected or still connecting; it reports link state only and does not test
     * whether any server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on devices without that transport, which is why each result
        // is checked for null before isConnectedOrConnecting.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        // This last check covers transports other than Wi-Fi and mobile, such as Ethernet, that
        // the two typed lookups above do not see.
        networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Draws a number from MathHelper.randomInt(1, 100) and calls onRandomPrompt only when it is
     * divisible by 5, so 35 triggers the prompt and 37 does not.
     */
    public void maybeTriggerRandomPrompt() {
        if (MathHelper.randomInt(1, 100) % 5 == 0) {
            onRandomPrompt();
        }
    }

    /**
     * Empty hook for subclasses to override; without an override, maybeTriggerRandomPrompt has no
     * visible effect.
     */
    public void onRandomPrompt() {

    }

    /**
     * Android calls this before onCreate, so wrapping the base context here makes every resource
     * lookup of this activity, including the layout inflated in onCreate, use the chosen locale
     * and layout direction.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Context context = createLocalizedContext(newBase);
        // The wrapped context has to be the one passed to super; passing newBase unchanged would
        // keep the device's own configuration.
        super.attachBaseContext(context);
    }


    /**
     * requestWindowFeature is only accepted before any content is added, so a subclass must call
     * this before setContentView or Android throws.
     */
    public void initAnimationsAndFont() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locks this activity to portrait; each activity that calls this method gets the same
        // lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        clickAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.click_anim);
        dropAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.drop_anim);
        clickAnimFast = AnimationUtils.loadAnimation(getBaseContext(), R.anim.click_anim_fast);

        // createFromAsset reads the file from the app's assets folder and throws when the path
        // does not exist there.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/iranSansBold.ttf");
    }

    /**
     * Completion callback for looping playback; the finished player passed in is not used, because
     * playSound releases whatever the mediaPlayer field holds, which is the finished player unless
     * another sound has replaced it.
     */
    public final void replaySound(final String voiceAddress, final MediaPlayer mp) {
        playSound(voiceAddress, true);
    }

    /**
     * voiceAddress is the name of a file in res/raw without its extension, for example "dog"
     * resolves to R.raw.dog; with isRepeat true the sound loops by building a fresh player after
     * each completion until stopSound or another playSound call releases it.
     */
    public void playSound(String voiceAddress, boolean isRepeat) {
        // Release existing player before creating new one
        if (mediaPlayer != null) {
            // Releasing before reassigning frees the native player and cuts off any sound still
            // playing, so starting a new sound always stops the previous one.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Create new player
        mediaPlayer = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier(voiceAddress, "raw", getPackageName()));
        // MediaPlayer.create returns an already prepared player, so start below needs no prepare
        // call; it returns null when the name resolves to no raw resource, so voiceAddress must
        // name an existing file.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        if (isRepeat) {
            // Each completion calls replaySound, which calls playSound again with isRepeat true:
            // the finished player is released and a new one starts from the beginning of the same
            // sound.
            mediaPlayer.setOnCompletionListener(mp -> replaySound(voiceAddress, mp));
        } else {
            // One-shot playback frees its own player as soon as the sound ends.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp != null) {
                    mp.release();
                }
            });
        }

        mediaPlayer.start();
    }

    /**
     * Appends 75 image URLs numbered 1 to 75 in order, so index i holds image i+1; the list is not
     * cleared first, so a second call leaves 150 entries.
     */
    public void loadImageUrls() {
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_1.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_3.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_4.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_5.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_6.jpg");
        imageUrls.add("https://s15.media.example/files/picfull_vertical/pfull_7_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_8.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_9.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_10.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_11.jpg");
        imageUrls.add("https://s15.media.example/files/picfull_vertical/pfull_12_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_13.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_14.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_15.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_16.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_17.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_18.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_19.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_20.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_21.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_22.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_23.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_24.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_25.jpg");
        imageUrls.add("https://s15.media.example/files/picfull_vertical/pfull_26_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_27.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_28.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_29.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_30.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_31.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_32.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_33.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_34.jpg");
        imageUrls.add("https://s21.media.example/files/picfull_vertical/pfull_35_1.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_36.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_37.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_38.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_39.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_40.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_41.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_42.jpg");
        imageUrls.add("https://s15.media.example/files/picfull_vertical/pfull_43_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_44.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_45.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_46.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_47.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_48.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_49.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_50.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_51.jpg");
        imageUrls.add("https://s15.media.example/files/picfull_vertical/pfull_52_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_53.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_54.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_55.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_56.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_57.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_58.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_59.jpg");
        imageUrls.add("https://s15.media.example/files/picfull_vertical/pfull_60_2.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_61.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_62.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_63.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_64.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_65.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_66.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_67.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_68.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_69.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_70.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_71.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_72.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_73.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_74.jpg");
        imageUrls.add("https://s9.media.example/files/picfull_vertical/pfull_75.jpg");
    }

    /**
     * Appends 75 video URLs numbered 1 to 75 in order, so index i holds video i+1; like the image
     * loader it never clears, so call it once per activity instance.
     */
    public void loadVideoUrls() {
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_1.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_2.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_3.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_4.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_5.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_6.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_7.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_8.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_9.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_10.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_11.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_12.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_13.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_14.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_15.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_16.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_17.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_18.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_19.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_20.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_21.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_22.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_23.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_24.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_25.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_26.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_27.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_28.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_29.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_30.mp4");
        videoUrls.add("https://s9.media.example/files/animal_video_new/animal_31.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_32.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_33.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_34.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_35.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_36.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_37.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_38.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_39.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_40.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_41.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_42.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_43.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_44.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_45.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_46.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_47.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_48.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_49.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_50.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_51.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_52.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_53.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_54.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_55.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_56.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_57.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_58.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_59.mp4");
        videoUrls.add("https://s9.media.example/files/animal_video_new/animal_60.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_61.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_62.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_63.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_64.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_65.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_66.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_67.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_68.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_69.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_70.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_71.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_72.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_73.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_74.mp4");
        videoUrls.add("https://s21.media.example/files/animal_video_new/1/animal_75.mp4");
    }

    /**
     * Picks the language exactly as createLocalizedContext does, but updates this activity's
     * existing Resources in place instead of returning a new context, so it can be used while the
     * activity is already running.
     */
    public void applyLocale() {
        // Variants 4 and 6 follow the device: "fa" when the device language code is "fa",
        // otherwise "en"; every other value, including ones outside 1 to 6, forces "fa", so
        // variant 4 on a German device gives "en" and variant 1 on the same device gives "fa".
        switch (G.storeVariant) {
            case 4:
            case 6:
                lang = Locale.getDefault().getLanguage().equals("fa") ? "fa" : "en";
                break;
            default:
                lang = "fa";
        }
        // The chosen code is stored in G.languageCode as well as in lang.
        G.languageCode = lang;
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Writes the chosen locale into the current configuration so later getString calls on
        // these resources return text in that language.
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Returns a context whose configuration uses the chosen locale and its layout direction, and
     * as side effects sets lang, G.languageCode and the JVM default locale; onCreate calls it only
     * for those side effects.
     */
    public Context createLocalizedContext(Context context) {
        switch (G.storeVariant) {
            case 4:
            case 6:
                lang = Locale.getDefault().getLanguage().equals("fa") ? "fa" : "en";
                break;
            default:
                lang = "fa";
        }
        G.languageCode = lang;
        Locale locale = new Locale(lang);
        // Later calls read Locale.getDefault() again and so see this value rather than the
        // original device setting; the result does not change, since a device on German becomes
        // "en" here and "en" maps back to "en".
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // Ties layout direction to the locale, so "fa" lays out right-to-left and "en"
        // left-to-right.
        config.setLayoutDirection(locale);

        return context.createConfigurationContext(config);
    }


    /**
     * These three lists start empty and are filled only by the load methods in this class.
     */
    public ArrayList<String> videoUrls = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public ArrayList<String> drawVideoUrls = new ArrayList<>();

    /**
     * Appends 75 drawing video URLs numbered 1 to 75 in order, so index i holds drawing video i+1;
     * earlier entries are not cleared.
     */
    public void loadDrawVideoUrls() {
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_1.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_2.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_3.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_4.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_5.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_6.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_7.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_8.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_9.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_10.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_11.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_12.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_13.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_14.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_15.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_16.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_17.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_18.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_19.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_20.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_21.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_22.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_23.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_24.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_25.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_26.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_27.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_28.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_29.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_30.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_31.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_32.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_33.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_34.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_35.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_36.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_37.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_38.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_39.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_40.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_41.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_42.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_43.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_44.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_45.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_46.mp4");
        drawVideoUrls.add("https://s27.media.example/files/real_draw_new/draw_47.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_48.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_49.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_50.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_51.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_52.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_53.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_54.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_55.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_56.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_57.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_58.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_59.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_60.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_61.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_62.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_63.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_64.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_65.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_66.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_67.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_68.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_69.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_70.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_71.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_72.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_73.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_74.mp4");
        drawVideoUrls.add("https://s31.media.example/files/real_draw_new/draw_75.mp4");
    }

    /**
     * Appends 75 titles in a fixed order; like the URL loaders it does not clear the list first,
     * so a second call duplicates every title.
     */
    public void loadAnimalNames() {

        animalNames.add("خرگوش باهوش");
        animalNames.add("خرس کوچولو و زنبور عسل");
        animalNames.add("گربه و روباه");
        animalNames.add("اتحاد کبوتران");
        animalNames.add("گاو شکمو");
        animalNames.add("نهنگ غرغرو");
        animalNames.add("تنبیه کلاغ خبرچین");
        animalNames.add("لک لک مهربون");
        animalNames.add("آقا غوله و بزهای ناقلا");
        animalNames.add("آقا خروسه و شهربازی");
        animalNames.add("جوجه عقاب");
        animalNames.add("فیل کوچولو");
        animalNames.add("قورباغه و گاو نر");
        animalNames.add("بزغاله خجالتی");
        animalNames.add("غاز تخم طلایی");
        animalNames.add("مرغ حنایی");
        animalNames.add("کوالای قهرمان");
        animalNames.add("شیر دانا");
        animalNames.add("میمون تنها");
        animalNames.add("پشه مغرور");
        animalNames.add("موش موشی");
        animalNames.add("جغد دانا");
        animalNames.add("تلاش پاندا");
        animalNames.add("سه بچه خوک");
        animalNames.add("خرس شکمو");
        animalNames.add("مرغابی خاکستری");
        animalNames.add("ببعی");
        animalNames.add("مار زنگی");
        animalNames.add("ببر و مسافر");
        animalNames.add("بهترین دوستها");
        animalNames.add("جیرجیرک و همسایه ها");
        animalNames.add("گرگ و بزغاله کوچولو");
        animalNames.add("گورخر کوچولو");
        animalNames.add("کرگدن و خرمگس");
        animalNames.add("شتر لنگ");
        animalNames.add("جیکو کوچولو");
        animalNames.add("آرزوی زرافه کوچولو");
        animalNames.add("پرنده کوچولو در جنگل");
        animalNames.add("روباه و سنجاب");
        animalNames.add("اسب سواری");
        animalNames.add("سنجاب مهربون");
        animalNames.add("اردک مغرور");
        animalNames.add("پلنگ ها");
        animalNames.add("هزارتا بچه گوزن");
        animalNames.add("جوجه سیمرغ");
        animalNames.add("آرزوی بره کوچولو");
        animalNames.add("الاغ حکیم");
        animalNames.add("شب شکلاتی");
        animalNames.add("اسباب بازی ها");
        animalNames.add("گنجشک فراموش کار");
        animalNames.add("هدهد و ننه گلابی");
        animalNames.add("جوجه کوچولوی زرد");
        animalNames.add("کیه کیه درمیزنه");
        animalNames.add("مارمولک پرنده");
        animalNames.add("پنگوئن های سرزمین برفی");
        animalNames.add("دم طاووس");
        animalNames.add("آدرین و طوطی");
        animalNames.add("بلدرچین و برزگر");
        animalNames.add("پرواز شاهین");
        animalNames.add("بلبل مغرور");
        animalNames.add("قوقولی خان");
        animalNames.add("سگ مهربان در مزرعه");
        animalNames.add("پنبه تنبله کجاست");
        animalNames.add("مسافرت");
        animalNames.add("قرقاول خوش شانس");
        animalNames.add("شغال کوچولو کجایی");
        animalNames.add("آهوی اسراف کار");
        animalNames.add("بچه کانگورو");
        animalNames.add("پرستوی بداخلاق");
        animalNames.add("تمساح دهان گشاد");
        animalNames.add("لاکپشت بدون لاک");
        animalNames.add("کفتار کوچولو و آقا تمساحه");
        animalNames.add("راسوی مهربان");
        animalNames.add("لوری کوچولو");
        animalNames.add("خفاش دیوانه");
    }

    /**
     * Builds the share text from share_text plus a link resource chosen by G.storeVariant, then
     * opens the system chooser from the given activity so the user picks the app to send it with.
     */
    public void shareApp(Activity activity) {
        String content = "";
        // Values 1 to 6 each pick one link resource; any other value matches no case, so content
        // keeps its initial value and no link is added.
        switch (G.storeVariant) {
            case 1:
                content = getString(R.string.share_text) + "\n" + getString(R.string.share_link_bazaar);
                break;
            case 2:
                content = getString(R.string.share_text) + "\n" + getString(R.string.share_link_myket);
                break;
            case 3:
                content = getString(R.string.share_text) + "\n" + getString(R.string.share_link_IA);
                break;
            case 4:
                content = getString(R.string.share_text) + "\n" + getString(R.string.share_link_GP);
                break;
            case 5:
                content = getString(R.string.share_text) + "\n" + getString(R.string.share_link_char);
                break;
            case 6:
                content = getString(R.string.share_text) + "\n" + getString(R.string.share_link_gx);
                break;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Every '-' in the text becomes a line break, including dashes inside the link, so "A-B"
        // is sent as A and B on separate lines.
        share.putExtra(Intent.EXTRA_TEXT, content.replace('-', '\n'));
        // The flag lets the chooser start even when the activity argument is not the one that owns
        // the current task.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /**
     * Looks for a FrameLayout with id bannerHost in the current layout; screens without one get no
     * banner, and the banner field keeps whatever it held before.
     */
    public void initBanner() {
        FrameLayout host = findViewById(R.id.bannerHost);
        if (host == null) return;
        // onResume calls this on every resume, so a new banner is built and shown each time the
        // screen returns to the foreground, and the field then points to the newest one.
        banner = new StandardBanner(this, host);
        banner.show();
    }

    /**
     * Asks UtilsKt.showFullscreenAd to show a fullscreen ad for this activity and passes a
     * callback that does nothing when it runs.
     */
    public void setupUtils() {
        UtilsKt.showFullscreenAd(this, () -> {
            // Java code implementing a Kotlin function that returns Unit must still return a
            // value, and null serves for that here.
            return null;
        });
    }

    /**
     * Shows a new dialog with msg that the back button and outside taps cannot close, so the
     * caller must dismiss progressDialog when its work finishes.
     */
    public void showProgress(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Releases a player that may be null; an error while releasing is dropped.
     */
    public static void releasePlayer(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
        } catch (Exception e) {
            // Only refreshes the exception's stack trace; the exception is neither logged nor
            // rethrown, so callers never see a release failure.
            e.fillInStackTrace();
        }
    }

    /**
     * Releases and clears the shared player, which also ends a repeating sound, because a released
     * player no longer fires its completion listener.
     */
    public void stopSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Clearing the field means a following playSound call finds nothing to release.
                mediaPlayer = null;
            }

        } catch (Exception e) {
            // The stack trace is read and discarded, so any failure while releasing stays inside
            // this method.
            e.getStackTrace();
        }
    }

    /**
     * Sets up the locale side effects and pins light mode before any subclass code runs after its
     * super.onCreate call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned context is discarded; the call runs again here so lang, G.languageCode and
        // the default locale are set for this instance.
        createLocalizedContext(this);
        // setDefaultNightMode applies to the whole app, while setLocalNightMode applies only to
        // this activity; both pin the screen to light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onDestroy() {
        // Hides the banner built by the latest initBanner call before the activity is torn down in
        // super.onDestroy.
        if (banner != null) banner.hide();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Insets, night mode and status bar styling are applied again on every resume, so they are
        // back in place after the user returns from another screen.
        GetimageKt.applyEdgeToEdgeInsets(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Colours the status bar with orange_dark, passing false as the last argument of
        // setStatusBarAppearance.
        GetimageKt.setStatusBarAppearance(this, R.color.orange_dark, false);
        // Runs after the window styling above, building and showing a fresh banner each time the
        // activity resumes.
        initBanner();
    }

}
