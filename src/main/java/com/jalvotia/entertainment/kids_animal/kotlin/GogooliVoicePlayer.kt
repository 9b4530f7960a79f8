/*
 * Plays one short voice clip at a time from the app's raw resources, and plays each voice at most
 * once per calendar day. `play` and `stopPlayback` only post work to the main looper, so
 * `currentPlayer`, `currentVoice` and `playToken` are only read and changed on the main thread.
 * Each request bumps `playToken` and releases the previous player before preparing a new one
 * asynchronously. The prepared callback checks the token it captured, so a stale preparation is
 * discarded. A `SharedPreferences` entry per voice name holds the day key of its last successful
 * start.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.RawRes
import com.jalvotia.entertainment.kids_animal.R
import java.util.Calendar

object GogooliVoicePlayer {
    private val mainHandler = Handler(Looper.getMainLooper())

    private var currentPlayer: MediaPlayer? = null
    private var currentVoice: GogooliVoice? = null
    /**
     * Incremented by every new playback request and by `stopPlayback`; a prepared callback whose
     * captured value no longer matches knows it has been superseded.
     */
    private var playToken = 0L

    @Keep
    enum class GogooliVoice(@RawRes val rawResId: Int) {
        CHAT(R.raw.chat),
        DIALOG_CLOSE(R.raw.dialog_close),
        GAME_HOME(R.raw.game_home),
        KINDERGARTEN(R.raw.kindergarten),
        WELCOME(R.raw.welcom),
        WALLET(R.raw.wallet),
        IMAGE_EDIT(R.raw.image_edite),
        SOUND_GALLERY(R.raw.sound_galley),
        VIDEO(R.raw.video),
        IMAGE(R.raw.image)
    }

    @JvmStatic
    fun play(context: Context, voice: GogooliVoice) {
        val appContext = context.applicationContext
        // Posting keeps all state changes on the main thread, whatever thread the caller is on.
        mainHandler.post {
            startPlayback(appContext, voice)
        }
    }

    private fun startPlayback(context: Context, voice: GogooliVoice) {

        val prefs: SharedPreferences = context.getSharedPreferences("gogooli_voice_play_history", Context.MODE_PRIVATE)
        // A repeated request for the voice that is already preparing or playing is ignored rather
        // than restarting it.
        if (currentVoice == voice) {
            return
        }

        // Each voice is played at most once per day
        val lastPlay = prefs.getInt(voice.name, 0)
        if (lastPlay == dayKey()) return

        // The token is taken before `stopCurrent`, so any callback still pending from the old
        // player sees a mismatch.
        val token = ++playToken
        stopCurrent()

        val player = MediaPlayer()
        currentPlayer = player
        currentVoice = voice

        try {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )

            player.setDataSource(
                context,
                Uri.parse("android.resource://${context.packageName}/${voice.rawResId}")
            )
            player.setOnPreparedListener { preparedPlayer ->

                // A newer request or a stop happened while preparing
                if (currentPlayer !== preparedPlayer || playToken != token) {
                    releaseSafely(preparedPlayer)
                    return@setOnPreparedListener
                }

                val currentDayKey = dayKey()
                // This is checked again when preparation finishes, because the day record may have
                // been written after the request was accepted.
                if (prefs.getInt(voice.name, 0) == currentDayKey) {
                    stopCurrent()
                    return@setOnPreparedListener
                }

                try {
                    preparedPlayer.start()
                    // The day is recorded only after `start` succeeds, so a failed start leaves
                    // the voice playable again today.
                    prefs.edit().putInt(voice.name, currentDayKey).apply()
                } catch (e: RuntimeException) {
                    Log.e("GogooliVoicePlayer", "Unable to start: ${voice.name}", e)
                    stopCurrent()
                }
            }

            player.setOnCompletionListener {
                releasePlayer(it)
            }

            player.setOnErrorListener { failedPlayer, what, extra ->
                Log.e("GogooliVoicePlayer", "Playback error: what=$what extra=$extra")
                releasePlayer(failedPlayer)
                // Returning true marks the error as handled, so `MediaPlayer` does not also invoke
                // the completion listener.
                true
            }

            player.prepareAsync()
        } catch (e: Exception) {
            Log.e("GogooliVoicePlayer", "Unable to play: ${voice.name}", e)
            releasePlayer(player)
        }
    }

    @JvmStatic
    fun stopPlayback() {
        mainHandler.post {
            playToken++
            stopCurrent()
        }
    }

    private fun dayKey(): Int {
        val calendar = Calendar.getInstance()
        // Day 45 of a year gives year*1000 + 45. Because the day of year never exceeds 366, every
        // date maps to a distinct key.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }

    private fun stopCurrent() {
        val player = currentPlayer ?: return
        currentPlayer = null
        currentVoice = null
        releaseSafely(player)
    }

    private fun releasePlayer(player: MediaPlayer) {
        // Only the current player also clears `currentPlayer` and `currentVoice`; a stale player
        // is just released.
        if (currentPlayer === player) {
            stopCurrent()
        } else {
            releaseSafely(player)
        }
    }

    private fun releaseSafely(player: MediaPlayer) {
        // Each step is wrapped separately, so a failure in one, for example on an already released
        // player, does not skip the rest. Listeners are cleared before release.
        runCatching { player.setOnPreparedListener(null) }
        runCatching { player.setOnCompletionListener(null) }
        runCatching { player.setOnErrorListener(null) }
        runCatching { player.release() }
    }
}
