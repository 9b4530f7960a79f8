/*
 * Watches the image adapter's load states and forwards them to the activity, tagged with the
 * constructor's tab, only while the image tab is current.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import kotlinx.coroutines.flow.collectLatest

class ImageLoadStateBinder(
    private val activity: ExploreActivity,
    private val tab: ExploreActivity.ExploreTab
) {
    suspend fun run() {
        // The current tab is checked on each emission, so states emitted while another tab shows
        // are dropped rather than replayed later.
        ExploreActivity.getImageAdapterOf(activity).loadStateFlow
            .collectLatest { loadStates ->
                if (ExploreActivity.getCurrentTabOf(activity) == ExploreActivity.ExploreTab.IMAGE) {
                    ExploreActivity.onLoadStatesChanged(activity, tab, loadStates)
                }
            }
    }
}
