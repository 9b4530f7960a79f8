/*
 * Feeds each paging data value from the audio view model into the audio adapter, so the audio list
 * follows the latest results.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import kotlinx.coroutines.flow.collectLatest

class AudioPagingDataBinder(
    private val activity: ExploreActivity
) {
    suspend fun run() {
        // collectLatest cancels a still-running submitData when newer data arrives, and run
        // returns only when the flow ends or its coroutine is cancelled.
        ExploreActivity.getAudioViewModelOf(activity).pagingDataFlow()
            .collectLatest { data ->
                ExploreActivity.getAudioAdapterOf(activity).submitData(data)
            }
    }
}
