/*
 * Plays the song for the animal named in animalName, with a GIF, a title and lyrics that follow
 * the song. playMusicOrFallback checks for a "music<name>" raw resource. If one exists, it plays
 * it with countLoop 2. On the first prepare, onMusicPrepared loads the .lrc asset into LrcView and
 * schedules LrcTask once a second. Each tick passes the player position to the lyric view and
 * copies the current line into txtLrcLinear. onMusicCompleted, the onEndLoop callback, restarts
 * the song and clears the timer so the next prepare rebuilds it. If no music exists, the lyrics
 * area is hidden and the "fa<name>" sound plays instead. onDestroy releases the player, the timer,
 * the task and the binding in turn.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jalvotia.entertainment.kids_animal.BaseActivityM
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ActivityGifPlayBinding
import com.jalvotia.entertainment.kids_animal.lyricPlayer.DefaultLrcBuilder
import com.jalvotia.entertainment.kids_animal.lyricPlayer.ILrcView
import com.jalvotia.entertainment.kids_animal.lyricPlayer.LrcRow
import com.jalvotia.entertainment.kids_animal.lyricPlayer.LrcView
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class ActivityGifPlay : BaseActivityM() {


    private var binding: ActivityGifPlayBinding? = null
    /**
     * Throws once binding is null after onDestroy; LrcTask checks the field directly so it can
     * skip instead.
     */
    private fun getBinding(): ActivityGifPlayBinding {
        return binding
            ?: throw IllegalArgumentException("Required value was null.")
    }

    companion object {
        /**
         * Must be set before the activity starts, because every resource name comes from it: with
         * "5" the code loads drawable "g5", string "t_persian5", raw "music5" and asset
         * "lyric/music5.lrc".
         */
        var animalName = ""
    }

    private var lrcView: LrcView? = null
    private var lrcTask: TimerTask? = null
    var mediaPlayer3: MediaPlayer? = null
    private var timer: Timer? = null
    /**
     * Starts false, so the first tap goes to the else branch and mutes. The flag then flips to
     * true, so the next tap restores full volume.
     */
    private var soundOn = false

    private fun setupViews() {
        getBinding().imageBackGround.loadImage(R.drawable.back_gif_home)
        getBinding().imageGifAnimal.loadImage(getDrawableId("g$animalName"))
        getBinding().tvTile.text = getStringByName("t_persian$animalName")
    }


    private fun setupLyrics() {
        lrcView = LrcView(applicationContext, null)
        lrcView = getBinding().lrcView
        // The lyric file's path uses the same suffix as the music resource, so both must exist in
        // pairs.
        val lrc = readAssetText("lyric/music$animalName.lrc")
        val lrcRows = DefaultLrcBuilder().buildRows(lrc)
        lrcView?.setLrc(lrcRows)
        lrcView?.setListener(object : ILrcView.LrcViewListener {
            override fun onSeek(newPosition: Int, row: LrcRow) {
                // Dragging the lyric view seeks the song to the chosen row's time in milliseconds.
                mediaPlayer3?.seekTo(row.time.toInt())
            }
        })
    }

    private fun startMusic() {
        mediaPlayer3?.let { player ->
            player.playMusicLooped(
                context = applicationContext,
                idSound = getRawId("music$animalName"),
                countLoop = 2,
                onPrepared = { onMusicPrepared(it) },
                onEndLoop = { onMusicCompleted() },
                onCompletion = { onMusicStopped(it) }
            )
        }
    }

    private fun onMusicPrepared(mp: MediaPlayer) {
        // A non-null timer means the lyrics and task are already running. stopTimer nulls it, so
        // the next prepare sets them up again.
        if (timer == null) {
            timer = Timer()
            setupLyrics()
            val task = LrcTask()
            lrcTask = task
            // First run is immediate, then every 1000 ms.
            timer?.schedule(task, 0, 1000)
        }
    }

    private fun onMusicCompleted() {
        // Clearing the timer after restarting lets the restarted song's onMusicPrepared create a
        // new Timer, since a cancelled Timer cannot schedule again.
        startMusic() // replay
        stopTimer()
    }

    private fun onMusicStopped(mp: MediaPlayer) {


    }

    inner class LrcTask : TimerTask() {

        var startTime: Long = -1
        var lastText = ""
        override fun run() {
                // run() executes on the Timer thread. lifecycleScope launches on the main
                // dispatcher, so the view updates happen on the UI thread.
                if (binding != null) {
                    lifecycleScope.launch {
                        try {
                            mediaPlayer3?.let { mp ->
                                if (startTime == -1L) startTime = System.currentTimeMillis()

                                val time = mp.currentPosition.toLong()
                                lrcView?.updateTime(time)
                                // The previous line is kept so the animation plays only when the
                                // displayed text actually changes.
                                lastText = getBinding().txtLrcLinear.text.toString()
                                getBinding().txtLrcLinear.text =
                                    lrcView?.currentLrc.toString()
                                if (lastText != getBinding().txtLrcLinear.text) {
                                    // The single-line text animates only while it is the visible
                                    // mode.
                                    if (getBinding().txtLrcLinear.visibility == View.VISIBLE) {
                                        getBinding().txtLrcLinear.animateExpandFade()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    }
                }
        }
    }

    private fun setupClickListeners() {
        getBinding().btnSound.setSafeClickListener() { v ->
            if (soundOn) {
                // صدا فعال بشه
                mediaPlayer3?.setVolume(1f, 1f)
                getBinding().imageSound.setImageResource(R.drawable.ic_sound_new)
            } else {
                //صدا خاموش بشه
                mediaPlayer3?.setVolume(0f, 0f)
                getBinding().imageSound.setImageResource(R.drawable.no_sound)
            }
            soundOn = !soundOn
        }

        getBinding().clickGifView.setSafeClickListener {
            toggleLyrics()
        }
    }

    private fun toggleLyrics() {
        // Each tap on the GIF fades the animal in and switches between the single line and the
        // full scrolling lyric view.
        getBinding().imageGifAnimal.animateFadeIn()

        if (getBinding().txtLrcLinear.visibility == View.VISIBLE) {
            getBinding().txtLrcLinear.visibility = View.GONE
            getBinding().lrcView.visibility = View.VISIBLE
        } else {
            getBinding().txtLrcLinear.visibility = View.VISIBLE
            getBinding().lrcView.visibility = View.GONE
            getBinding().txtLrcLinear.animateExpandFade()
        }
    }

    private fun stopTimer() {
        // Cancelling discards any scheduled LrcTask runs.
        timer?.cancel()
        timer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noOp()
        binding = ActivityGifPlayBinding.inflate(layoutInflater)
        setContentView(getBinding().root)


        G.stopMusic()
        setupClickListeners()
        initBanner()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mediaPlayer3 = MediaPlayer()
        setupViews()
        playMusicOrFallback()
        // The sound toggle appears only when the item has music, matching the branch in
        // playMusicOrFallback.
        getBinding().btnSound.setVisibleAnimated(show = getRawId("music$animalName") != null)
    }


    override fun onDestroy() {
        mediaPlayer3?.apply {
            pause()
            release()
        }
        mediaPlayer3 = null
        timer?.apply {
            cancel()
            purge()
        }
        timer = null
        lrcTask?.cancel()
        lrcTask = null
        // Once binding is null, any LrcTask run still pending skips its work.
        binding = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        if (G.storeVariant == 6)
            finish()
    }

    private fun playMusicOrFallback() {
        // Without music for this item, hide the lyrics and play the "fa" sound once instead.
        if (getRawId("music$animalName") != null) {
            startMusic()
            setupClickListeners()
        } else {
            getBinding().lnrTxtLrc.makeGone()
            // The player made in onCreate is released, and a new one plays the fallback sound.
            mediaPlayer3?.release()
            mediaPlayer3 = MediaPlayer()
            mediaPlayer3?.let { player ->
                player.playMusicLooped(
                    context = applicationContext,
                    idSound = applicationContext.getRawId("fa$animalName")
                )
            }
        }
    }
}
