/*
 * Shows a vertically scrolling list of videos backed by Paging 3. Without a search query, a Pager
 * reads the local video table while a remote mediator fills it from the two server endpoints; with
 * a query, only local search results are paged. Each page's entities are mapped to video models,
 * cached in the lifecycle scope and submitted to the adapter while the screen is at least started.
 * The first page update scrolls to the requested video, then reveals the list and starts playback,
 * and the initialLoadDone flag gates that one-time step, the initial spinner and resuming playback
 * in onStart.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvotia.entertainment.kids_animal.databinding.ActivityExploreVideoReelsBinding
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ExploreVideoReelsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExploreVideoReelsBinding
    /**
     * Set once by showContent after the first scroll to the start video; until then onStart does
     * not resume playback and the initial spinner may show.
     */
    private var initialLoadDone = false

    private val database by lazy { MainDatabase.getDatabase(applicationContext) }

    private val taskExecutor by lazy { PeriodicTaskExecutor(applicationContext) }

    private val syncStore by lazy {
        ExploreMediaSyncStore(
            applicationContext,
            "video"
        )
    }

    private val videoApi: ExploreVideoApi by lazy {
        ExploreVideoApi(
            "https://media.example/videos/getVideoOnline_v2.php",
            "https://media.example/videos/getVideoChanges_v2.php"
        )
    }

    private val adapter = ExploreVideoReelsAdapter()

    private val startVideoId by lazy {
        // Defaults to -1 when the extra is absent; scrollToStartVideo then falls back to index 0
        // unless an item has that id.
        intent.getLongExtra("extra_start_video_id", -1L)
    }
    private val startPosition by lazy {
        // Negative positions are clamped to 0, so the Pager's initial key is never negative.
        intent.getIntExtra("extra_start_video_position", 0).coerceAtLeast(0)
    }
    private val searchQuery by lazy {
        intent.getStringExtra("extra_video_search_query").orEmpty().trim()
    }



    // Without a search query videos are synced from the server; otherwise only the local database is searched.
    @OptIn(ExperimentalPagingApi::class)
    private val videos by lazy {
        (if (searchQuery.isBlank()) {
            // initialKey hands the start position to the paging source as the first load key; the
            // first load asks for 18 items and later pages for 12, prefetching when 4 items remain
            // unseen.
            Pager(
                config = PagingConfig(
                    pageSize = 12,
                    prefetchDistance = 4,
                    enablePlaceholders = false,
                    initialLoadSize = 18
                ),
                initialKey = startPosition,
                remoteMediator = ExploreVideoRemoteMediator(
                    database,
                    videoApi,
                    taskExecutor,
                    syncStore
                ),
                pagingSourceFactory = {
                    database.getVideoDao().pagingSource()
                }
            ).flow
        } else {
            Pager(
                config = PagingConfig(
                    pageSize = 12,
                    prefetchDistance = 4,
                    enablePlaceholders = false,
                    initialLoadSize = 18
                ),
                initialKey = startPosition,
                pagingSourceFactory = {
                    database.getVideoDao().searchPagingSource(searchQuery)
                }
            ).flow
        }).map { pagingData ->
            pagingData.map { it.toVideoModel() }
        }.cachedIn(lifecycleScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivityExploreVideoReelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(this)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ExploreVideoReelsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@ExploreVideoReelsActivity.adapter
            // With no item animator, items changed by page updates are redrawn without change
            // animations.
            itemAnimator = null
        }
        binding.btnBack.setSafeClickListener { finish() }
        binding.btnRetry.setSafeClickListener { adapter.retry() }

        onBackPressedDispatcher.addCallback(this, false) { finish() }

        // Runs after every page update, but scrollToStartVideo returns early once initialLoadDone
        // is set, so only the first non-empty update scrolls.
        adapter.addOnPagesUpdatedListener {
            scrollToStartVideo()
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels submitting an older PagingData when a newer one arrives;
                // repeatOnLifecycle cancels both collectors below STARTED and relaunches them on
                // the next start.
                launch { videos.collectLatest { adapter.submitData(it) } }
                launch { adapter.loadStateFlow.collectLatest { updateLoadState(it.refresh) } }
            }
        }
    }

    override fun onDestroy() {
        // Detaches the adapter from the list before releasing it, so the view no longer binds to a
        // released adapter.
        binding.recyclerView.adapter = null
        adapter.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Before the first reveal playback stays paused here, because showContent starts it once
        // the list is positioned.
        if (initialLoadDone) {
            adapter.resumePlayback()
        }
    }

    override fun onStop() {
        adapter.pausePlayback()
        super.onStop()
    }

    private fun updateLoadState(refresh: LoadState) {
        val hasItems = adapter.itemCount > 0
        // The spinner shows only for the very first load while the list is empty; later refreshes
        // leave it hidden.
        val isInitialLoading = refresh is LoadState.Loading && !hasItems && !initialLoadDone
        binding.progressInitial.visibility = if (isInitialLoading) View.VISIBLE else View.GONE
        binding.errorContainer.visibility = if (refresh is LoadState.Error && !hasItems) View.VISIBLE else View.GONE
        // A finished refresh with no items reuses the error container with an empty-list message,
        // overriding the GONE set just above.
        if (refresh is LoadState.NotLoading && !hasItems) {
            binding.errorContainer.visibility = View.VISIBLE
            binding.tvError.text = "ویدیویی برای نمایش وجود ندارد"
        }
    }


    private fun scrollToStartVideo() {
        if (initialLoadDone) return
        val currentItems = adapter.snapshot().items
        if (currentItems.isEmpty()) return
        // Example: if startVideoId is 42 and that video sits at index 5 of the loaded snapshot,
        // the list scrolls to 5; if no loaded item has that id, it scrolls to 0.
        val targetIndex = currentItems.indexOfFirst { it.id == startVideoId }.takeIf { it >= 0 } ?: 0
        binding.recyclerView.scrollToPosition(targetIndex)
        // Posting defers the reveal until after the scroll is applied, so the list appears already
        // at the target item.
        binding.recyclerView.post { showContent() }
    }

    private fun showContent() {
        initialLoadDone = true
        binding.recyclerView.visibility = View.VISIBLE
        binding.progressInitial.visibility = View.GONE
        adapter.resumePlayback()
    }

    companion object
}
