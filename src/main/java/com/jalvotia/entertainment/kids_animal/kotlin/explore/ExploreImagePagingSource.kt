/*
 * Supplies catalog pages to Paging by passing each key to loadPage as beforeId, so pages load in
 * one direction only.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.util.concurrent.CancellationException

class ExploreImagePagingSource : PagingSource<Long, ImageModel>() {
    /**
     * Both fields must be assigned before the first load, or lateinit access throws.
     */
    lateinit var api: ExploreImageApi
    lateinit var query: String

    override suspend fun load(
        params: LoadParams<Long>
    ): LoadResult<Long, ImageModel> {
        return try {
            val page = api.loadPage(
                limit = params.loadSize,
                beforeId = params.key,
                query = query
            )

            // prevKey is always null, so paging only appends, and a null nextCursor ends it.
            LoadResult.Page(
                data = page.items,
                prevKey = null,
                nextKey = page.nextCursor
            )
        } catch (cancellation: CancellationException) {
            // Rethrown so that cancellation propagates instead of being wrapped in an error
            // result.
            throw cancellation
        } catch (error: Throwable) {
            LoadResult.Error(error)
        }
    }

    /**
     * A null key makes a refresh reload from the first page, with no before_id.
     */
    override fun getRefreshKey(state: PagingState<Long, ImageModel>): Long? = null
}
