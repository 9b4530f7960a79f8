/*
 * Feeds each paging data value from the video view model into the video adapter, so the video list
 * follows the latest results.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import kotlinx.coroutines.flow.collectLatest

class VideoPagingDataBinder(
    private val activity: ExploreActivity
) {
    suspend fun run() {
        // collectLatest cancels a still-running submitData when newer data arrives, and run
        // returns only when the flow ends or its coroutine is cancelled.
        ExploreActivity.getVideoViewModelOf(activity).pagingDataFlow()
            .collectLatest { data ->
                ExploreActivity.getVideoAdapterOf(activity).submitData(data)
            }
    }
}
