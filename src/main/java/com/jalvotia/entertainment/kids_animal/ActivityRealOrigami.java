/*
 * Plays a numbered origami video full screen in portrait through Media3 ExoPlayer, keeping the
 * display awake. A caller must set the static videoNumber before launch. onCreate derives a title
 * resource and the video URL from it, then startPlayback wires a new player to the PlayerView and
 * starts it. Stopping finishes the activity, and onDestroy frees the player.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public class ActivityRealOrigami extends BaseActivityM {
    /**
     * Replaced in every onCreate from videoNumber before playback reads it.
     */
    public static String videoUrl = "";
    public static String videoNumber;
    public LinearLayout shopLayout;
    public ActivityRealOrigami self;
    public String title;
    public TextView headerText, shopText, messageText;
    public ImageView headerImage, shopImage;
    public PlayerView playerView;
    public ExoPlayer player;

    /**
     * playerView must already be bound. The new player loads the URI, prepares, and begins once
     * data is ready, because play() sets play-when-ready.
     */
    private void startPlayback() {
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(videoUrl));
        player.prepare();
        player.play();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features cannot be added once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyLocale();
        setContentView(R.layout.activity_real_origami);
        bindViews();
        storeSelf();
        applyTypeface();
        G.showBanner(this);
        shopLayout = findViewById(R.id.lnrShop);
        G.instance.hideLayout(shopLayout);
        // For videoNumber "5" the lookup is t_english5; a missing resource gives id 0, and
        // getString then throws Resources.NotFoundException.
        title = G.resources.getString(getResources().getIdentifier("t_english" + videoNumber, "string", G.packageName));
        // The number goes into the file name, e.g. "5" yields real_origami_5.mp4.
        videoUrl = "https://s1.uupload.ir/files/demo_user/demo_user/real_origami/real_origami_" + videoNumber + ".mp4";
        startPlayback();
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            player.pause();
        }
        // Frees the player's decoders and network resources before the fields are cleared.
        player.release();
        player = null;
        playerView = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop means returning to this screen always builds a new player rather than
        // resuming the old one.
        finish();
    }

    public void bindViews() {
        playerView = findViewById(R.id.andExoPlayerView);
        headerImage = findViewById(R.id.imgHeader);
        shopImage = findViewById(R.id.imgShop);
        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);
        messageText = findViewById(R.id.txtMessage);
    }

    public void storeSelf() {
        self = this;
    }

    public void applyTypeface() {
        headerText.setTypeface(G.iranSansBoldFont);
        shopText.setTypeface(G.iranSansBoldFont);
        messageText.setTypeface(G.iranSansBoldFont);
    }
}
