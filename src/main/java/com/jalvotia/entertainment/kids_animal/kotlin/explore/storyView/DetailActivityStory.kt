/*
 * Shows the stories from ImageRepository full screen in a swipeable pager that opens at the tapped
 * image, with buttons to close, open a messenger, share and save. onCreate drops stories whose
 * image URL is blank, then builds the pager adapter and every click handler over that one filtered
 * list, so a pager position is also an index into it. The binding and the page callback live in
 * fields from onCreate until onDestroy clears them. Handlers and the download callback check
 * finishing state or the binding before touching views. A random animation plays on top and hides
 * itself when it ends.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.os.Bundle
import android.transition.ChangeBounds
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.jalvotia.entertainment.kids_animal.databinding.DialogFullscreenImageStoryBinding
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStory
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageRepository
import com.jalvotia.entertainment.kids_animal.kotlin.explore.applyEdgeToEdgeInsets
import com.jalvotia.entertainment.kids_animal.kotlin.explore.downloadAndSaveImage
import com.jalvotia.entertainment.kids_animal.kotlin.explore.shareImageWithProgress
import com.jalvotia.entertainment.kids_animal.kotlin.explore.showProgressDialog
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.openWhatsapp
import com.jalvotia.entertainment.kids_animal.kotlin.animateClickFast
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.showToastMessage
import com.jalvotia.entertainment.kids_animal.kotlin.explore.randomStoryResId

class DetailActivityStory : AppCompatActivity() {

    private var binding: DialogFullscreenImageStoryBinding? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var selectionCount : Int = 0

    /**
     * Dismisses only while still showing, and runCatching swallows any exception thrown, for
     * example once the window has gone with the activity.
     */
    private fun dismissDialog(dialog: Dialog) {
        runCatching {
            if (dialog.isShowing) dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)

        binding = DialogFullscreenImageStoryBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)

        window.sharedElementEnterTransition = ChangeBounds().apply {
            duration = 500
        }

        // Later lookups by pager position index this filtered list, not the repository list.
        val storyList = ImageRepository.stories
            .filter { it.image.isNotBlank() }

        // With nothing to show, the screen shows a toast and closes before any pager is set up.
        if (storyList.isEmpty()) {
            showToastMessage("تصویری برای نمایش وجود ندارد")
            finish()
            return
        }

        val clickedImageUrl = intent.getStringExtra("image_url")
        // The start page is the first story whose URL equals the "image_url" extra; indexOfFirst
        // gives -1 when none does.
        val clickedImageIndex = storyList.indexOfFirst { it.image == clickedImageUrl }
        // "start_position" is read as 1-based, default 1, and capped at the last index: 5 with
        // three stories gives min(4, 2) = 2, and a missing extra gives 0.
        val fallbackPosition =
            (intent.getIntExtra("start_position", 1) - 1).coerceAtMost(storyList.lastIndex)
        val initialPosition = clickedImageIndex.takeIf { it >= 0 } ?: fallbackPosition

        requireBinding().animStory.apply {
            // Clearing first leaves the listener added below as the only one.
            removeAllAnimatorListeners()
            addAnimatorListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Reads the nullable field, so an end event after onDestroy does nothing.
                        this@DetailActivityStory.binding?.let { b ->
                            b.animStory.makeGone()
                        }
                    }
                }
            )
            setAnimation(randomStoryResId())
        }
        requireBinding().viewPager.apply {
            adapter = FullscreenImageStoryPagerAdapter(storyList)
            // The name passed by the caller has to match its shared view for the ChangeBounds
            // enter transition to animate.
            intent.getStringExtra("transition_name")?.let(::setTransitionName)
            // false jumps straight to the page without a smooth scroll.
            setCurrentItem(initialPosition, false)
        }

        val changeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Counts page changes, wrapping back to zero after seven
                selectionCount += 1
                if (selectionCount == 7) {
                    selectionCount = 0
                }
            }
        }

        requireBinding().viewPager.registerOnPageChangeCallback(changeCallback)
        // Kept so onDestroy can unregister this same instance.
        pageChangeCallback = changeCallback

        applyEdgeToEdgeInsets(this)

        requireBinding().imageClose.setSafeClickListener {
            // Goes through the back dispatcher, so registered back callbacks and the return
            // transition run as on a system back press.
            onBackPressedDispatcher.onBackPressed()
        }
        requireBinding().btnDirectContact.setSafeClickListener {
            if (isFinishing || isDestroyed) return@setSafeClickListener
            // A failure to open the messenger shows a toast instead of crashing.
            try {
                openWhatsapp()
            } catch (e: Exception) {
                showToastMessage("امکان باز کردن پیام‌رسان وجود ندارد")
            }
        }
        requireBinding().imageShareStory.setSafeClickListener {
                it.animateClickFast {
                    shareStoryImage(storyList)
                }
        }
        requireBinding().imageSave.setSafeClickListener {
            if (isFinishing || isDestroyed) return@setSafeClickListener
            val currentBinding = binding ?: return@setSafeClickListener
            // Saves the page shown right now; a position outside the list does nothing.
            val currentStory = storyList.getOrNull(currentBinding.viewPager.currentItem) ?: return@setSafeClickListener
                val progressDialog = showProgressDialog(this)
                // The timestamp gives each saved file a distinct name.
                downloadAndSaveImage(
                    this,
                    imageUrl = currentStory.image,
                    fileName = "story_${System.currentTimeMillis()}"
                ) { success ->
                    dismissDialog(progressDialog)
                    // The callback can arrive after the screen closed; the dialog is dismissed
                    // first, but the toast is then skipped.
                    if (isFinishing || isDestroyed || binding == null) return@downloadAndSaveImage
                    if (success) showToastMessage("ذخیره شد")
                    else showToastMessage("ذخیره انجام نشد")
                }

        }
    }

    /**
     * Shares the image of the current page, and does nothing once the activity is finishing or its
     * binding is cleared.
     */
    private fun shareStoryImage(
        storyList: List<ImageModelStory>
    ) {
        if (isFinishing || isDestroyed) return
        val currentBinding = binding ?: return
        val currentStory = storyList.getOrNull(currentBinding.viewPager.currentItem) ?: return
        shareImageWithProgress(this, currentStory.image)
    }

    /**
     * Unregisters the callback, drops animator listeners and detaches the adapter before clearing
     * the binding, then calls super last.
     */
    override fun onDestroy() {
        val currentBinding = binding
        pageChangeCallback?.let { callback ->
            currentBinding?.viewPager?.unregisterOnPageChangeCallback(callback)
        }
        currentBinding?.animStory?.removeAllAnimatorListeners()
        currentBinding?.viewPager?.adapter = null
        pageChangeCallback = null
        binding = null
        super.onDestroy()
    }

    /**
     * Throws IllegalArgumentException once onDestroy has set the binding to null.
     */
    private fun requireBinding(): DialogFullscreenImageStoryBinding = requireNotNull(binding)

    companion object
}
