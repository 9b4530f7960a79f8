/*
 * Reacts to page changes in the fullscreen story gallery by always forwarding the new position to
 * ExploreActivity.onFullscreenPageSelected. It then compares the position with selectedPage, an
 * IntRef shared with whoever built this callback. Only when the position differs does it write the
 * new page, call refreshActive on the activity and replay a randomly chosen story animation.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.viewpager2.widget.ViewPager2
import com.jalvotia.entertainment.kids_animal.databinding.DialogFullscreenImageGalleyBinding
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import unnamed.randomStoryResId
import kotlin.jvm.internal.Ref

class FullscreenPageCallback(
    private val selectedPage: Ref.IntRef,
    private val activity: ExploreActivity,
    private val binding: DialogFullscreenImageGalleyBinding,
    private val items: List<ImageModelStory>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        ExploreActivity.onFullscreenPageSelected(items, binding, position)

        // Re-selecting the same page stops here, so the refresh and animation run once per change.
        if (position == selectedPage.element) return
        selectedPage.element = position
        activity.refreshActive()

        binding.animStory.showAnimated(true)
        binding.animStory.setAnimation(randomStoryResId())
    }
}
