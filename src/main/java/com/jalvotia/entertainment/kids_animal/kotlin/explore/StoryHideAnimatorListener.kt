/*
 * Listens for an animation's end, then uses the activity's runAfterDelay with a delay of zero to
 * call setAnimatedVisibility with its default arguments on the gallery's animStory view.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.jalvotia.entertainment.kids_animal.databinding.DialogFullscreenImageGalleyBinding
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setAnimatedVisibility

class StoryHideAnimatorListener(
    private val activity: ExploreActivity,
    private val binding: DialogFullscreenImageGalleyBinding
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.runAfterDelay(0) { hideAnimStory(binding) }
    }

    companion object {
        /**
         * Takes the binding as a parameter because the companion cannot reach the listener's own
         * fields.
         */
        private fun hideAnimStory(binding: DialogFullscreenImageGalleyBinding) {
            binding.animStory.setAnimatedVisibility()
        }
    }
}
