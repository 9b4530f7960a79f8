/*
 * Serves the explore screen's paged image list and switches between two sources by search text.
 * setQuery writes into a state flow. The text is trimmed, debounced and deduplicated, and then
 * flatMapLatest builds a new pager, cancelling the previous one. A blank query gives the
 * database-backed feed that a remote mediator refreshes from the network, and any other text gives
 * a local-only search. Both map rows to ImageModel, and cachedIn keeps the result in
 * viewModelScope so new collectors reuse loaded pages.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalPagingApi::class)
class ExploreViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext = application.applicationContext
    private val database = MainDatabase.getDatabase(appContext)
    private val imageApi = ExploreImageApi(
        baseUrl = ONLINE_IMAGE_URL,
        changesUrl = IMAGE_CHANGE_URL
    )
    private val taskExecutor = PeriodicTaskExecutor(appContext)
    private val syncStore = ExploreImageSyncStore(appContext)

    /**
     * Starting at an empty string means the first emission, after the debounce delay, opens the
     * cached feed rather than a search.
     */
    private val queryState = MutableStateFlow("")

    // A blank query shows the cached online feed, anything else searches the local database.
    @OptIn(ExperimentalCoroutinesApi::class)
    val cachedFeed: Flow<PagingData<ImageModel>> = queryState
        .map { it.trim() }
        .debounce(QUERY_DEBOUNCE_MS)
        .distinctUntilChanged()
        .flatMapLatest { query ->
            if (query.isBlank()) {
                createCachedFeedPager()
            } else {
                createOfflineSearchPager(query)
            }
        }
        .cachedIn(viewModelScope)

    /**
     * The database is the single source the UI reads from, and the mediator writes network results
     * into it. The factory lambda must return a fresh paging source on every invalidation, which
     * is why it calls pagedImages() each time.
     */
    private fun createCachedFeedPager(): Flow<PagingData<ImageModel>> {
        return Pager(
            config = pagingConfig(),
            remoteMediator = ExploreImageRemoteMediator(
                database = database,
                api = imageApi,
                periodicTaskExecutor = taskExecutor,
                syncStore = syncStore
            ),
            pagingSourceFactory = {
                database.getImageDao().pagedImages()
            }
        ).flow.map { pagingData ->
            pagingData.map { entity -> entity.toImageModel() }
        }
    }

    /**
     * Without a remote mediator, a search only finds images that are already stored in the
     * database.
     */
    private fun createOfflineSearchPager(query: String): Flow<PagingData<ImageModel>> {
        return Pager(
            config = pagingConfig(),
            pagingSourceFactory = {
                database.getImageDao().searchImages(query)
            }
        ).flow.map { pagingData ->
            pagingData.map { entity -> entity.toImageModel() }
        }
    }

    /**
     * With PAGE_SIZE 50, the first load is 50 items instead of Paging's default of three pages.
     * The next page is requested when the user scrolls within 12 items of the loaded end.
     */
    private fun pagingConfig(): PagingConfig {
        return PagingConfig(
            pageSize = PAGE_SIZE,
            prefetchDistance = PREFETCH_DISTANCE,
            enablePlaceholders = false,
            initialLoadSize = PAGE_SIZE
        )
    }

    /**
     * Quick typing such as "c", "ca", "cat" produces a single search about 350 ms after the last
     * keystroke. "cat " trims to "cat", so distinctUntilChanged skips it.
     */
    fun setQuery(query: String) {
        queryState.value = query
    }

    companion object {
        private const val ONLINE_IMAGE_URL = "https://kids-images.example/images/getImageOnline_v2.php"
        private const val IMAGE_CHANGE_URL = "https://kids-images.example/images/getImageChanges_v2.php"
        private const val QUERY_DEBOUNCE_MS = 350L
        private const val PAGE_SIZE = 50
        private const val PREFETCH_DISTANCE = 12
    }
}
