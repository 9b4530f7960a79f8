/*
 * Plays the system key-click sound effect at a percentage volume, using one shared AudioManager
 * that is fetched lazily under a lock.
 */
package com.jalvotia.entertainment.kids_animal.movingbutton.utils

import android.content.Context
import android.media.AudioManager

object AudioUtil {
    private val lock = Any()
    private var audioManager: AudioManager? = null

    @JvmStatic
    fun playSoundEffect(context: Context?, volume: Int) {
        // Volume is a percentage, so 50 becomes 0.5f, and zero or below plays nothing.
        if (volume > 0) {
            getAudioManager(context)!!
                .playSoundEffect(0, volume / 100f)
        }
    }

    fun getAudioManager(context: Context?): AudioManager? {
        synchronized(lock) {
            // Once set, the manager stays cached; a null context before then yields null.
            if (audioManager == null) {
                if (context != null) {
                    audioManager =
                        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                return audioManager
            }
            return audioManager
        }
    }
}
