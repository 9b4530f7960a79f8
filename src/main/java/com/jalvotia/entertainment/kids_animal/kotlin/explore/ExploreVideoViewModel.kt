/*
 * Exposes a paged video list that switches between a synced feed and a local search, driven by the
 * text passed to setQuery. Each query goes through trimming, a 350 ms debounce and duplicate
 * suppression, then flatMapLatest builds a new pager and cancels the previous one. The feed pager
 * pairs a database paging source with a remote mediator that fills that database, while search
 * reads only rows already stored. Both map entities to VideoModel, and cachedIn keeps loaded pages
 * in viewModelScope for new collectors.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalPagingApi::class)
class ExploreVideoViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext = application.applicationContext
    private val database = MainDatabase.getDatabase(appContext)
    private val videoApi = ExploreVideoApi(
        catalogUrl = "https://media.example/videos/getVideoOnline_v2.php",
        changesUrl = "https://media.example/videos/getVideoChanges_v2.php"
    )
    private val taskExecutor = PeriodicTaskExecutor(appContext)
    /**
     * Sync state is scoped by the video media type constant.
     */
    private val syncStore = ExploreMediaSyncStore(appContext, MEDIA_TYPE_VIDEO)
    /**
     * Starts empty, so the first emission, after the debounce, selects the feed.
     */
    private val queryState = MutableStateFlow("")

    // A blank query shows the synced feed, anything else searches the local database.
    @OptIn(FlowPreview::class)
    val pagedVideos: Flow<PagingData<VideoModel>> = queryState
        .map { it.trim() }
        .debounce(350)
        .distinctUntilChanged()
        .flatMapLatest { query ->
            if (query.isBlank()) {
                // Trimming before distinctUntilChanged means " cat" then "cat" yields one pager,
                // not two.
                createFeedPager()
            } else {
                createSearchPager(query)
            }
        }
        .cachedIn(viewModelScope)

    /**
     * The factory lambda must return a fresh paging source each time, since Paging invalidates and
     * replaces sources as the mediator writes new rows.
     */
    private fun createFeedPager(): Flow<PagingData<VideoModel>> {
        return Pager(
            config = pagingConfig(),
            remoteMediator = ExploreVideoRemoteMediator(
                database = database,
                api = videoApi,
                periodicTaskExecutor = taskExecutor,
                syncStore = syncStore
            ),
            pagingSourceFactory = { database.getVideoDao().pagingSource() }
        ).flow
            .map { pagingData -> pagingData.map { it.toVideoModel() } }
    }

    /**
     * Without a mediator, search results cover only videos already synced into the database.
     */
    private fun createSearchPager(query: String): Flow<PagingData<VideoModel>> {
        return Pager(
            config = pagingConfig(),
            pagingSourceFactory = { database.getVideoDao().searchPagingSource(query) }
        ).flow
            .map { pagingData -> pagingData.map { it.toVideoModel() } }
    }

    /**
     * The first load fetches one 50-item page, and the next is requested once the list is within
     * 12 items of its end.
     */
    private fun pagingConfig() = PagingConfig(
        pageSize = 50,
        prefetchDistance = 12,
        enablePlaceholders = false,
        initialLoadSize = 50
    )

    /**
     * Stores the raw text; trimming and debouncing happen in pagedVideos.
     */
    fun setQuery(query: String) {
        queryState.value = query
    }

    companion object {
        private const val MEDIA_TYPE_VIDEO = "video"
    }
}
