/*
 * Feeds a paged list of image rows from a remote API into the local database for the Paging
 * library. REFRESH either seeds the table with a first page or, when the DAO reports a stored row
 * id, replays remote changes, and both paths run only when the periodic task is due. APPEND pages
 * backwards from the id returned by imageDao.getAll(), and PREPEND always reports the end. The
 * sync store carries the state shared between calls: the delta cursor, the highest id seen and the
 * set of ids recorded as deleted.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor.SaveTimePolicy
import com.jalvotia.entertainment.kids_animal.kotlin.db.ImageDao
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalPagingApi::class)
class ExploreImageRemoteMediator(
    private val database: MainDatabase,
    private val api: ExploreImageApi,
    private val periodicTaskExecutor: PeriodicTaskExecutor,
    private val syncStore: ExploreImageSyncStore,
) : RemoteMediator<Int, ImageModelEntity>() {
    companion object {
        /**
         * Caps every request: the first page asks for min(pageSize, 500), so pageSize 800 gives
         * 500, while older and change pages always ask for 500.
         */
        private const val MAX_PAGE_SIZE = 500
        private const val ONLINE_IMAGE_TASK_ID = "get_online_images"
        /**
         * Passed with REFRESH_INTERVAL as the period arguments to every shouldRun and runIfDue
         * call, so the start check and the load paths use the same schedule.
         */
        private const val RETRY_PERIOD = 12L
        private val REFRESH_INTERVAL = TimeUnit.HOURS
    }

    /**
     * Fetched from the database on each access rather than held in a field.
     */
    val imageDao: ImageDao
        get() = database.getImageDao()

    private suspend fun loadFirstPage(state: PagingState<Int, ImageModelEntity>): Boolean {
        val limit = state.config.pageSize.coerceAtMost(MAX_PAGE_SIZE)
        val page = api.loadPage(limit)
        val entities = page.items.map { it.toImageModelEntity() }
        imageDao.upsertPages(entities)
        // The baseline returned with the first page seeds the cursor that a later syncChanges
        // continues from.
        syncStore.initCursor(page.deltaBaseline)
        // Remember the highest id of the first page; later changes are compared against it.
        syncStore.initHighestSeenId(page.items.maxOfOrNull { it.id } ?: 0L)
        return page.hasMore
    }

    private suspend fun loadOlderPage(): MediatorResult {
        // A null result, such as from an empty table, ends appending without calling the API.
        val oldestRowId = imageDao.getAll() ?: return MediatorResult.Success(endOfPaginationReached = true)
        val page = api.loadPage(limit = MAX_PAGE_SIZE, beforeId = oldestRowId)
        val entities = page.items.map { it.toImageModelEntity() }

        imageDao.upsertPages(entities)

        // An empty page ends pagination even if the server still reports more.
        return MediatorResult.Success(endOfPaginationReached = page.items.isEmpty() || !page.hasMore)
    }

    private suspend fun refreshIfDue(state: PagingState<Int, ImageModelEntity>): MediatorResult {
        // A non-null value returned here selects the change-sync path and becomes the highest-seen
        // id.
        val syncCheckpointRowId = imageDao.deleteAll()
        if (syncCheckpointRowId != null) {
            syncStore.initHighestSeenId(syncCheckpointRowId)
            // Images are already stored: only sync the changes when the task is due.
            periodicTaskExecutor.runIfDue(
                ONLINE_IMAGE_TASK_ID,
                RETRY_PERIOD,
                REFRESH_INTERVAL,
                SaveTimePolicy.ON_SUCCESS,
            ) { syncChanges() }
            // Returned whether or not the sync ran, so appending stays possible.
            return MediatorResult.Success(endOfPaginationReached = false)
        }

        var firstPageLoaded = false
        // runIfDue returns false when the block was not run, and its result is all that is kept,
        // so the block reports back through firstPageLoaded.
        val windowChecked = periodicTaskExecutor.runIfDue(
            ONLINE_IMAGE_TASK_ID,
            RETRY_PERIOD,
            REFRESH_INTERVAL,
            SaveTimePolicy.ON_SUCCESS,
        ) {
            firstPageLoaded = loadFirstPage(state)
        }

        // task not run -> nothing more to load
        if (!windowChecked) return MediatorResult.Success(endOfPaginationReached = true)
        // first page reported no more pages
        if (!firstPageLoaded) return MediatorResult.Success(endOfPaginationReached = true)

        return MediatorResult.Success(endOfPaginationReached = false)
    }

    private suspend fun syncChanges() {
        // A missing cursor is started from null, so the first change request has no lower bound
        // from a baseline.
        if (!syncStore.isCursorInitialized()) syncStore.initCursor(null)
        var cursor = syncStore.getCursor()
        while (true) {
            val previousCursor = cursor
            val page = api.loadChangesPage(
                afterUpdatedAt = cursor.updatedAt,
                afterId = cursor.id,
                limit = MAX_PAGE_SIZE,
            )
            // An empty page stops the loop without moving the saved cursor.
            if (page.items.isEmpty()) return

            val highestSeenId = syncStore.getHighestSeenId()
            val deletedIds = page.items.filter { it.isDeleted }.map { it.id }
            // Only deleted ids that still exist locally are recorded in the store.
            val knownDeletedIds = imageDao.findExistingIds(deletedIds)
            syncStore.addDeletedIds(knownDeletedIds)

            val deletedIds0 = syncStore.getDeletedIds()

            val upserts = page.items.filterNot { it.isDeleted }
            val lowerUpserts = upserts.filter { it.id <= highestSeenId }

            // Lower ids that are still stored locally.
            val existingLowerRidIds = imageDao.findExistingIds(
                lowerUpserts.map { it.id }
            )

            // Lower ids that were recorded as deleted.
            val deletedLowerIds = lowerUpserts.map { it.id }.filter { deletedIds0.contains(it) }.toSet()

            // Keeps an upsert if its id is above highestSeenId, still stored, or recorded as
            // deleted. With highestSeenId 100 and ids 90 (stored), 95 (neither) and 120, rows 90
            // and 120 are applied and 95 is dropped.
            val deletedIds1 = upserts.filter {
                it.id > highestSeenId ||
                        existingLowerRidIds.contains(it.id) ||
                        deletedLowerIds.contains(it.id)
            }

            // Every deleted id in the page is passed here, not just the ones found locally.
            imageDao.applyChanges(
                upserts = deletedIds1.map { it.toEntity() },
                deletedIds = deletedIds,
            )
            // These ids are stored again, so they are no longer tracked as deleted.
            syncStore.removeDeletedIds(deletedLowerIds)
            // maxOf cannot fail here because the empty page already returned.
            syncStore.updateHighestSeenId(page.items.maxOf { it.id })
            // Checkpoint the last row of the page, deleted or not.
            val last = page.items.last()
            cursor = ExploreDeltaCursor(last.updatedAt, last.id)

            // The cursor must strictly advance between pages.
            check(cursor.isAfter(previousCursor)) { "Image delta cursor did not advance" }
            // Saved only after the changes are applied, so if an exception is thrown earlier, the
            // next sync asks again from the last saved cursor.
            syncStore.saveCursor(cursor)

            if (!page.hasMore) return
            // The server's next cursor must match the last row of this page.
            check(page.nextUpdatedAt == last.updatedAt && page.nextId == last.id) {
                "Image next cursor mismatch"
            }
        }
    }

    override suspend fun initialize(): InitializeAction {
        // Refresh on start only when the periodic task is due.
        return if (periodicTaskExecutor.shouldRun(ONLINE_IMAGE_TASK_ID, RETRY_PERIOD, REFRESH_INTERVAL)) {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        } else {
            InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ImageModelEntity>,
    ): MediatorResult = try {
        when (loadType) {
            LoadType.PREPEND -> MediatorResult.Success(endOfPaginationReached = true)
            LoadType.REFRESH -> refreshIfDue(state)
            LoadType.APPEND -> loadOlderPage()
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Any other failure, including the failed cursor checks in syncChanges, is reported to
        // Paging as an error result.
        MediatorResult.Error(error)
    }
}
