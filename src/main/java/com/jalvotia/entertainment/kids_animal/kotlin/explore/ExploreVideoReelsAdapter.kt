/*
 * Shows paged videos one full page at a time and plays them through a single shared ExoPlayer that
 * moves between view holders. A PagerSnapHelper snaps the list. When scrolling goes idle, a view
 * attaches, the adapter attaches or playback resumes, playSnappedItem finds the snapped holder and
 * playItem moves the player onto it. The media is reloaded only when the item id changes.
 * currentItemId, currentHolder, savedPositions and firstFrameRendered are shared by all holders,
 * and the player listener sends playback events to currentHolder's overlays. The owner uses
 * pausePlayback and resumePlayback for pausing and resuming, and must call release to free the
 * player.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import coil.util.CoilUtils
import com.jalvotia.entertainment.kids_animal.databinding.ItemExploreVideoReelBinding
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.loadImageWithListeners
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated

class ExploreVideoReelsAdapter : BasePagingAdapter<VideoModel, ExploreVideoReelsAdapter.VideoViewHolder>(diffCallback) {

    private val snapHelper = PagerSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var player: ExoPlayer? = null
    /**
     * Last playback position in milliseconds for each item id. It is written when switching away,
     * pausing, recycling or releasing, and it is read when that item starts again.
     */
    private val savedPositions = HashMap<Long, Long>()
    /**
     * Id of the media loaded in the player. It survives the recycling of its holder, so scrolling
     * back to the item resumes it without loading the media again.
     */
    private var currentItemId: Long? = null
    /**
     * Holder whose PlayerView currently shows the player. It is null after that holder is recycled
     * or the adapter detaches.
     */
    private var currentHolder: VideoViewHolder? = null
    /**
     * Cleared when new media is loaded and set on its first rendered frame. bind reads it to hide
     * the thumbnail when a holder is rebound to a video that is already rendering.
     */
    private var firstFrameRendered = false

    companion object {
        /**
         * Items match by id and their contents match by equals, so a changed field rebinds the
         * same row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<VideoModel>() {
            override fun areItemsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Reacting only on idle keeps a fling from starting playback on every page it passes.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playSnappedItem()
            }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> currentHolder?.setBuffering(true)
                Player.STATE_READY -> currentHolder?.setBuffering(false)
                Player.STATE_ENDED -> {
                    // A finished video restarts from zero the next time it is played.
                    currentItemId?.let { savedPositions[it] = 0L }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            currentHolder?.showError()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            currentHolder?.setPaused(!isPlaying)
        }

        override fun onRenderedFirstFrame() {
            firstFrameRendered = true
            currentHolder?.resetOverlays()
        }
    }

    /**
     * Every position returns the same view type, so all holders share one pool and are
     * interchangeable.
     */
    override fun getItemViewType(position: Int): Int = 2001

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = ItemExploreVideoReelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Posting waits for layout so the snap view can be found. The idle check leaves playback
        // to scrollListener while the list is still moving.
        recyclerView?.post {
            if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                playSnappedItem()
            }
        }
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        // Only the playing holder gives up the player, after saving its position. currentItemId
        // stays set for a later return to the item.
        if (holder == currentHolder) {
            savePosition()
            holder.detachPlayer()
            currentHolder = null
        }
        holder.recycle()
        super.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        ensurePlayer(recyclerView)
        // SnapHelper throws if the RecyclerView already has a fling listener, so it attaches only
        // when none is set.
        if (recyclerView.onFlingListener == null) {
            snapHelper.attachToRecyclerView(recyclerView)
        }
        recyclerView.addOnScrollListener(scrollListener)
        // Starts the first snapped item once the list has been laid out.
        recyclerView.post {
            playSnappedItem()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The player is kept, not released, so the adapter can be attached again. Only release
        // frees it.
        pausePlayback()
        recyclerView.removeOnScrollListener(scrollListener)
        if (recyclerView.onFlingListener != null) {
            snapHelper.attachToRecyclerView(null)
        }
        currentHolder?.detachPlayer()
        currentHolder = null
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Must be called by the owner when done. A later attach builds a new player through
     * ensurePlayer.
     */
    fun release() {
        savePosition()
        currentHolder?.detachPlayer()
        currentHolder = null
        player?.removeListener(playerListener)
        player?.release()
        player = null
        recyclerView = null
    }

    /**
     * Builds the player lazily on the application context, so it holds no reference to the
     * screen's context. REPEAT_MODE_ONE loops the current video.
     */
    private fun ensurePlayer(recyclerView: RecyclerView): ExoPlayer {
        val existing = player
        if (existing != null) return existing
        val newPlayer = ExoPlayer.Builder(recyclerView.context.applicationContext).build()
        newPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
        newPlayer.addListener(playerListener)
        player = newPlayer
        return newPlayer
    }

    fun pausePlayback() {
        savePosition()
        player?.pause()
        currentHolder?.setPaused(true)
    }

    /**
     * Posting lets layout settle first. If the snapped item is still currentItemId, playback
     * continues without reloading the media.
     */
    fun resumePlayback() {
        recyclerView?.post {
            playSnappedItem()
        }
    }

    // Plays the item the snap helper currently has in view.
    private fun playSnappedItem() {
        // Each step gives up quietly: no layout manager, no snap view (empty list), NO_POSITION
        // (for example while removed), a null item, or a holder of another type.
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = recyclerView.getChildAdapterPosition(snapView)
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position) ?: return
        val holder = recyclerView.getChildViewHolder(snapView) as? VideoViewHolder ?: return
        playItem(item, holder)
    }

    private fun playItem(item: VideoModel, holder: VideoViewHolder) {
        val recyclerView = recyclerView ?: return
        val exoPlayer = ensurePlayer(recyclerView)
        // Same media: only the holder may have changed, for example after recycling. An idle
        // player, such as one after an error, is prepared again before playing.
        if (currentItemId == item.id) {
            bindPlayerToHolder(holder)
            if (exoPlayer.getPlaybackState() == Player.STATE_IDLE) {
                exoPlayer.prepare()
            }
            exoPlayer.play()
            return
        }

        // Saves the outgoing item's position before currentItemId moves on.
        savePosition()
        firstFrameRendered = false
        currentItemId = item.id
        // Attaches to the new holder before detaching the old one. The identity check stops a
        // holder that is replaying from detaching itself.
        holder.attachPlayer(exoPlayer)
        currentHolder?.let { previous ->
            if (previous != holder) {
                previous.detachPlayer()
            }
        }
        currentHolder = holder
        holder.setBuffering(true)
        holder.setPaused(false)
        exoPlayer.setMediaItem(MediaItem.fromUri(item.video))
        exoPlayer.prepare()
        // Example: an item left at 12,500 ms seeks to 12,500. An item never played, or one that
        // ended, starts at 0 with no seek.
        val start = savedPositions[item.id] ?: 0L
        if (start > 0) {
            exoPlayer.seekTo(start)
        }
        exoPlayer.play()
    }

    private fun bindPlayerToHolder(holder: VideoViewHolder) {
        val exoPlayer = player ?: return
        // A different holder takes the player from the old one. The else branch covers the same
        // holder whose PlayerView was cleared by bind or recycle.
        if (currentHolder != holder) {
            holder.attachPlayer(exoPlayer)
            currentHolder?.detachPlayer()
            currentHolder = holder
        } else if (holder.playerView.player != exoPlayer) {
            holder.attachPlayer(exoPlayer)
        }
    }

    /**
     * Tapping another item switches playback to it. Tapping the current item toggles play and
     * pause, and onIsPlayingChanged then updates the play-state overlay.
     */
    fun handleItemClick(item: VideoModel, holder: VideoViewHolder) {
        // Uses the existing player, or builds one if the adapter is attached. Otherwise the tap is
        // ignored.
        val exoPlayer = player ?: recyclerView?.let { ensurePlayer(it) } ?: return
        if (currentItemId != item.id) {
            playItem(item, holder)
            return
        }
        bindPlayerToHolder(holder)
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        } else {
            exoPlayer.play()
        }
    }


    private fun savePosition() {
        val id = currentItemId ?: return
        val exoPlayer = player ?: return
        val position = exoPlayer.currentPosition
        // Negative positions are not stored, so an earlier valid position is kept.
        if (position >= 0) {
            savedPositions[id] = position
        }
    }

    /**
     * Example: 3,725,000 ms is 3,725 s, which is 1 h, 2 min and 5 s, giving "01:02:05". 65,000 ms
     * gives "01:05". Zero or less gives an empty string.
     */
    private fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0) return ""
        val seconds = durationMs / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return if (hours > 0) {
            "%02d:%02d:%02d".format(hours, minutes, secs)
        } else {
            "%02d:%02d".format(minutes, secs)
        }
    }

    /**
     * Inner class, so holders can read and change the adapter's shared playback state.
     */
    inner class VideoViewHolder(private val binding: ItemExploreVideoReelBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: VideoModel? = null
            private set

        val playerView: PlayerView get() = binding.playerView

        /**
         * Resets the holder to its loading look (thumbnail, spinner and play mark) and clears its
         * PlayerView. If the item is the loaded media, it reattaches the player and matches the
         * overlays to the player's state.
         */
        fun bind(item: VideoModel) {
            this.item = item
            binding.tvTitle.text = item.title
            binding.tvDuration.text = formatDuration(item.durationMs)
            binding.imageThumbnail.showAnimated()
            binding.progress.showAnimated()
            binding.tvPlayState.visibility = android.view.View.VISIBLE
            binding.tvVideoError.makeGone()
            binding.playerView.player = null
            binding.imageThumbnail.loadImageWithListeners(
                item.thumbnail,
                {
                    // The spinner for the loaded item shows buffering, so the thumbnail's load
                    // result hides it only for other items.
                    if (currentItemId != item.id) binding.progress.makeGone()
                },
                {
                    if (currentItemId != item.id) binding.progress.makeGone()
                }
            )
            binding.root.setOnClickListener { handleItemClick(item, this) }
            if (currentItemId == item.id) {
                bindPlayerToHolder(this)
                setBuffering(player?.getPlaybackState() == Player.STATE_BUFFERING)
                setPaused(player?.isPlaying != true)
                if (firstFrameRendered) {
                    resetOverlays()
                }
            }
        }

        fun attachPlayer(exoPlayer: ExoPlayer) {
            binding.playerView.player = exoPlayer
        }

        fun detachPlayer() {
            binding.playerView.player = null
        }

        /**
         * Player events call this on currentHolder: buffering shows the spinner and ready hides
         * it.
         */
        fun setBuffering(buffering: Boolean) {
            binding.progress.visibility = if (buffering) android.view.View.VISIBLE else android.view.View.GONE
        }

        fun resetOverlays() {
            binding.imageThumbnail.makeGone()
            binding.progress.makeGone()
            binding.tvVideoError.makeGone()
        }

        fun setPaused(paused: Boolean) {
            binding.tvPlayState.visibility = if (paused) android.view.View.VISIBLE else android.view.View.GONE
            binding.tvPlayState.text = "▶"
        }

        /**
         * Leaves the thumbnail, play mark and error text showing until the next first frame or
         * rebind clears them.
         */
        fun showError() {
            binding.progress.makeGone()
            binding.imageThumbnail.showAnimated()
            binding.tvPlayState.visibility = android.view.View.VISIBLE
            binding.tvVideoError.showAnimated()
        }

        /**
         * Disposing the Coil request stops a late image from landing on this holder after it has
         * been reused for another item.
         */
        fun recycle() {
            item = null
            CoilUtils.dispose(binding.imageThumbnail)
            binding.imageThumbnail.setImageDrawable(null)
            binding.playerView.player = null
            binding.root.setOnClickListener(null)
            binding.progress.makeGone()
            binding.tvVideoError.makeGone()
            binding.tvPlayState.visibility = android.view.View.VISIBLE
        }
    }
}
