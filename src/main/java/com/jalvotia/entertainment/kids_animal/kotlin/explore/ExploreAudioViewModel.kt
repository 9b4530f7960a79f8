/*
 * Provides one paged stream of audio items that switches between a synced feed and a local search.
 * setQuery writes to a state flow that is trimmed, debounced and deduplicated. Each distinct value
 * builds a fresh Pager whose rows are mapped to AudioModel. Only the feed pager has a remote
 * mediator, so searches never trigger network loads.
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

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalPagingApi::class)
class ExploreAudioViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext = application.applicationContext
    private val database = MainDatabase.getDatabase(appContext)
    private val api = ExploreAudioApi(
        "https://media.example/api/getAudioOnline_v2.php",
        "https://media.example/api/getAudioChanges_v2.php"
    )
    private val taskExecutor = PeriodicTaskExecutor(appContext)
    private val syncStore = ExploreMediaSyncStore(appContext, "audio")

    /**
     * Starts empty, so the first collection shows the feed, and because trimming happens
     * downstream, "cat " and "cat" collapse into one search.
     */
    private val queryState = MutableStateFlow("")

    // A blank query shows the synced feed; anything else searches the local table.
    val pagingFlow: Flow<PagingData<AudioModel>> = queryState
        .map { it.trim() }
        .debounce(350)
        .distinctUntilChanged()
        .flatMapLatest { query ->
            if (query.isBlank()) {
                // flatMapLatest cancels the previous pager when the query changes, so a stale
                // search cannot keep emitting pages.
                feedPager()
            } else {
                searchPager(query)
            }
        }
        .cachedIn(viewModelScope)

    private fun feedPager(): Flow<PagingData<AudioModel>> {
        return Pager(
            config = pagingConfig(),
            remoteMediator = ExploreAudioRemoteMediator(database, api, taskExecutor, syncStore),
            pagingSourceFactory = { database.getAudioDao().pagingAll() }
        ).flow.map { pagingData ->
            pagingData.map { it.toAudioModel() }
        }
    }

    /**
     * The factory captures the query, so each invalidation reopens a source for that same text,
     * and results come only from rows already stored.
     */
    private fun searchPager(query: String): Flow<PagingData<AudioModel>> {
        return Pager(
            config = pagingConfig(),
            pagingSourceFactory = { database.getAudioDao().searchPaged(query) }
        ).flow.map { pagingData ->
            pagingData.map { it.toAudioModel() }
        }
    }

    /**
     * The first load fetches 50 rows, and the next page is requested once the user is within 12
     * items of the loaded edge.
     */
    private fun pagingConfig(): PagingConfig {
        return PagingConfig(
            pageSize = 50,
            prefetchDistance = 12,
            enablePlaceholders = false,
            initialLoadSize = 50
        )
    }

    fun setQuery(query: String) {
        queryState.value = query
    }

    companion object
}
