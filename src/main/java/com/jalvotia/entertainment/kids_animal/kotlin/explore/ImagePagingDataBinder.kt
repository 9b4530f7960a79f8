/*
 * Feeds each paging data value from the image view model into the image adapter, so the image list
 * follows the latest results.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import kotlinx.coroutines.flow.collectLatest

class ImagePagingDataBinder(
    private val activity: ExploreActivity
) {
    suspend fun run() {
        // collectLatest cancels a still-running submitData when newer data arrives, and run
        // returns only when the flow ends or its coroutine is cancelled.
        ExploreActivity.getImageViewModelOf(activity).pagingDataFlow()
            .collectLatest { pagingData ->
                ExploreActivity.getImageAdapterOf(activity).submitData(pagingData)
            }
    }
}
