/*
 * Keeps a local Room cache of explore audio in step with a remote API for Paging 3. initialize
 * asks the periodic executor whether the 12-hour task is due and so whether a refresh launches at
 * start. On REFRESH with cached rows, refreshIfDue runs a cursor-based delta sync. On an empty
 * cache it loads a first page instead. APPEND walks older pages by id, and PREPEND always reports
 * the end. syncStore holds the delta cursor, the highest id seen and pending deleted ids across
 * runs.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.InitializeAction
import androidx.paging.RemoteMediator.MediatorResult
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor
import com.jalvotia.entertainment.kids_animal.kotlin.db.AudioDao
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalPagingApi::class)
internal class ExploreAudioRemoteMediator(
    private val database: MainDatabase,
    private val api: ExploreAudioApi,
    private val periodicTaskExecutor: PeriodicTaskExecutor,
    private val syncStore: ExploreMediaSyncStore,
) : RemoteMediator<Int, AudioModelEntity>() {
    private val audioDao: AudioDao
        get() = database.getAudioDao()

    override suspend fun initialize(): InitializeAction {
        // The same key, interval and unit are passed to runIfDue later, so both calls judge
        // dueness on one schedule.
        val shouldRun = periodicTaskExecutor.shouldRun(TASK_ID, refreshInterval, refreshUnit)
        return if (shouldRun) InitializeAction.LAUNCH_INITIAL_REFRESH else InitializeAction.SKIP_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, AudioModelEntity>,
    ): MediatorResult {
        return runCatching {
            when (loadType) {
                LoadType.PREPEND -> MediatorResult.Success(endOfPaginationReached = true)
                LoadType.REFRESH -> refreshIfDue(state)
                LoadType.APPEND -> loadOlderPage()
            }
        }.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            MediatorResult.Error(throwable)
        }
    }

    private suspend fun loadFirstPage(state: PagingState<Int, AudioModelEntity>): Boolean {
        // The requested size is capped at 500: a pageSize of 60 stays 60, and 1000 becomes 500.
        val pageSize = state.config.pageSize.coerceAtMost(500)
        val page = api.loadPage(limit = pageSize)
        audioDao.upsertPage(page.items.map { it.toAudioEntity() })
        syncStore.initializeCursor(page.deltaBaseline)
        // An empty first page seeds 0, so every id later seen in the delta counts as newer than
        // the floor.
        syncStore.seedHighestSeenId(page.items.maxOfOrNull { it.id } ?: 0L)
        return page.hasMore
    }

    private suspend fun loadOlderPage(): MediatorResult {
        // A null result means there is nothing cached to page from, so appending ends.
        val oldestId = audioDao.getAllIds() ?: return MediatorResult.Success(endOfPaginationReached = true)
        val page = api.loadPage(limit = 500, beforeId = oldestId)
        audioDao.upsertPage(page.items.map { it.toAudioEntity() })
        return MediatorResult.Success(endOfPaginationReached = page.items.isEmpty() || !page.hasMore)
    }

    private suspend fun refreshIfDue(state: PagingState<Int, AudioModelEntity>): MediatorResult {
        // A non-null result is treated as the highest cached id and selects delta sync over a
        // first-page load.
        val cachedLatestId = audioDao.deleteAll()
        if (cachedLatestId != null) {
            syncStore.seedHighestSeenId(cachedLatestId)
            periodicTaskExecutor.runIfDue(
                taskKey = TASK_ID,
                interval = refreshInterval,
                timeUnit = refreshUnit,
                saveTimePolicy = PeriodicTaskExecutor.SaveTimePolicy.ON_SUCCESS,
            ) {
                syncChanges()
            }
            // With cached data, the end is not reported, so APPEND can still fetch older pages.
            return MediatorResult.Success(endOfPaginationReached = false)
        }
        var initialPageLoaded = false
        val ran = periodicTaskExecutor.runIfDue(
            taskKey = TASK_ID,
            interval = refreshInterval,
            timeUnit = refreshUnit,
            saveTimePolicy = PeriodicTaskExecutor.SaveTimePolicy.ON_SUCCESS,
        ) {
            initialPageLoaded = loadFirstPage(state)
        }
        // If the task was not due, ran is false and paging ends at once. The end is also reported
        // when the first page had no more items.
        return MediatorResult.Success(endOfPaginationReached = !ran || !initialPageLoaded)
    }

    private suspend fun syncChanges() {
        // A cursor built from no remote value is created only once, so the delta starts somewhere
        // even without a first-page baseline.
        if (!syncStore.isCursorInitialized()) syncStore.initializeCursor(remoteCursor = null)
        var cursor = syncStore.getCursor()
        while (true) {
            val previous = cursor
            val page = api.loadChangesPage(
                afterUpdatedAt = cursor.updatedAt,
                afterId = cursor.id,
                limit = 500,
            )
            if (page.items.isEmpty()) break
            // The floor is the highest id seen before this page. Ids above it are new rows, and
            // ids at or below it are updated only if the cache already holds them.
            val insertionFloor = syncStore.getHighestSeenId()
            val deletedChanges = page.items.filter { it.isDeleted }
            val deletedIdsAtSource = deletedChanges.map { it.id }
            val deletedIdsPresentInCache = audioDao.findExistingIds(deletedIdsAtSource)
            // Deleted ids still in the cache build up in the store across pages and runs, so a
            // later live change can restore them.
            syncStore.addDeletedIds(deletedIdsPresentInCache)
            val pendingDeletedIds = syncStore.getDeletedCachedIds()
            val liveChanges = page.items.filterNot { it.isDeleted }
            // Only rows at or below the insertion floor need a cache lookup; newer rows are always inserted.
            val liveChangeIds = liveChanges.filter { it.id <= insertionFloor }.map { it.id }
            val cachedLiveChangeIds = audioDao.findExistingIds(liveChangeIds)
            val cachedDeletedIdsToReinsert = liveChanges
                .filter { it.id <= insertionFloor }
                .map { it.id }
                .filterTo(mutableSetOf()) { it in pendingDeletedIds }
            // With a floor of 100, change 120 is always upserted. Change 90 is upserted only if it
            // is cached or pending as deleted.
            val recentRowsToUpsert = liveChanges.filter { change ->
                change.id > insertionFloor ||
                    change.id in cachedLiveChangeIds ||
                    change.id in cachedDeletedIdsToReinsert
            }
            val entriesToUpsert = recentRowsToUpsert.map { it.toEntity() }
            audioDao.applyDelta(
                entries = entriesToUpsert,
                deletedIds = deletedIdsAtSource,
            )
            // Restored ids leave the pending set so they are not treated as deleted again.
            syncStore.removeDeletedIds(cachedDeletedIdsToReinsert)
            syncStore.updateHighestSeenId(page.items.maxOf { it.id })
            // The new cursor is the last item's (updatedAt, id), which relies on the page being
            // ordered by that pair.
            cursor = page.items.last().let { item ->
                ExploreDeltaCursor(
                    updatedAt = item.updatedAt,
                    id = item.id,
                )
            }
            // A cursor that does not move forward would loop forever. The thrown exception is
            // caught in load and returned as an error.
            check(cursor.isAfter(previous)) { "Audio delta cursor did not advance" }
            // The cursor is saved per page, so a later failure keeps the pages already applied.
            syncStore.saveCursor(cursor)
            if (!page.hasMore) break
            // The server's next cursor must equal the last item's, or the next request could skip
            // or repeat rows.
            check(
                page.nextUpdatedAt == cursor.updatedAt &&
                    page.nextId == cursor.id,
            ) { "Audio next cursor mismatch" }
        }
    }

    private companion object {
        const val TASK_ID = "get_online_audios"
        /**
         * The unit is hours, so the task is due at most every 12 hours.
         */
        const val refreshInterval = 12L
        val refreshUnit = TimeUnit.HOURS
    }
}
