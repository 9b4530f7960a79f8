package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.paging.CombinedLoadStates

/**
 * Unlike the image and video binders, this collects nothing; each call checks one given state.
 */
class AudioLoadStateBinder(
    private val activity: ExploreActivity,
    private val tab: ExploreActivity.ExploreTab
) {
    // Forwards load states only while the audio tab is showing.
    suspend fun run(loadStates: CombinedLoadStates) {
        if (ExploreActivity.getCurrentTabOf(activity) == ExploreActivity.ExploreTab.AUDIO) {
            ExploreActivity.onLoadStatesChanged(activity, tab, loadStates)
        }
    }
}
