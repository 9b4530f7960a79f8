/*
 * Plays an introduction video for the animal chosen by the static animalId, full screen, in
 * portrait and with the screen kept on. The overridden applyLocale picks fa or en before the
 * layout is inflated and publishes the choice in G.languageCode. onCreate binds the views, hides
 * the shop or app rows depending on the store variant, builds the video address from animalId and
 * starts ExoPlayer. onStop finishes the activity, so leaving the screen always leads to onDestroy,
 * which releases the player.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.util.Locale;

public class ActivityIntroduce extends BaseActivityM {
    /**
     * Rebuilt from animalId in every onCreate before startPlayer reads it.
     */
    public static String videoUrl = "";
    /**
     * Must be set by the caller before launch, because it becomes part of the video file name and
     * of the "t_english" string key.
     */
    public static String animalId;
    public TextView headerText, shopText, appText;
    public PlayerView playerView;
    public ExoPlayer player;
    public ActivityIntroduce instance;
    public String englishName;
    public LinearLayout shopLayout, appLayout;
    public ImageView shopImage, headerImage, deleteImage;
    public String language3;

    /**
     * All four shop and app views open the same web page through an ACTION_VIEW intent, which the
     * system hands to a browser.
     */
    private void handleClick(View v) {
        v.startAnimation(G.clickAnimFast);
        switch (v.getId()) {
            case R.id.imgShop:
            case R.id.txtShop:
            case R.id.lnrApp:
            case R.id.txtApp:
                v.startAnimation(G.clickAnimFast);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://kidsapps.example"));
                startActivity(browserIntent);
                break;
        }
    }

    /**
     * Variants 4 and 6 follow the device language, giving fa only for a Persian device and en
     * otherwise; every other variant is forced to fa.
     */
    @Override
    public void applyLocale() {
        if (G.storeVariant == 4 || G.storeVariant == 6) {
            if (Locale.getDefault().getLanguage().equals("fa"))
                language3 = "fa";
            else
                language3 = "en";
        } else {
            language3 = "fa";
        }

        // Published globally so later screens and fonts see the same language choice.
        G.languageCode = language3;
        Locale locale = new Locale(language3);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Updating the configuration before setContentView makes the layout inflate with the
        // chosen locale's strings.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        applyLocale();
        setContentView(R.layout.activity_introduce);

        // Views must be bound before applyFonts and the listener setup, which call methods on
        // them.
        bindViews();
        storeInstance();
        applyFonts();


        // The shop and app rows are looked up only here, so the visibility changes below depend on
        // this step.
        shopLayout = findViewById(R.id.lnrShop);
        appLayout = findViewById(R.id.lnrApp);
        shopText = findViewById(R.id.txtShop);
        shopImage = findViewById(R.id.imgShop);
        // Variant 4 keeps the shop row's space but hides it (INVISIBLE); the check below instead
        // removes the app row from the layout (GONE) for any variant other than 1.
        if (G.storeVariant == 4)
            shopLayout.setVisibility(View.INVISIBLE);

        View.OnClickListener listener = this::handleClick;
        shopImage.setOnClickListener(listener);
        shopText.setOnClickListener(listener);
        appText.setOnClickListener(listener);
        appLayout.setOnClickListener(listener);

        if (G.storeVariant != 1) {
            appLayout.setVisibility(View.GONE);
        }

        // The address is a fixed remote folder plus animalId, e.g. animalId "7" gives a file named
        // intro_animals_7.mp4.
        videoUrl = "https://s1.uupload.ir/files/sampleuser/sampleuser/introduce_animal/intro_animals_" + animalId + ".mp4";
        englishName = getLocalizedString("t_english" + animalId);
        startPlayer();

    }

    @Override
    public void onDestroy() {
        if (playerView != null) player.pause();
        player.release();
        player = null;
        playerView = null;

        super.onDestroy();
    }

    /**
     * Finishing on stop means the video never resumes in the background; coming back requires a
     * new launch, which plays the video again from the start.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }


    //bind Views-------------------------------------------------------------------------------------
    public void bindViews() {
        playerView = findViewById(R.id.andExoPlayerView);
        headerImage = findViewById(R.id.imgHeader);
        deleteImage = findViewById(R.id.imgDelete);
        shopImage = findViewById(R.id.imgShop);

        headerText = findViewById(R.id.txtHeader);
        appText = findViewById(R.id.txtApp);
        shopText = findViewById(R.id.txtShop);
    }

    public void storeInstance() {
        instance = this;
    }

    /**
     * Needs playerView bound and videoUrl set first; prepare followed by play starts streaming as
     * soon as enough data is buffered.
     */
    public final void startPlayer() {
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
    }

    /**
     * Header and shop text use the display font and the app text uses the bold sans font, for
     * every language.
     */
    public void applyFonts() {
        headerText.setTypeface(G.lalehZarFont);
        shopText.setTypeface(G.lalehZarFont);
        appText.setTypeface(G.iranSansBoldFont);
    }
}
