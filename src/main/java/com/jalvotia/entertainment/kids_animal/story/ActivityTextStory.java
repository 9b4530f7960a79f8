/*
 * Shows one story or poem received through intent extras and streams its narration from soundUrl
 * through the shared G.mediaPlayer. onCreate binds the views and loads the picture, either from a
 * URL or by drawable name. It then hands play-button setup to loadSound. A tap runs
 * togglePlayback: with no player, it builds one, prepares it asynchronously and starts it in
 * startPlaybackPrepared; with an existing player, it pauses or resumes. setupSeekBar keeps the
 * seek bar in whole seconds and posts a refresh every second on handler, which onDestroy clears.
 * The back callback calls G.stopMusic before finishing.
 */
package com.jalvotia.entertainment.kids_animal.story;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bumptech.glide.Glide;
import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.RoundRectCornerImageView;

import java.io.IOException;

public class ActivityTextStory extends BaseActivityM {

    public TextView txt_header, txt_text;
    public RoundRectCornerImageView iv_thumbnail;
    public String title, text, picIndex, picUrl, soundUrl;
    public ImageView imgBtnPlayMusic, imgShareText;
    public AppCompatSeekBar seekPlayer;
    public ProgressBar progress_circular;
    public Handler handler;

    /**
     * Registered in onCreate with enabled set to true, so it takes over back presses for this
     * screen.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            G.stopMusic();
            finish();
        }
    };

    private void onShareClick(View view) {
        view.startAnimation(G.clickAnimFast);
        shareStory();
    }

    /**
     * Completion listener set in setupSeekBar. It rewinds the bar and restores the play icon but
     * keeps the player, so the next tap takes the resume branch of togglePlayback.
     */
    public final void onPlaybackCompleted(MediaPlayer mp) {

        seekPlayer.setProgress(0);
        imgBtnPlayMusic.setImageResource(R.drawable.icon_play_poem);

    }

    /**
     * Runs first on every tap: it animates the button and shows a wait message. Each outcome of
     * togglePlayback then calls one of the helpers that dismiss progressDialog.
     */
    public final void onPlayAnimationStart(View view) {

        view.startAnimation(G.scaleFadeAnim);
        showProgress(getString(R.string.wait));
    }

    public final void hideDialogAfterPlay() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Prepared listener. Separate try blocks ensure a failed start still sizes the bar and closes
     * the dialog. After a good start, setupSeekBar sees isPlaying true and switches to the pause
     * icon.
     */
    public final void startPlaybackPrepared(MediaPlayer mp) {
        try {
            mp.start();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        try {
            setupSeekBar();
            runOnUiThread(this::hideDialogAfterPlay);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void hideDialogOnError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Used when no network is found before a player is created. G.mediaPlayer stays null, so the
     * next tap tries again.
     */
    public final void showNoInternetToast() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(ActivityTextStory.this, getResources().getString(R.string.internet_disconnect), Toast.LENGTH_SHORT).show();

    }

    public final void hideDialogOnPause() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clicks arrive on the UI thread, so each runOnUiThread call here runs at once, not later.
     */
    public final void togglePlayback(String soundUrl, View view) {
        runOnUiThread(() -> onPlayAnimationStart(view));

        // A null player means nothing has been prepared yet, or the last attempt failed and was
        // cleared.
        if (G.mediaPlayer == null) {
            if (isNetworkAvailable()) {
                G.mediaPlayer = new MediaPlayer();
                try {
                    G.mediaPlayer.setDataSource(ActivityTextStory.this, Uri.parse(soundUrl));
                    G.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once. Playback, the seek bar and the dialog
                    // dismissal all wait until startPlaybackPrepared fires.
                    G.mediaPlayer.setOnPreparedListener(mp -> startPlaybackPrepared(mp));
                    G.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                        mp.release();
                        // The shared field is cleared only if it still holds this player, so a
                        // player created afterwards is not dropped.
                        if (G.mediaPlayer == mp) {
                            G.mediaPlayer = null;
                        }
                        imgBtnPlayMusic.setImageResource(R.drawable.icon_play_poem);
                        hideDialogOnError();
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    });
                    G.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // setDataSource can throw IOException. The half-built player is released and
                    // the field reset, so the next tap starts over.
                    G.mediaPlayer.release();
                    G.mediaPlayer = null;
                    runOnUiThread(this::hideDialogOnError);
                }
            } else {
                runOnUiThread(this::showNoInternetToast);
            }
        } else {
            runOnUiThread(this::hideDialogOnPause);

            // Existing player: a tap pauses it if it is playing, and otherwise starts it again,
            // including after completion.
            if (G.mediaPlayer.isPlaying()) {
                G.mediaPlayer.pause();
                imgBtnPlayMusic.setImageResource(R.drawable.icon_play_poem);
            } else {
                try {
                    G.mediaPlayer.start();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                imgBtnPlayMusic.setImageResource(R.drawable.icon_pause_poem);
            }
            // Calling setupSeekBar again replaces the refresh loop rather than adding a second
            // one, because it clears handler first.
            setupSeekBar();
        }
    }

    /**
     * Runs on the thread started by loadSound, but it only attaches the listener. The listener
     * itself runs on the UI thread.
     */
    public final void bindPlayButton(String soundUrl) {
        try {
            imgBtnPlayMusic.setOnClickListener(view -> togglePlayback(soundUrl, view));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void loadSound(String soundUrl) {
        try {
            G.appContext = ActivityTextStory.this;
            new Thread(() -> bindPlayButton(soundUrl)).start();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * The download line depends on G.storeVariant (1 to 5). Any other value leaves it empty, so
     * the shared text ends with blank lines.
     */
    public void shareStory() {
        String app_download_text = "";
        switch (G.storeVariant) {
            case 1:
                app_download_text = getString(R.string.share_text1) + "\n" + getString(R.string.share_link_bazaar);
                break;
            case 2:
                app_download_text = getString(R.string.share_text1) + "\n" + getString(R.string.share_link_myket);
                break;
            case 3:
                app_download_text = getString(R.string.share_text1) + "\n" + getString(R.string.share_link_IA);
                break;
            case 4:
                app_download_text = getString(R.string.share_text1) + "\n" + getString(R.string.share_link_GP);
                break;
            case 5:
                app_download_text = getString(R.string.share_text1) + "\n" + getString(R.string.share_link_char);
                break;
        }
        String shareTxt = title + "\n" + text + "\n\n\n" + app_download_text;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Every hyphen becomes a line break before sending, so "a-b" is shared as two lines.
        shareTxt = shareTxt.replace('-', '\n');
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();

        applyLocale();
        setContentView(R.layout.activity_text_story);

        getOnBackPressedDispatcher().addCallback(this, backCallback);
        txt_text = findViewById(R.id.txt_text);
        txt_header = findViewById(R.id.txtHeader);
        iv_thumbnail = findViewById(R.id.imgMain);
        imgBtnPlayMusic = findViewById(R.id.imgBtnPlayMusic);
        iv_thumbnail = findViewById(R.id.imgMain);
        seekPlayer = findViewById(R.id.seekPlayer);
        imgShareText = findViewById(R.id.imgShareText);
        progress_circular = findViewById(R.id.progress_circular);


        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        picIndex = getIntent().getStringExtra("picIndex");
        picUrl = getIntent().getStringExtra("picUrl");
        soundUrl = getIntent().getStringExtra("soundUrl");
        // handler carries the one-second seek bar refresh and is cleared in onDestroy.
        handler = new Handler();
        txt_header.setText(title);
        txt_text.setText(text);
        iv_thumbnail.setRadius(30);

        initBanner();

        // A picUrl of "0" falls back to picIndex, which then goes through the same test. A value
        // containing "http" loads through Glide; anything else is looked up as a drawable name in
        // this package.
        if (picUrl.equals("0")) {
            picUrl = picIndex;
        }

        if (picUrl.contains("http")) {
            Glide.with(this)
                    .load(picUrl)
                    .centerCrop()
                    .into(iv_thumbnail);
        } else {
            int resId = getResources().getIdentifier(picUrl, "drawable", getPackageName());
            iv_thumbnail.setImageResource(resId);
        }

        imgBtnPlayMusic.setEnabled(true);
        // loadSound only binds the button. Nothing is streamed until the first tap.
        loadSound(soundUrl);

        imgShareText.setOnClickListener(this::onShareClick);

    }

    @Override
    public void onDestroy() {
        // Stops the repeating seek bar refresh. The shared player is left as it is.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * The bar works in seconds. A 95,400 ms track gives max 95, position 30,500 ms shows as 30,
     * and a drag to 40 seeks to 40,000 ms.
     */
    public final void setupSeekBar() {
        if (G.mediaPlayer != null) {
            // Max and the pause icon change only while playing, so a paused player keeps the
            // earlier max.
            if (G.mediaPlayer.isPlaying()) {
                seekPlayer.setEnabled(true);
                imgBtnPlayMusic.setImageResource(R.drawable.icon_pause_poem);
                seekPlayer.setMax(G.mediaPlayer.getDuration() / 1000);

            }
            G.mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
            // Clearing pending callbacks first leaves exactly one refresh loop running after each
            // call.
            handler.removeCallbacksAndMessages(null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (G.mediaPlayer != null && G.mediaPlayer.isPlaying()) {

                        int mCurrentPosition = G.mediaPlayer.getCurrentPosition() / 1000;
                        seekPlayer.setProgress(mCurrentPosition);
                    }
                    // Re-posts itself every second even while paused, and moves the bar only
                    // during playback.
                    handler.postDelayed(this, 1000);
                }
            });
            seekPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser skips the setProgress calls from the refresh loop and from
                    // onPlaybackCompleted, which would otherwise seek.
                    if (G.mediaPlayer != null && fromUser) {
                        G.mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }
}
