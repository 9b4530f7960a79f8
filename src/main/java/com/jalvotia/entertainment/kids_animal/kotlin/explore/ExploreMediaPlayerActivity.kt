/*
 * Plays one media URL taken from intent extras. onCreate sets the title and back button and, for
 * audio, shows either the cover image or a placeholder text. The ExoPlayer lives only between
 * onStart and onStop: it is built, attached and started in onStart, and detached and released in
 * onStop. No position is kept, so returning to the screen builds a new player that starts from the
 * beginning, and a blank URL closes the screen instead.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.jalvotia.entertainment.kids_animal.databinding.ActivityExploreMediaPlayerBinding
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener

class ExploreMediaPlayerActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_MEDIA_URL = "extra_media_url"
        const val EXTRA_COVER_URL = "extra_cover_url"
        const val EXTRA_IS_AUDIO = "extra_is_audio"
    }

    private lateinit var binding: ActivityExploreMediaPlayerBinding
    private var player: ExoPlayer? = null

    /**
     * Each access reads the intent again; a missing extra becomes an empty string, or false for
     * isAudio.
     */
    private val mediaUrl: String
        get() = intent.getStringExtra(EXTRA_MEDIA_URL) ?: ""

    private val coverUrl: String
        get() = intent.getStringExtra(EXTRA_COVER_URL) ?: ""

    private val isAudio: Boolean
        get() = intent.getBooleanExtra(EXTRA_IS_AUDIO, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExploreMediaPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvTitle.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        binding.btnBack.setSafeClickListener { finish() }

        // Video shows neither the cover nor the placeholder, and audio shows exactly one of them,
        // depending on whether coverUrl is blank.
        val hasCover = isAudio && coverUrl.isNotBlank()
        binding.imageCover.visibility = if (hasCover) View.VISIBLE else View.GONE
        binding.tvAudioPlaceholder.visibility = if (isAudio && coverUrl.isBlank()) View.VISIBLE else View.GONE

        if (isAudio && coverUrl.isNotBlank()) {
            binding.imageCover.loadImage(coverUrl)
        }
        // Audio uses a transparent shutter instead of the black one used for video.
        binding.playerView.setShutterBackgroundColor(if (isAudio) Color.TRANSPARENT else Color.BLACK)
    }

    override fun onStart() {
        super.onStart()
        // The check runs before any player is built, so a blank URL finishes the screen without
        // creating one.
        if (mediaUrl.isBlank()) {
            finish()
            return
        }
        // setPlayWhenReady(true) starts playback as soon as prepare has buffered enough.
        player = ExoPlayer.Builder(this).build().also { exoPlayer ->
            binding.playerView.player = exoPlayer
            exoPlayer.setMediaItem(MediaItem.fromUri(mediaUrl))
            exoPlayer.prepare()
            exoPlayer.setPlayWhenReady(true)
        }
    }

    override fun onStop() {
        // The view is detached before release so it never holds a released player. Setting the
        // field to null lets onStart build a new player and makes a repeated release a no-op.
        binding.playerView.player = null
        player?.release()
        player = null
        super.onStop()
    }
}
