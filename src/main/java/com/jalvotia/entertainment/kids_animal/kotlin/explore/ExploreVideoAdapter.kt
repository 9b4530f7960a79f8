/*
 * Shows video tiles in a grid and plays a short, muted preview of the tile that is most visible
 * once scrolling stops. Becoming idle after a scroll, reported page updates, attaching to a list
 * and requestPlayCheck each schedule a delayed check. That check picks a holder, and startPlayback
 * binds the adapter's single ExoPlayer to it and posts a stop 2200 ms later. Scrolling, recycling
 * the active holder, resetPlayback and detaching all stop the preview. The fields player,
 * activeHolder, currentVideoId and firstFrameRendered link the player listener, bind() and the
 * playback methods to one tile at a time, and release() frees the player.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.util.CoilUtils
import com.jalvotia.entertainment.kids_animal.databinding.ItemExploreVideoBinding
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.loadImageWithListeners
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import kotlin.math.max
import kotlin.math.roundToInt

class ExploreVideoAdapter : BasePagingAdapter<VideoModel, ExploreVideoAdapter.Vh>(DIFF_CALLBACK) {

    companion object {
        /**
         * Items match by id, so a reloaded video with the same id keeps its tile; contents compare
         * with ==, so any difference seen by equals() rebinds the tile.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoModel>() {
            override fun areItemsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: VideoModel, newItem: VideoModel): Boolean =
                oldItem == newItem
        }
    }

    private var recyclerView: RecyclerView? = null
    private var player: ExoPlayer? = null
    /**
     * activeHolder and currentVideoId always change together: startPlayback sets both and
     * stopPlayback clears both.
     */
    private var activeHolder: Vh? = null
    private var currentVideoId: Long? = null
    /**
     * Callbacks are posted to the main looper, so they run on the UI thread, where the views and
     * the player are touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var itemClickListener: ((VideoModel, Int) -> Unit)? = null
    /**
     * These hold the RecyclerView's own settings, taken before this adapter overrides them, so
     * that onDetachedFromRecyclerView can put them back.
     */
    private var savedItemAnimator: RecyclerView.ItemAnimator? = null
    private var savedHasFixedSize = false

    private val autoPlayRunnable = Runnable {
        autoPlayMostVisible()
    }

    // Ends the short preview after a fixed delay
    private val stopPlaybackRunnable = Runnable {
        stopPlayback(true)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Dragging or settling cancels any pending check or stop and ends the preview with the
            // thumbnail shown; only the idle state schedules a new check.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                schedulePlayCheck()
            } else {
                cancelPendingCallbacks()
                stopPlayback(true)
            }
        }
    }

    /**
     * Set on the first rendered frame and read in bind(), so a playing tile that gets rebound
     * hides its thumbnail at once instead of waiting for another first-frame event.
     */
    private var firstFrameRendered = false

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The spinner is shown only while buffering and is hidden for the ready, ended and
            // idle states.
            activeHolder?.setPreviewProgressVisible(playbackState == Player.STATE_BUFFERING)
            if (playbackState == Player.STATE_ENDED) {
                // When playback ends, only the badge comes back and the thumbnail stays hidden
                // until a reset.
                activeHolder?.setPlayBadgeVisible(true)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The player stays bound and currentVideoId is kept, so the pending stop callback
            // still clears the state later.
            activeHolder?.resetViews()
            activeHolder?.setPreviewProgressVisible(false)
            activeHolder?.setPlayBadgeVisible(true)
        }

        override fun onRenderedFirstFrame() {
            firstFrameRendered = true
            activeHolder?.hideOverlays()
        }
    }

    init {
        // New pages can change which items are on screen, so each update schedules a new check.
        addOnPagesUpdatedListener {
            schedulePlayCheck()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val binding = ItemExploreVideoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Before the first layout measuredWidth is 0, so the screen width is used. With a width of
        // 1080 and padding of 24 per side, the content is 1032 and the span is 344, giving a
        // height of 344 × 1.33 = 457.52, which rounds to 458.
        val parentWidth = parent.measuredWidth.takeIf { it > 0 } ?: parent.resources.displayMetrics.widthPixels
        val contentWidth = parentWidth - parent.paddingLeft - parent.paddingRight
        val spanWidth = (contentWidth / 3).coerceAtLeast(1)
        val root = binding.root
        val layoutParams = binding.root.layoutParams
        layoutParams.height = (spanWidth * 1.33f).roundToInt()
        root.layoutParams = layoutParams

        return Vh(binding)
    }

    override fun onBindViewHolder(holder: Vh, position: Int) {
        // A null item leaves the holder unbound.
        getItem(position)?.let(holder::bind)
    }

    override fun onViewRecycled(holder: Vh) {
        // Only the active holder has the player. The thumbnail isn't restored here because the
        // next bind() shows it again.
        if (holder === activeHolder) {
            stopPlayback(restoreThumbnail = false)
        }
        holder.recycle()
        super.onViewRecycled(holder)
    }

    /**
     * The same constant is used as the pool key in onAttachedToRecyclerView; the two values must
     * match.
     */
    override fun getItemViewType(position: Int): Int = 2001

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        savedItemAnimator = recyclerView.itemAnimator
        savedHasFixedSize = recyclerView.hasFixedSize()
        // Item animations are turned off and a fixed size is assumed while this adapter is
        // attached.
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        recyclerView.recycledViewPool.setMaxRecycledViews(2001, 15)
        (recyclerView.layoutManager as? GridLayoutManager)?.apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 6
        }
        recyclerView.addOnScrollListener(scrollListener)
        schedulePlayCheck()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Callbacks are cancelled before stopping so a queued check can't start playback again,
        // and recyclerView is cleared last, after which schedulePlayCheck returns early.
        cancelPendingCallbacks()
        stopPlayback(restoreThumbnail = true)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.itemAnimator = savedItemAnimator
        recyclerView.setHasFixedSize(savedHasFixedSize)
        savedItemAnimator = null
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun setItemClickListener(listener: (VideoModel, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Does nothing while the adapter is detached or the list is scrolling.
     */
    fun requestPlayCheck() {
        schedulePlayCheck()
    }

    fun resetPlayback() {
        cancelPendingCallbacks()
        stopPlayback(restoreThumbnail = true)
    }

    /**
     * If playback starts again after this, obtainPlayer builds a new player.
     */
    fun release() {
        cancelPendingCallbacks()
        stopPlayback(restoreThumbnail = true)
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    private fun schedulePlayCheck() {
        val rv = recyclerView ?: return
        if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        // Removing before posting debounces the check: several requests within 900 ms collapse
        // into one check 900 ms after the last request.
        handler.removeCallbacks(autoPlayRunnable)
        handler.postDelayed(autoPlayRunnable, 900)
    }

    // Starts the preview of the visible item that shows the largest area on screen
    private fun autoPlayMostVisible() {
        val rv = recyclerView.takeIf { it != null } ?: return
        val lm = rv.layoutManager.takeIf { it is GridLayoutManager } as? GridLayoutManager ?: return
        // Checked again because scrolling may have started during the delay.
        if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

        val firstVisible = lm.findFirstVisibleItemPosition()
        val lastVisible = lm.findLastVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return

        var bestPosition = RecyclerView.NO_POSITION
        var bestVisibleArea = 0

        for (position in firstVisible..lastVisible) {
            val holder = rv.findViewHolderForAdapterPosition(position) as? Vh ?: continue
            val rect = Rect()
            // The call returns false when the tile is fully clipped. A full 344×458 tile (157552)
            // beats a half-clipped 344×229 tile (78776); on a tie the earlier position wins
            // because the comparison is strict.
            if (!holder.itemView.getLocalVisibleRect(rect)) continue
            val visibleArea = max(0, rect.width()) * max(0, rect.height())
            if (visibleArea > bestVisibleArea) {
                bestVisibleArea = visibleArea
                bestPosition = position
            }
        }

        if (bestPosition == RecyclerView.NO_POSITION) return
        val bestVideo = getItemAt(bestPosition) ?: return
        val bestHolder = rv.findViewHolderForAdapterPosition(bestPosition) as? Vh ?: return
        startPlayback(bestVideo, bestHolder)
    }

    private fun cancelPendingCallbacks() {
        handler.removeCallbacks(autoPlayRunnable)
        handler.removeCallbacks(stopPlaybackRunnable)
    }

    private fun startPlayback(video: VideoModel, holder: Vh) {
        val rv = recyclerView.takeIf { it != null } ?: return
        // The same video in the same holder with an existing player is left playing, not
        // restarted.
        if (currentVideoId == video.id && activeHolder === holder && player != null) return

        val exoPlayer = obtainPlayer(rv)
        // Clearing the stop callback of the previous video gives the new preview its full 2200 ms.
        cancelPendingCallbacks()

        // The previous tile gets its thumbnail back and is detached, so only one PlayerView refers
        // to the player.
        activeHolder?.takeIf { it !== holder }?.let {
            it.resetViews()
            it.unbindPlayer()
        }

        activeHolder = holder
        currentVideoId = video.id
        firstFrameRendered = false
        attachPlayer(holder)
        holder.resetViews()
        // The spinner and badge stay visible until onRenderedFirstFrame hides the overlays.
        holder.setPreviewProgressVisible(true)
        holder.setPlayBadgeVisible(true)
        exoPlayer.setMediaItem(MediaItem.fromUri(video.video))
        exoPlayer.prepare()
        exoPlayer.play()
        // The preview is cut off 2200 ms after it starts, and the thumbnail is restored.
        handler.postDelayed(stopPlaybackRunnable, 2200)
    }

    private fun stopPlayback(restoreThumbnail: Boolean) {
        // The player is paused, not stopped; the next startPlayback replaces the media item.
        player?.pause()
        activeHolder?.let {
            if (restoreThumbnail) {
                it.resetViews()
            }
            it.unbindPlayer()
        }
        activeHolder = null
        currentVideoId = null
        firstFrameRendered = false
    }

    private fun obtainPlayer(recyclerView: RecyclerView): ExoPlayer {
        // The adapter keeps one player. It is built on the application context, muted and set not
        // to repeat.
        player?.let { return it }
        val appContext = recyclerView.context.applicationContext
        return ExoPlayer.Builder(appContext).build().apply {
            volume = 0f
            repeatMode = Player.REPEAT_MODE_OFF
            addListener(playerListener)
            player = this
        }
    }

    private fun attachPlayer(holder: Vh) {
        val exoPlayer = player ?: return
        holder.bindPlayer(exoPlayer)
        // This branch runs only when another holder is active. It is skipped in startPlayback,
        // where activeHolder was already set to this holder.
        if (activeHolder != holder) {
            activeHolder?.unbindPlayer()
        }
        activeHolder = holder
    }

    private fun formatDuration(durationMs: Long): String {
        // 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05". 65000 ms gives
        // "01:05". A zero or negative duration gives an empty label.
        if (durationMs <= 0L) return ""
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    inner class Vh(
        private val binding: ItemExploreVideoBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private var boundVideoId: Long? = null

        fun bindPlayer(player: ExoPlayer) {
            binding.previewPlayerView.player = player
        }

        fun unbindPlayer() {
            binding.previewPlayerView.player = null
        }

        fun bind(video: VideoModel) {
            boundVideoId = video.id
            binding.tvTitle.text = video.title
            binding.tvDuration.text = formatDuration(video.durationMs)
            binding.imageThumbnail.showAnimated()
            binding.previewPlayerView.player = null
            binding.previewProgress.makeGone()
            binding.tvPlayBadge.showAnimated()
            // The spinner is hidden only on tiles that aren't playing, so a late thumbnail load
            // can't clear the active preview's buffering spinner.
            binding.imageThumbnail.loadImageWithListeners(video.thumbnail,
                onSuccess = {
                    if (currentVideoId != video.id) {
                        binding.previewProgress.makeGone()
                    }
                },
                onError = {
                    binding.previewProgress.makeGone()
                }
            )

            binding.root.setOnClickListener {
                // The position is read when the click happens, not captured at bind time, so it
                // follows moves; NO_POSITION during removal is ignored.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener?.invoke(video, position)
            }

            // Rebinding the playing tile, for example after a diff, attaches the player again and
            // restores the spinner and overlays from the live state.
            if (currentVideoId == video.id) {
                attachPlayer(this)
                setPreviewProgressVisible(player?.playbackState == Player.STATE_BUFFERING)
                if (firstFrameRendered) {
                    hideOverlays()
                }
            }
        }

        fun recycle() {
            boundVideoId = null
            // Cancelling the in-flight Coil request stops a late image from landing in a reused
            // view.
            CoilUtils.dispose(binding.imageThumbnail)
            binding.imageThumbnail.setImageDrawable(null)
            binding.previewPlayerView.player = null
            binding.root.setOnClickListener(null)
            binding.previewProgress.makeGone()
            binding.tvPlayBadge.showAnimated()
        }

        fun resetViews() {
            binding.imageThumbnail.showAnimated()
            binding.previewProgress.makeGone()
            binding.tvPlayBadge.showAnimated()
        }

        fun setPreviewProgressVisible(visible: Boolean) {
            binding.previewProgress.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setPlayBadgeVisible(visible: Boolean) {
            binding.tvPlayBadge.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun hideOverlays() {
            binding.imageThumbnail.makeGone()
            binding.previewProgress.makeGone()
            binding.tvPlayBadge.makeGone()
        }
    }
}
