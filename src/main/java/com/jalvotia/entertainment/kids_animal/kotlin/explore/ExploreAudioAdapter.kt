/*
 * A paged RecyclerView adapter whose rows each show an audio item's cover, title, play button and
 * seek bar, with one shared ExoPlayer playing at most one item at a time. A tap on a row or its
 * button goes to playItem, which either toggles the current item or switches media, first storing
 * the old item's position in savedPositions by id. Player listener callbacks update only the
 * holder in playingHolder: the buffering spinner, the play/pause icon, the error text, and a 250
 * ms main-thread loop that moves the seek bar during playback. bind re-adopts a holder showing the
 * playing item, and onViewRecycled drops it. Owners call pausePlayback to pause and release to
 * free the player, after which the next attach builds a new one.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.util.CoilUtils
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ItemExploreAudioBinding
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.loadImageWithListeners
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated

class ExploreAudioAdapter :
    BasePagingAdapter<AudioModel, ExploreAudioAdapter.Vh>(DIFF_CALLBACK) {

    companion object {
        /**
         * Items match by id, and a matched item is rebound only when the whole model differs by
         * equality.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AudioModel>() {
            override fun areItemsTheSame(oldItem: AudioModel, newItem: AudioModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: AudioModel, newItem: AudioModel): Boolean {
                return oldItem == newItem
            }
        }
    }
    /**
     * Inner so each holder can read the adapter's player, playingItem and savedPositions.
     */
    inner class Vh(val binding: ItemExploreAudioBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var boundItem: AudioModel? = null

        fun bind(item: AudioModel) = with(binding) {
            boundItem = item
            tvTitle.text = item.title

            // A blank cover shows the placeholder. Otherwise the cover spinner stays visible until
            // the image loader reports success or error.
            val hasCover = item.cover.isNotBlank()
            imageCover.visibility = if (hasCover) View.VISIBLE else View.GONE
            tvPlaceholder.visibility = if (hasCover) View.GONE else View.VISIBLE
            coverProgress.visibility = if (hasCover) View.VISIBLE else View.GONE
            if (hasCover) {
                imageCover.loadImageWithListeners(
                    data = item.cover,
                    onSuccess = { hideCoverProgress(binding) },
                    onError = { showPlaceholder(binding) }
                )
            } else {
                imageCover.setImageDrawable(null)
                coverProgress.makeGone()
            }

            btnPlay.setOnClickListener {
                playItem(item, this@Vh)
            }
            root.setOnClickListener {
                playItem(item, this@Vh)
            }

            // Detaches the listener set up for this view's previous item before max and progress
            // are changed below.
            seekBar.setOnSeekBarChangeListener(null)
            // The playing row shows the live player position and duration. Any other row shows its
            // saved position, or 0, against the model's durationMs.
            val defaultPosition = savedPositions[item.id] ?: 0L
            updateSeekBar(if (playingItem?.id == item.id) player?.currentPosition ?: defaultPosition else defaultPosition,
                if (playingItem?.id == item.id) currentDuration() else item.durationMs)
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // While the user drags, only the time label changes. The seek itself waits for
                    // onStopTrackingTouch.
                    if (!fromUser) return
                    tvTime.text = "${formatTime(progress.toLong() * 1000)} / ${formatTime(durationOf(item))}"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Progress is in seconds, so 75 becomes 75000 ms. The value is saved even when
                    // the item is not playing, so its next playback starts there.
                    val positionMs = (seekBar?.progress ?: 0).toLong() * 1000
                    savedPositions[item.id] = positionMs
                    if (playingItem?.id == item.id) {
                        player?.seekTo(positionMs)
                    }
                }
            })

            // The pause icon and the spinner show only when this row holds the item the player has
            // loaded.
            setPlaying(playingItem?.id == item.id && player?.isPlaying == true)
            setBuffering(playingItem?.id == item.id && player?.playbackState == Player.STATE_BUFFERING)
            tvAudioError.makeGone()
            // Makes this row the target of player callbacks again after it is rebound, for example
            // when it scrolls back into view.
            if (playingItem?.id == item.id) {
                playingHolder = this@Vh
            }
        }

        private fun hideCoverProgress(binding: ItemExploreAudioBinding) {
            binding.coverProgress.makeGone()
        }

        private fun showPlaceholder(binding: ItemExploreAudioBinding) {
            binding.coverProgress.makeGone()
            binding.imageCover.makeGone()
            binding.tvPlaceholder.showAnimated()
        }

        /**
         * Cancels the pending image load and drops the listeners, so a recycled view does not act
         * for its old item.
         */
        fun unbind() {
            boundItem = null
            CoilUtils.dispose(binding.imageCover)
            binding.imageCover.setImageDrawable(null)
            binding.btnPlay.setOnClickListener(null)
            binding.root.setOnClickListener(null)
            binding.seekBar.setOnSeekBarChangeListener(null)
            binding.coverProgress.makeGone()
            binding.playbackProgress.makeGone()
            binding.tvAudioError.makeGone()
        }

        // The seek bar works in whole seconds.
        fun updateSeekBar(currentMs: Long, totalMs: Long) {
            // Example: total 125400 ms and current 61900 ms give max 125, progress 61 and "01:01 /
            // 02:05". With total 0, current is not capped, max becomes 1, progress 0, and the bar
            // is disabled.
            val safeTotalMs = totalMs.coerceAtLeast(0L)
            val safeCurrentMs = currentMs.coerceIn(0L, if (safeTotalMs > 0L) safeTotalMs else Long.MAX_VALUE)
            val maxSeconds = (safeTotalMs / 1000L)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
            val progressSeconds = (safeCurrentMs / 1000L)
                .coerceAtMost(maxSeconds.coerceAtLeast(0).toLong())
                .toInt()

            binding.seekBar.max = maxSeconds.coerceAtLeast(1)
            binding.seekBar.progress = progressSeconds
            binding.seekBar.isEnabled = safeTotalMs > 0L
            binding.tvTime.text = formatProgressText(safeCurrentMs, safeTotalMs)
        }

        /**
         * While buffering, the spinner takes the play button's place.
         */
        fun setBuffering(buffering: Boolean) {
            binding.playbackProgress.visibility = if (buffering) View.VISIBLE else View.GONE
            binding.btnPlay.visibility = if (buffering) View.GONE else View.VISIBLE
        }

        /**
         * Leaves the play icon showing so the next tap can retry through playItem.
         */
        fun showError() {
            binding.playbackProgress.makeGone()
            binding.btnPlay.showAnimated()
            binding.btnPlay.setImageResource(R.drawable.ic_play_sound)
            binding.tvAudioError.showAnimated()
        }

        fun setPlaying(playing: Boolean) {
            binding.btnPlay.setImageResource(
                if (playing) R.drawable.ic_pause_sound else R.drawable.ic_play_sound
            )
        }
    }

    private var recyclerView: RecyclerView? = null
    private var player: ExoPlayer? = null
    /**
     * Can be null while playingItem is still set, when the playing row is off screen, and then UI
     * updates are skipped.
     */
    private var playingHolder: Vh? = null
    private var playingItem: AudioModel? = null
    /**
     * Positions in ms keyed by item id, kept for the adapter's lifetime.
     */
    private val savedPositions = HashMap<Long, Long>()
    private val handler = Handler(Looper.getMainLooper())

    private fun currentDuration(): Long = playingItem?.let { durationOf(it) } ?: 0L

    /**
     * The player's duration is used only for the playing item and only when positive. Otherwise,
     * for example while it is still unknown, the model's durationMs is used.
     */
    private fun durationOf(item: AudioModel): Long {
        val playerDuration = player?.duration ?: 0L
        return if (playingItem?.id == item.id && playerDuration > 0L) playerDuration else item.durationMs
    }

    /**
     * Reschedules itself only while the player is playing, so the loop ends on its own after a
     * pause.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            if (player?.isPlaying == true) {
                handler.postDelayed(this, 250L)
            }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            playingHolder?.setBuffering(playbackState == Player.STATE_BUFFERING)
            when (playbackState) {
                Player.STATE_READY -> updateProgress()
                Player.STATE_ENDED -> {
                    // A finished item's saved position goes back to 0, so its next playback starts
                    // from the beginning.
                    playingItem?.let { savedPositions[it.id] = 0L }
                    playingHolder?.updateSeekBar(0L, currentDuration())
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playingHolder?.setPlaying(isPlaying)
            // On pause, one last refresh leaves the bar at the exact stopped position.
            if (isPlaying) startProgressUpdates() else {
                stopProgressUpdates()
                updateProgress()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            stopProgressUpdates()
            playingHolder?.showError()
        }
    }

    /**
     * Created lazily from the application context, with the listener added once at creation.
     */
    private fun ensurePlayer(rv: RecyclerView): ExoPlayer {
        player?.let { return it }
        return ExoPlayer.Builder(rv.context.applicationContext).build().apply {
            addListener(playerListener)
        }.also { player = it }
    }

    private fun playItem(item: AudioModel, holder: Vh) {
        // Taps do nothing while the adapter is not attached.
        val rv = recyclerView ?: return
        val exoPlayer = ensurePlayer(rv)
        // A tap on the loaded item toggles pause and play, and a finished item restarts from 0.
        if (playingItem?.id == item.id) {
            playingHolder = holder
            if (exoPlayer.isPlaying) {
                exoPlayer.pause()
            } else {
                if (exoPlayer.playbackState == Player.STATE_ENDED) {
                    exoPlayer.seekTo(0L)
                }
                // A player left idle by an error is prepared again before play().
                if (exoPlayer.playbackState == Player.STATE_IDLE) {
                    holder.binding.tvAudioError.makeGone()
                    exoPlayer.prepare()
                }
                exoPlayer.play()
            }
            return
        }

        // The outgoing item's position is saved before setMediaItem replaces it, and its row's
        // icon is reset.
        savePosition()
        playingHolder?.setPlaying(false)
        playingHolder = holder
        playingItem = item
        // The row shows buffering until the state callbacks report otherwise.
        holder.setBuffering(true)
        holder.setPlaying(false)
        exoPlayer.setMediaItem(MediaItem.fromUri(item.audio))
        exoPlayer.prepare()
        // Resumes where this item was last left, either by switching away or by seeking.
        val startPosition = savedPositions[item.id] ?: 0L
        if (startPosition > 0L) {
            exoPlayer.seekTo(startPosition)
        }
        exoPlayer.play()
    }

    private fun savePosition() {
        // Nothing is saved when no item is loaded or no player exists.
        val item = playingItem ?: return
        val position = player?.currentPosition ?: return
        // Negative positions and the end position of a finished item are not stored.
        if (position >= 0L && player?.playbackState != Player.STATE_ENDED) {
            savedPositions[item.id] = position
        }
    }

    private fun startProgressUpdates() {
        // Removing before posting keeps at most one update loop queued.
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
    }

    private fun stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable)
    }

    private fun updateProgress() {
        // Needs a loaded item, a player and a visible playing row, and otherwise does nothing.
        val item = playingItem ?: return
        val exoPlayer = player ?: return
        val holder = playingHolder ?: return
        val total = durationOf(item)
        val current = exoPlayer.currentPosition.coerceAtLeast(0L)
        holder.updateSeekBar(current, total)
    }

    private fun formatProgressText(currentMs: Long, totalMs: Long): String {
        return "${formatTime(currentMs)} / ${formatTime(totalMs)}"
    }

    private fun formatTime(durationMs: Long): String {
        // Example: 3725000 ms is 3725 s, giving "01:02:05", and 65000 ms gives "01:05". Zero or
        // negative input gives "00:00".
        if (durationMs <= 0L) return "00:00"
        val totalSec = durationMs / 1000L
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return if (h > 0) "%02d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val binding = ItemExploreAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Vh(binding)
    }

    override fun onBindViewHolder(holder: Vh, position: Int) {
        with(holder) {

            getItem(position)?.let{itemBind->
                bind(itemBind)
            }
        }
    }

    override fun onViewRecycled(holder: Vh) {
        // Playback goes on, but callbacks stop touching a view that is about to show another item.
        if (holder == playingHolder) {
            playingHolder = null
        }
        holder.unbind()
        super.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        ensurePlayer(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Detaching only pauses and saves the position. The player survives until release.
        pausePlayback()
        playingHolder = null
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun pausePlayback() {
        savePosition()
        player?.pause()
    }

    fun release() {
        // The position is saved first, while the player still exists to report it.
        savePosition()
        stopProgressUpdates()
        player?.removeListener(playerListener)
        player?.release()
        player = null
        playingHolder = null
        playingItem = null
        recyclerView = null
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same view type.
        return 3001
    }
}
