/*
 * Settings screen that shows and stores the user's display and sound choices in the private
 * SharedPreferences file "ANIMALSETTINGS11". onCreate applies the language, inflates the layout,
 * binds the widgets and calls loadSettings to check them from stored values before any change
 * listeners are attached. Each later change to a radio group or name check box updates its field
 * and calls saveSettings, which re-reads every widget, writes all keys in one editor and copies
 * the values into static fields of RecyclerViewAdapter. The video lock switch is handled apart,
 * inside loadSettings, and writes its own keys directly. Share, shop and other-product controls
 * hand off to helpers outside this file.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.CommonKt;

import java.util.Locale;

public class ActivitySettings extends AppCompatActivity {
    public ImageView headerImage;
    public TextView headerText;
    public LinearLayout shopLayout;
    public ImageView shareImage;
    public ImageView shopImage;
    public TextView shopText;
    public TextView otherProductText;


    public RadioGroup showDialogGroup;
    public RadioButton showDialogRadio;
    public RadioButton gifRadio;


    public RadioGroup playSoundGroup;
    public RadioButton animalSoundRadio;
    public RadioButton persianRadio;
    public RadioButton englishRadio;

    public RadioGroup displayPictureGroup;
    public RadioButton originalPictureRadio;
    public RadioButton animationPictureButton;

    public CheckBox persianNameCheck;
    public CheckBox englishNameCheck;

    public SharedPreferences prefs;

    /**
     * These fields mirror the widgets; saveSettings recomputes all of them from widget state
     * before storing, so a stale field value is never saved.
     */
    public boolean showDialog = false;

    public boolean showPersianName = true;
    public boolean showEnglishName = true;
    public SwitchCompat lockSwitch;


    public int soundMode = 0; //0 animal, 1 persian, 2 english sound
    public boolean showOriginalPicture;
    public String language;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Run before setContentView so resources loaded during inflation use the chosen language.
        applyLocale();

        setContentView(R.layout.activity_settings);

        lockSwitch = findViewById(R.id.switchLock);
        otherProductText = findViewById(R.id.txtOtherProduct);
        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);
        headerImage = findViewById(R.id.imgHeader);

        displayPictureGroup = findViewById(R.id.rgDisplayPicture);
        playSoundGroup = findViewById(R.id.rgPlaySound);
        showDialogGroup = findViewById(R.id.rgShowDialog);
        animalSoundRadio = findViewById(R.id.rbAnimalSound);
        englishRadio = findViewById(R.id.rbEnglish);
        persianRadio = findViewById(R.id.rbPersian);
        showDialogRadio = findViewById(R.id.rbShowDialog);
        gifRadio = findViewById(R.id.rbGif);
        originalPictureRadio = findViewById(R.id.rbOriginalPicture);
        animationPictureButton = findViewById(R.id.rbAnimationPicture);
        persianNameCheck = findViewById(R.id.chkPersianName);
        englishNameCheck = findViewById(R.id.chkEnglishName);

        // Called before the change listeners below are attached, so checking widgets from stored
        // values does not trigger saveSettings and rewrite the file while it is still being read.
        loadSettings();



        otherProductText.setVisibility(View.VISIBLE);


        animationPictureButton.setTypeface(G.iranSansBoldFont);
        animalSoundRadio.setTypeface(G.iranSansBoldFont);
        englishRadio.setTypeface(G.iranSansBoldFont);
        persianRadio.setTypeface(G.iranSansBoldFont);

        originalPictureRadio.setTypeface(G.iranSansBoldFont);
        showDialogRadio.setTypeface(G.iranSansBoldFont);
        gifRadio.setTypeface(G.iranSansBoldFont);
        persianNameCheck.setTypeface(G.iranSansBoldFont);
        englishNameCheck.setTypeface(G.iranSansBoldFont);

        otherProductText.setTypeface(G.iranSansBoldFont);
        headerText.setTypeface(G.lalehZarFont);
        shopText.setTypeface(G.lalehZarFont);




        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);
        headerImage = findViewById(R.id.imgHeader);
        // These views are bound only here, after the fonts, and are needed by the click listener
        // set up next.
        shopImage = findViewById(R.id.imgShop);
        shareImage = findViewById(R.id.imgShare);
        shopLayout = findViewById(R.id.lnrShop);

        G.instance.hideLayout(shopLayout);




        // One listener serves three views and branches on the clicked view's id; the shop image
        // and the shop text share one action, and the share image has another.
        View.OnClickListener shareShopClick = butt -> {
            butt.startAnimation(G.clickAnimFast);
            int id = butt.getId();
            if (id == R.id.imgShop || id == R.id.txtShop) {
                butt.startAnimation(G.clickAnimFast);
                G.instance.prepareActivity(ActivitySettings.this);
            } else if (id == R.id.imgShare) {
                G.instance.shareApp(ActivitySettings.this);
            }
        };
        shopImage.setOnClickListener(shareShopClick);
        shopText.setOnClickListener(shareShopClick);
        shareImage.setOnClickListener(shareShopClick);







        otherProductText.setOnClickListener(butt -> {
            // The application context is passed rather than this activity.
            CommonKt.openOtherProducts(getApplicationContext());
        });









        //Assign Events
        playSoundGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The group's checked id is queried rather than the checkedId argument; when no button
            // is checked, the returned id is -1, no branch matches, soundMode keeps its value and
            // the save still runs.
            int checkedButtonId = playSoundGroup.getCheckedRadioButtonId();
            if (checkedButtonId == R.id.rbAnimalSound) {
                soundMode = 0;
            } else if (checkedButtonId == R.id.rbPersian) {
                soundMode = 1;
            } else if (checkedButtonId == R.id.rbEnglish) {
                soundMode = 2;
            }
            saveSettings();
        });

        displayPictureGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking one button in a group unchecks the other, so this listener may fire more
            // than once for a single tap; each call saves the current state again.
            int checkedButtonId = displayPictureGroup.getCheckedRadioButtonId();
            if (checkedButtonId == R.id.rbAnimationPicture) {
                showOriginalPicture =false;
            } else if (checkedButtonId == R.id.rbOriginalPicture) {
                showOriginalPicture = true;
            }
            saveSettings();
        });

        showDialogGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // rbGif maps to false and rbShowDialog to true; saveSettings derives the same value
            // again from the gif button.
            int checkedButtonId = showDialogGroup.getCheckedRadioButtonId();
            if (checkedButtonId == R.id.rbGif) {
                showDialog = false;
            } else if (checkedButtonId == R.id.rbShowDialog) {
                showDialog = true;
            }
            saveSettings();
        });

        englishNameCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The check box state is copied here, but saveSettings re-reads both check boxes
            // anyway.
            showEnglishName = isChecked;
            saveSettings();
        });

        persianNameCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showPersianName = isChecked;
            saveSettings();
        });







    }


    public void loadSettings() {
        // The same file name is used in saveSettings; the keys read here must match the keys
        // written there.
        prefs = getSharedPreferences("ANIMALSETTINGS11", MODE_PRIVATE);
        // Missing keys fall back to defaults: animation picture, animal sound, both names shown,
        // the gif option and the lock off.
        if (prefs.getBoolean("DOSHOWORIGINALPICTURE1", false)) {
            originalPictureRadio.setChecked(true);
            animationPictureButton.setChecked(false);
        } else {
            animationPictureButton.setChecked(true);
            originalPictureRadio.setChecked(false);
        }
        // Only 0, 1 and 2 are handled; any other stored value matches no case and leaves the sound
        // buttons as the layout inflated them.
        switch (prefs.getInt("SOUNDFORPLAY1", 0)) {
            case 0:
                animalSoundRadio.setChecked(true);
                persianRadio.setChecked(false);
                englishRadio.setChecked(false);
                break;
            case 1:
                persianRadio.setChecked(true);
                englishRadio.setChecked(false);
                animalSoundRadio.setChecked(false);
                break;
            case 2:
                englishRadio.setChecked(true);
                persianRadio.setChecked(false);
                animalSoundRadio.setChecked(false);
                break;
        }
        persianNameCheck.setChecked(prefs.getBoolean("SHOWPERSIANNAME1", true));
        englishNameCheck.setChecked(prefs.getBoolean("SHOWENGLISHNAME1", true));
        if (prefs.getBoolean("DOSHOWDIALOG1", false)) {
            showDialogRadio.setChecked(true);
            gifRadio.setChecked(false);
        } else {
            gifRadio.setChecked(true);
            showDialogRadio.setChecked(false);
        }

        boolean isUserLockVideo = prefs.getBoolean("lockVideo", false);
        lockSwitch.setChecked(isUserLockVideo);
        // This listener is set after setChecked, so loading the stored value does not write it
        // back; each toggle stores the same boolean under two keys with two separate asynchronous
        // applies.
        lockSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
            prefs.edit().putBoolean("lockVideo", checked).apply();
            prefs.edit().putBoolean("isUserLockVideo", checked).apply();
        });
    }

    public void saveSettings() {
        // The preferences are fetched again, so this works even if loadSettings has not run,
        // though the widgets must already be bound.
        prefs = getSharedPreferences("ANIMALSETTINGS11", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        showPersianName = persianNameCheck.isChecked();
        showEnglishName = englishNameCheck.isChecked();

        editor.putBoolean("SHOWPERSIANNAME1", showPersianName);
        editor.putBoolean("SHOWENGLISHNAME1", showEnglishName);

        // The checks run in order and a later match overwrites an earlier one; with none checked,
        // soundMode keeps its previous value.
        if (animalSoundRadio.isChecked())
            soundMode = 0;
        if (persianRadio.isChecked())
            soundMode = 1;
        if (englishRadio.isChecked())
            soundMode = 2;
        // Derived from the animation button alone: if neither picture button is checked, the
        // original picture is stored as chosen.
        showOriginalPicture = !animationPictureButton.isChecked();
        showDialog = showDialogRadio.isChecked();
        // This overwrites the line above, so the stored value is the negation of the gif button;
        // for example, gif checked gives false whatever the dialog button shows.
        showDialog = !gifRadio.isChecked();

        editor.putInt("SOUNDFORPLAY1", soundMode);
        editor.putBoolean("DOSHOWORIGINALPICTURE1", showOriginalPicture);
        editor.putBoolean("DOSHOWDIALOG1", showDialog);

        // The values are copied into RecyclerViewAdapter's static fields so code reading them sees
        // the change without reading the preferences file.
        RecyclerViewAdapter.showOriginalPicture = showOriginalPicture;
        RecyclerViewAdapter.soundForPlay = soundMode;
        RecyclerViewAdapter.showPersianName = showPersianName;
        RecyclerViewAdapter.showEnglishName = showEnglishName;
        RecyclerViewAdapter.showDialog = showDialog;

        // apply updates the in-memory preferences at once and writes to disk asynchronously; all
        // keys put above are committed together.
        editor.apply();

    }

    public void applyLocale() {
        // storeVariant 3 or 5 forces Persian, 4 or 6 follows the device language, and any other
        // value also gives Persian.
        if (G.storeVariant == 3 || G.storeVariant == 5)
        {
            language = "fa";
        }
        else if (G.storeVariant == 4 || G.storeVariant == 6) {
            // Only an exact "fa" device language keeps Persian; for example, storeVariant 4 on a
            // device whose default language is "en" gives "en", and any other language also gives
            // "en".
            if (Locale.getDefault().getLanguage().equals("fa")) {
                {
                    language = "fa";
                }
            }
            else {
                language = "en";
            }
        }
        else {
            language = "fa";
        }
        // The chosen code is also stored in G.languageCode.
        G.languageCode = language;
        Locale locale = new Locale(language);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Pushing the locale into the resources configuration makes strings loaded afterwards,
        // including those in the layout inflated next, resolve for that language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


}
