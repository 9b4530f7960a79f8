/*
 * Keeps the local video table filled from a remote explore API for Paging. A refresh on an empty
 * table loads the first page and seeds the delta cursor and highest-seen id. A refresh on a
 * non-empty table instead pulls incremental changes through syncChanges. Appends page backward
 * from the oldest stored id, and prepends end at once. The sync store keeps the cursor, the
 * highest-seen id and the set of deleted cached ids between calls, and both refresh paths run
 * under the periodic task gate.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.jalvotia.entertainment.kids_animal.kotlin.db.VideoDao
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalPagingApi::class)
internal class ExploreVideoRemoteMediator(
    private val database: MainDatabase,
    private val api: ExploreVideoApi,
    private val periodicTaskExecutor: PeriodicTaskExecutor,
    private val syncStore: ExploreMediaSyncStore,
) : RemoteMediator<Int, VideoModelEntity>() {
    val videoDao: VideoDao
        get() = database.getVideoDao()

    /**
     * When the task is not due, Paging skips the initial refresh and shows the rows already
     * stored.
     */
    override suspend fun initialize(): InitializeAction {
        return if (periodicTaskExecutor.shouldRun(TASK_NAME, 12L, refreshInterval)) {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        } else {
            InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, VideoModelEntity>,
    ): MediatorResult {
        return try {
            when (loadType) {
                LoadType.PREPEND -> MediatorResult.Success(endOfPaginationReached = true)
                LoadType.REFRESH -> refreshIfDue(state)
                LoadType.APPEND -> loadOlderPage()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            MediatorResult.Error(error)
        }
    }

    private suspend fun loadFirstPage(state: PagingState<Int, VideoModelEntity>): Boolean {
        // The requested size is capped at PAGE_SIZE, so a config page size of 1000 asks for 500.
        val page = api.loadPage(limit = state.config.pageSize.coerceAtMost(PAGE_SIZE))
        videoDao.upsertVideos(page.items.map { it.toVideoEntity() })
        syncStore.initializeCursor(page.deltaBaseline)
        // An empty page seeds 0 as the highest-seen id.
        syncStore.seedHighestSeenId(page.items.maxOfOrNull { it.id } ?: 0L)
        return page.hasMore
    }

    private suspend fun loadOlderPage(): MediatorResult {
        // With no stored rows there is nothing older to fetch, so appending ends.
        val cursor = videoDao.getOldestId()
            ?: return MediatorResult.Success(endOfPaginationReached = true)
        val page = api.loadPage(limit = PAGE_SIZE, beforeId = cursor)
        videoDao.upsertVideos(page.items.map { it.toVideoEntity() })
        return MediatorResult.Success(endOfPaginationReached = page.items.isEmpty() || !page.hasMore)
    }

    private suspend fun refreshIfDue(state: PagingState<Int, VideoModelEntity>): MediatorResult {
        val newestId = videoDao.getNewestId()
        // The table already has rows, so only changes are synced, and the newest stored id becomes
        // the replay threshold first.
        if (newestId != null) {
            syncStore.seedHighestSeenId(newestId)
            periodicTaskExecutor.runIfDue(
                TASK_NAME,
                12L,
                refreshInterval,
                PeriodicTaskExecutor.SaveTimePolicy.ON_SUCCESS,
            ) {
                syncChanges()
            }
            return MediatorResult.Success(endOfPaginationReached = false)
        }

        var refreshed = false
        val executed = periodicTaskExecutor.runIfDue(
            TASK_NAME,
            12L,
            refreshInterval,
            PeriodicTaskExecutor.SaveTimePolicy.ON_SUCCESS,
        ) {
            refreshed = loadFirstPage(state)
        }
        // Pagination ends when the task was not due or the first page reported no more items.
        return MediatorResult.Success(endOfPaginationReached = !executed || !refreshed)
    }

    private suspend fun syncChanges() {
        // A cursor that was never set is initialized with null before it is read.
        if (!syncStore.isCursorInitialized()) syncStore.initializeCursor(null)
        var cursor = syncStore.getCursor()
        while (true) {
            val previousCursor = cursor
            val page = api.loadChangesPage(cursor.updatedAt, cursor.id, PAGE_SIZE)
            if (page.items.isEmpty()) break
            val highestSeenId = syncStore.getHighestSeenId()
            val deletedIds = page.items.filter { it.isDeleted }.map { it.id }
            // Only deleted ids still present in the table are remembered as cached deletions.
            syncStore.addDeletedIds(videoDao.findExistingIds(deletedIds))
            val cachedDeletedIds = syncStore.getDeletedCachedIds()
            val upsertItems = page.items.filterNot { it.isDeleted }
            // Items at or below the highest seen id are only applied when still stored or previously deleted locally
            val replayIds = upsertItems.filter { it.id <= highestSeenId }.map { it.id }
            val existingAtStart = videoDao.findExistingIds(replayIds)
            // These replayed ids were recorded as locally deleted, so they are restored and then
            // dropped from the set at the removeDeletedIds call.
            val missingCached = replayIds.filter { cachedDeletedIds.contains(it) }.toSet()
            // For example, with highestSeenId 100 and items 90 (stored), 95 (neither stored nor
            // recorded) and 120, only 90 and 120 are upserted.
            val upserts = upsertItems
                .filter { it.id > highestSeenId || existingAtStart.contains(it.id) || missingCached.contains(it.id) }
                .map { it.toVideoModelEntity() }
            videoDao.applyChanges(upserts, deletedIds)
            syncStore.removeDeletedIds(missingCached)
            // Deleted items also raise the highest-seen id.
            syncStore.updateHighestSeenId(page.items.maxOf { it.id })
            cursor = page.items.last().let { ExploreDeltaCursor(it.updatedAt, it.id) }
            // This check stops an endless loop if the server repeats a page.
            if (!cursor.isAfter(previousCursor)) error("Video delta cursor did not advance")
            syncStore.saveCursor(cursor)
            if (!page.hasMore) break
            // The server's next cursor must equal the last item's position, or the next request
            // would skip or repeat items.
            if (page.nextUpdatedAt != cursor.updatedAt || page.nextId != cursor.id) {
                error("Video next cursor mismatch")
            }
        }
    }

    companion object {
        private val refreshInterval = TimeUnit.HOURS
        private const val TASK_NAME = "get_online_videos"
        private const val PAGE_SIZE = 500
    }
}
