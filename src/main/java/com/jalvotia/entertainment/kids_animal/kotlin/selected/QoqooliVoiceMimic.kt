/*
 * Records the microphone into a temporary m4a file in the cache directory, then plays it back with
 * a pitch and speed picked at random from a range chosen by animal id, plus a quiet raw sound
 * effect on top. Call startRecording first; stopRecordingAndPlay stops the recorder and hands the
 * shared recordingFile to playRecording, which starts both players. The recorder, player and
 * effectPlayer fields keep the live media objects between calls, and the optional Listener is told
 * about each stage and about any error. clearCachedRecordings removes leftover files that carry
 * the same name prefix that createTempFile uses.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.selected

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.PlaybackParams
import android.os.Build
import com.jalvotia.entertainment.kids_animal.kotlin.getRawId
import java.io.File
import kotlin.random.Random

class QoqooliVoiceMimic(
    private val context: Context,
    private val listener: Listener?
) {
    /**
     * Set by startRecording and cleared to null by stopRecording.
     */
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var effectPlayer: MediaPlayer? = null
    /**
     * Temp file from the latest startRecording; it stays set after stopRecording so it can be
     * played back, and it keeps its old value if createTempFile throws.
     */
    private var recordingFile: File? = null

    /**
     * Every call goes through ?. so a null listener simply silences all notifications.
     */
    interface Listener {
        fun onRecordingStart()
        fun onRecordingStopped()
        fun onPlaybackStart()
        fun onPlaybackComplete()
        fun onError(message: String)
    }

    /**
     * Ranges fed to randomInRange; pitch and speed are PlaybackParams multipliers where 1.0 leaves
     * the sound unchanged.
     */
    data class AnimalVoiceConfig(
        val pitchMin: Float,
        val pitchMax: Float,
        val speedMin: Float,
        val speedMax: Float
    )

    // ------------------ کنترل فایل‌های موقت ------------------
    fun clearCachedRecordings() {
        try {
            // listFiles gives null when the directory can't be listed, and ?. turns that into a
            // no-op; any exception during deletion is swallowed.
            context.cacheDir.listFiles()?.forEach {
                if (it.name.startsWith("qoqooli_")) it.delete()
            }
        } catch (_: Exception) { }
    }

    // ------------------ تنظیم صدا برای هر حیوان ------------------
    fun getVoiceConfig(animalId: Int): AnimalVoiceConfig {
        // Ids 0 to 74 each have a range; any other id gets all 1.0, so playback keeps its recorded
        // pitch and speed. For example, id 4 gives a pitch between 0.6 and 0.8, lower than the
        // recording.
        return when (animalId) {
            0  -> AnimalVoiceConfig(2.2f, 2.8f, 1.6f, 2.0f)
            1  -> AnimalVoiceConfig(2.4f, 2.8f, 1.7f, 2.0f)
            2  -> AnimalVoiceConfig(2.0f, 2.6f, 1.4f, 1.8f)
            3  -> AnimalVoiceConfig(2.1f, 2.7f, 1.5f, 1.9f)
            4  -> AnimalVoiceConfig(0.6f, 0.8f, 0.6f, 0.9f)
            5  -> AnimalVoiceConfig(0.45f, 0.65f, 0.5f, 0.8f)
            6  -> AnimalVoiceConfig(1.8f, 2.3f, 1.3f, 1.6f)
            7  -> AnimalVoiceConfig(2.0f, 2.6f, 1.4f, 1.8f)
            8  -> AnimalVoiceConfig(1.9f, 2.4f, 1.5f, 1.8f)
            9  -> AnimalVoiceConfig(2.0f, 2.7f, 1.5f, 1.9f)
            10 -> AnimalVoiceConfig(1.7f, 2.2f, 1.2f, 1.5f)
            11 -> AnimalVoiceConfig(0.45f, 0.7f, 0.5f, 0.8f)
            12 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            13 -> AnimalVoiceConfig(2.1f, 2.7f, 1.6f, 1.9f)
            14 -> AnimalVoiceConfig(2.0f, 2.6f, 1.4f, 1.7f)
            15 -> AnimalVoiceConfig(2.1f, 2.7f, 1.5f, 1.8f)
            16 -> AnimalVoiceConfig(1.3f, 1.6f, 0.9f, 1.1f)
            17 -> AnimalVoiceConfig(0.8f, 1.1f, 0.7f, 1.0f)
            18 -> AnimalVoiceConfig(2.0f, 2.6f, 1.6f, 1.9f)
            19 -> AnimalVoiceConfig(2.3f, 2.8f, 1.7f, 2.0f)
            20 -> AnimalVoiceConfig(2.0f, 2.6f, 1.4f, 1.7f)
            21 -> AnimalVoiceConfig(1.9f, 2.4f, 1.4f, 1.7f)
            22 -> AnimalVoiceConfig(1.2f, 1.6f, 0.9f, 1.2f)
            23 -> AnimalVoiceConfig(1.5f, 1.9f, 1.1f, 1.4f)
            24 -> AnimalVoiceConfig(0.7f, 1.0f, 0.7f, 0.9f)
            25 -> AnimalVoiceConfig(1.8f, 2.3f, 1.4f, 1.7f)
            26 -> AnimalVoiceConfig(1.9f, 2.4f, 1.4f, 1.7f)
            27 -> AnimalVoiceConfig(1.6f, 2.1f, 1.2f, 1.5f)
            28 -> AnimalVoiceConfig(1.0f, 1.3f, 0.8f, 1.1f)
            29 -> AnimalVoiceConfig(1.9f, 2.4f, 1.4f, 1.7f)
            30 -> AnimalVoiceConfig(2.1f, 2.7f, 1.6f, 1.9f)
            31 -> AnimalVoiceConfig(1.4f, 1.8f, 1.1f, 1.4f)
            32 -> AnimalVoiceConfig(1.3f, 1.7f, 1.0f, 1.3f)
            33 -> AnimalVoiceConfig(0.6f, 0.8f, 0.6f, 0.9f)
            34 -> AnimalVoiceConfig(0.9f, 1.2f, 0.8f, 1.0f)
            35 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            36 -> AnimalVoiceConfig(1.4f, 1.7f, 1.1f, 1.3f)
            37 -> AnimalVoiceConfig(2.2f, 2.8f, 1.6f, 1.9f)
            38 -> AnimalVoiceConfig(1.6f, 2.0f, 1.2f, 1.5f)
            39 -> AnimalVoiceConfig(1.3f, 1.7f, 1.1f, 1.3f)
            40 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            41 -> AnimalVoiceConfig(2.0f, 2.6f, 1.4f, 1.8f)
            42 -> AnimalVoiceConfig(1.1f, 1.5f, 1.0f, 1.2f)
            43 -> AnimalVoiceConfig(1.2f, 1.6f, 0.9f, 1.2f)
            44 -> AnimalVoiceConfig(1.9f, 2.4f, 1.5f, 1.8f)
            45 -> AnimalVoiceConfig(2.0f, 2.6f, 1.6f, 1.9f)
            46 -> AnimalVoiceConfig(1.4f, 1.8f, 1.1f, 1.4f)
            47 -> AnimalVoiceConfig(2.1f, 2.7f, 1.6f, 1.9f)
            48 -> AnimalVoiceConfig(1.4f, 1.8f, 1.1f, 1.4f)
            49 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            50 -> AnimalVoiceConfig(2.0f, 2.6f, 1.4f, 1.8f)
            51 -> AnimalVoiceConfig(2.2f, 2.8f, 1.6f, 1.9f)
            52 -> AnimalVoiceConfig(1.1f, 1.5f, 0.9f, 1.1f)
            53 -> AnimalVoiceConfig(1.6f, 2.1f, 1.2f, 1.5f)
            54 -> AnimalVoiceConfig(1.7f, 2.2f, 1.3f, 1.6f)
            55 -> AnimalVoiceConfig(1.8f, 2.3f, 1.4f, 1.7f)
            56 -> AnimalVoiceConfig(2.0f, 2.6f, 1.6f, 1.9f)
            57 -> AnimalVoiceConfig(1.9f, 2.4f, 1.5f, 1.8f)
            58 -> AnimalVoiceConfig(1.2f, 1.6f, 1.0f, 1.2f)
            59 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            60 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            61 -> AnimalVoiceConfig(1.5f, 1.9f, 1.2f, 1.4f)
            62 -> AnimalVoiceConfig(1.4f, 1.8f, 1.1f, 1.3f)
            63 -> AnimalVoiceConfig(1.8f, 2.3f, 1.4f, 1.7f)
            64 -> AnimalVoiceConfig(1.8f, 2.3f, 1.4f, 1.7f)
            65 -> AnimalVoiceConfig(1.3f, 1.7f, 1.0f, 1.3f)
            66 -> AnimalVoiceConfig(1.4f, 1.8f, 1.1f, 1.3f)
            67 -> AnimalVoiceConfig(1.5f, 1.9f, 1.2f, 1.4f)
            68 -> AnimalVoiceConfig(2.0f, 2.6f, 1.5f, 1.8f)
            69 -> AnimalVoiceConfig(0.8f, 1.0f, 0.7f, 0.9f)
            70 -> AnimalVoiceConfig(0.5f, 0.7f, 0.5f, 0.8f)
            71 -> AnimalVoiceConfig(2.0f, 2.6f, 1.6f, 1.9f)
            72 -> AnimalVoiceConfig(1.2f, 1.5f, 1.0f, 1.3f)
            73 -> AnimalVoiceConfig(1.0f, 1.4f, 0.9f, 1.1f)
            74 -> AnimalVoiceConfig(2.3f, 2.8f, 1.7f, 2.0f)
            else -> AnimalVoiceConfig(1.0f, 1.0f, 1.0f, 1.0f)
        }
    }

    // ------------------ پخش صدای ضبط شده ------------------
    fun playRecording(file: File, animalId: Int) {
        val config = getVoiceConfig(animalId)
        // Fires before preparation, so on failure the listener sees start and then onError, never
        // onPlaybackComplete.
        listener?.onPlaybackStart()

        // Holds the player as soon as it is built, because a throw inside apply skips the
        // assignment to player and the catch still has to release it.
        var pending: MediaPlayer? = null
        try {
            player = MediaPlayer().also { pending = it }.apply {
                setDataSource(file.absolutePath)
                prepare()

                // Values are drawn anew on each call, so the same recording sounds a little
                // different every time.
                val params = PlaybackParams().apply {
                    pitch = randomInRange(config.pitchMin, config.pitchMax)
                    speed = randomInRange(config.speedMin, config.speedMax)
                }
                playbackParams = params

                // When the recording ends, the effect player is released too, which stops it if it
                // is still sounding.
                setOnCompletionListener {
                    listener?.onPlaybackComplete()
                    effectPlayer?.release()
                    release()
                }
                start()
                // The effect starts at once and overlaps the recording's playback.
                playSound(animalId)
            }
        } catch (e: Exception) {
            pending?.release()
            listener?.onError("خطا در پخش: ${e.message}")
        }
    }

    /**
     * The raw resource name is "s" plus id + 1, so id 0 looks up s1; an unknown name returns
     * silently. Volume is applied equally to both channels.
     */
    fun playSound(id: Int, volume: Float = 0.1f) {
        val resId = context.getRawId("s${id + 1}") ?: return
        try {
            // create returns null on failure, which leaves effectPlayer null. Returning true from
            // the error listener marks the error handled, so the completion listener is not also
            // called.
            effectPlayer = MediaPlayer.create(context, resId)?.apply {
                this.setVolume(volume, volume)
                this.setOnCompletionListener {
                    it.release()
                }
                this.setOnErrorListener { mp, _, _ ->
                    mp.release()
                    true
                }
                this.start()
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun randomInRange(min: Float, max: Float): Float {
        // nextFloat lies in [0, 1), so the result lies in [min, max). For example, min 2.0, max
        // 2.6 and nextFloat 0.5 give 2.3; when min equals max, min is returned.
        return Random.nextFloat() * (max - min) + min
    }

    // ------------------ مدیریت ضبط صدا ------------------
    fun startRecording() {
        var pending: MediaRecorder? = null
        try {
            // Fires before the file and recorder are set up, so a failure shows as start followed
            // by onError.
            listener?.onRecordingStart()
            recordingFile = File.createTempFile("qoqooli_", ".m4a", context.cacheDir)

            // API 31 and later use the constructor that takes a Context; both branches configure
            // the recorder the same way.
            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context).also { pending = it }.apply {
                    // MediaRecorder needs this order: source, format, encoder and output file,
                    // then prepare and start; a different order throws IllegalStateException.
                    // Output is AAC in MPEG-4 at 128000 bps and 44100 Hz.
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setAudioEncodingBitRate(128000)
                    setAudioSamplingRate(44100)
                    setOutputFile(recordingFile!!.absolutePath)
                    prepare()
                    start()
                }
            } else {
                MediaRecorder().also { pending = it }.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setAudioEncodingBitRate(128000)
                    setAudioSamplingRate(44100)
                    setOutputFile(recordingFile!!.absolutePath)
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            // Frees the half-built recorder; the recorder field was never assigned in this case.
            pending?.release()
            listener?.onError("خطا در شروع ضبط: ${e.message}")
        }
    }

    fun stopRecordingAndPlay(animalId: Int) {
        // Stopping first finishes writing the file before playback reads it.
        stopRecording()
        recordingFile?.let {
            playRecording(it, animalId)
        } ?: listener?.onError("فایل صوتی پیدا نشد!")
    }

    fun stopRecording() {
        try {
            // stop throws when no valid audio was captured, for example right after start; the
            // exception is ignored so release still runs.
            recorder?.stop()
        } catch (_: Exception) { }
        try {
            recorder?.reset()
            recorder?.release()
        } catch (_: Exception) { }
        // A second call then does nothing to the recorder, but onRecordingStopped still fires
        // every time.
        recorder = null
        listener?.onRecordingStopped()
    }
}
