package com.jalvotia.entertainment.kids_animal.kotlin.explore

import com.jalvotia.entertainment.kids_animal.kotlin.explore.ExploreActivity.ExploreTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * جمع‌کننده‌های تب مربوطه را در این scope اجرا می‌کند.
 * Launches the collectors for the given explore tab.
 */
fun CoroutineScope.launchTabCollectors(activity: ExploreActivity, tab: ExploreTab) {
    // Starts two sibling coroutines for the chosen tab only: one for the tab's states and one for
    // its paging load states. Both are cancelled with this scope.
    when (tab) {
        ExploreTab.IMAGE -> {
            launch { collectImageStates(activity) }
            launch { collectImagePaging(activity, tab) }
        }

        ExploreTab.VIDEO -> {
            launch { collectVideoStates(activity) }
            launch { collectVideoPaging(activity, tab) }
        }

        ExploreTab.AUDIO -> {
            launch { collectAudioStates(activity) }
            launch { collectAudioPaging(activity, tab) }
        }
    }
}
