/*
 * Plays one video, picked by a numeric picture id, with Media3 ExoPlayer. onCreate builds the
 * screen and restores the saved position and play flag. It then resolves the id from saved state,
 * intent extras or the last id played, and passes it to playByPicId, which maps it to a URL in
 * videoUrls and calls startPlayer. If that fails, the activity finishes. playbackPosition and
 * playWhenReady are shared state: the lifecycle callbacks copy them out of the player, and
 * startPlayer applies them to each new player.
 */
package com.jalvotia.entertainment.kids_animal;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public class ActivityAparat extends BaseActivityM {

    /**
     * Static, so the last resolved URL and id outlive this instance within the process;
     * resolvePicId uses lastPicId as its final fallback when no other source gives an id.
     */
    public static String videoUrl = "";
    public static String lastPicId;

    public LinearLayout admobLayout;
    public TextView downloadText;
    public PlayerView playerView;
    public ExoPlayer player;
    public long playbackPosition;
    public boolean playWhenReady = true;
    public String picId;
    public String title;

    public ImageView headerImage;
    public TextView headerText;
    public ImageView videoAdImage;
    public TextView videoAdText;

    public TextView timeText;
    public ImageView deleteImage;

    public ActivityAparat self;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();

        setContentView(R.layout.activity_aparat);

        initBanner();
        initViews();
        storeSelf();
        applyTypefaces();
        loadVideoUrls();
        // Must run before playByPicId so that startPlayer seeks to the restored position and
        // honours the saved play flag.
        restoreState(savedInstanceState);

        picId = resolvePicId(savedInstanceState);
        if (!playByPicId(picId)) {
            releasePlayer();
            finish();
        }

    } // End of onCreate

    @Override
    public void onDestroy() {
        releasePlayer();
        playerView = null;
        self = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Live values are read from the player first; when no player exists, the last captured
        // values are saved instead.
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            playWhenReady = player.getPlayWhenReady();
        }
        outState.putString("state_pic_id", picId);
        outState.putLong("state_playback_position", playbackPosition);
        outState.putBoolean("state_play_when_ready", playWhenReady);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes only if playback was running when onStop captured the flag, so a paused video
        // stays paused.
        if (player != null && playWhenReady) {
            player.play();
        }
    }

    @Override
    public void onStop() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            player.pause();
        }
        super.onStop();
    }

    public void initViews() {
        admobLayout = findViewById(R.id.lnrAdmob);
        downloadText = findViewById(R.id.txtDl);

        // Player view
        playerView = findViewById(R.id.andExoPlayerView);

        headerImage = findViewById(R.id.imgHeader);
        videoAdImage = findViewById(R.id.imgVideoAd);
        headerText = findViewById(R.id.txtHeader);
        videoAdText = findViewById(R.id.txtVideoAd);

        deleteImage = findViewById(R.id.imgDelete);
        timeText = findViewById(R.id.txtTime);

    } // End of initViews

    public void storeSelf() {
        self = ActivityAparat.this;
    }

    public final boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public final void startPlayer(String mediaUrl) {
        // Releasing first keeps a single ExoPlayer; it also stores the old player's position in
        // playbackPosition, so a replacement player resumes where the previous one stopped.
        releasePlayer();
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(mediaUrl));
        player.prepare();
        // Zero means start from the beginning, so no seek is issued.
        if (playbackPosition > 0) {
            player.seekTo(playbackPosition);
        }
        player.setPlayWhenReady(playWhenReady);
    }

    public final boolean playByPicId(String picId) {
        if (isBlank(picId)) {
            Log.e("ActivityAparat", "Cannot play video: picID is missing");
            return false;
        }

        try {
            // Ids are one-based: "3" gives index 2, the third URL, while "0", negative ids or ids
            // past the end are rejected below.
            int requestedPicNumber = Integer.parseInt(picId);
            int videoIndex = requestedPicNumber - 1; // Map picID to zero-based video list
            if (videoIndex < 0 || videoUrls == null || videoIndex >= videoUrls.size()) {
                Log.e("ActivityAparat", "Cannot play video: invalid index=" + videoIndex + ", listSize=" + (videoUrls == null ? 0 : videoUrls.size()));
                return false;
            }

            String resolvedUrl = (String) videoUrls.get(videoIndex);
            if (isBlank(resolvedUrl)) {
                Log.e("ActivityAparat", "Cannot play video: URL is empty for index=" + videoIndex);
                return false;
            }

            lastPicId = picId;
            this.picId = picId;
            // The title key is built from the id, for example t_english3.
            title = getLocalizedString("t_english" + picId);
            videoUrl = resolvedUrl.trim(); // Keep trimmed URL for player initialization
            startPlayer(videoUrl);
            return player != null;
        } catch (NumberFormatException e) {
            Log.e("ActivityAparat", "Cannot play video: invalid picID=" + picId, e);
            return false;
        } catch (Exception e) {
            // Any other failure while building the player is logged and reported as false, so
            // onCreate closes the screen.
            Log.e("ActivityAparat", "Unable to initialize video playback", e);
            return false;
        }
    }

    public final void releasePlayer() {
        // The field is cleared and the view detached before release, so no other code reaches a
        // player that is being released.
        ExoPlayer playerToRelease = player;
        player = null;

        if (playerView != null) {
            playerView.setPlayer(null);
        }

        if (playerToRelease != null) {
            // Captured so that a later startPlayer or state save resumes from this point.
            playbackPosition = playerToRelease.getCurrentPosition();
            playerToRelease.release();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        playbackPosition = savedInstanceState.getLong("state_playback_position", 0L);
        playWhenReady = savedInstanceState.getBoolean("state_play_when_ready", true);
    }

    public final String resolvePicId(Bundle savedInstanceState) {
        String fromSavedState = savedInstanceState == null ? null : savedInstanceState.getString("state_pic_id");
        String fromPicId = getIntent().getStringExtra("pic_id");
        String fromLegacyId = getIntent().getStringExtra("picID");
        String fromActivityState = lastPicId;
        // Priority is saved state, then the pic_id extra, then picID, then the static lastPicId; a
        // blank value falls through to the next source.
        String resolved = !isBlank(fromSavedState) ? fromSavedState : (!isBlank(fromPicId) ? fromPicId : (!isBlank(fromLegacyId) ? fromLegacyId : fromActivityState));
        // Trimmed, or null when every source was blank, which playByPicId then rejects.
        return isBlank(resolved) ? null : resolved.trim();
    }

    public void applyTypefaces() {
        timeText.setTypeface(G.iranSansBoldFont);
        headerText.setTypeface(G.lalehZarFont);
        videoAdText.setTypeface(G.lalehZarFont);
        downloadText.setTypeface(G.iranSansBoldFont);

    } // End of applyTypefaces

} // End of ActivityAparat
