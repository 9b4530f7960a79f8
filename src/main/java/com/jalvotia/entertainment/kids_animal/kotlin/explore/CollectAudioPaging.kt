package com.jalvotia.entertainment.kids_animal.kotlin.explore

import com.jalvotia.entertainment.kids_animal.kotlin.explore.ExploreActivity.ExploreTab
import kotlinx.coroutines.flow.collectLatest

/**
 * جریان بخش صوت را با collectLatest جمع می‌کند.
 */
suspend fun collectAudioPaging(activity: ExploreActivity, tab: ExploreTab) {
    // collectLatest cancels an unfinished emit when a newer load state arrives.
    activity.audioAdapter.loadStateFlow.collectLatest(AudioLoadStatesCollector(activity, tab)::emit)
}
