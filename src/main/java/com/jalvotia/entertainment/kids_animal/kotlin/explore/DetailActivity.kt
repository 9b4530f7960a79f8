/*
 * Shows a full-screen, swipeable gallery of ImageRepository.images, with date and text lines from
 * the intent extras. It opens at the position passed in the intent. onCreate inflates the binding
 * and sets up a 500 ms ChangeBounds shared-element entry that is matched by the transition name
 * extra, then wires up the pager and buttons. Share and save both read the image at the pager's
 * current item, so they act on the page that is visible when tapped. The binding is held from
 * onCreate until onDestroy, where the page callback is unregistered before the binding is cleared.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.transition.ChangeBounds
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.jalvotia.entertainment.kids_animal.databinding.DialogFullscreenImageGalleyBinding
import com.jalvotia.entertainment.kids_animal.kotlin.animateClickFast
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.openWhatsapp
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.showToastMessage

class DetailActivity : AppCompatActivity() {

    /**
     * Nullable so onDestroy can drop the view tree; getBinding throws if it is called while this
     * is null.
     */
    private var binding: DialogFullscreenImageGalleyBinding? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    private fun getBinding(): DialogFullscreenImageGalleyBinding = requireNotNull(binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)

        binding = DialogFullscreenImageGalleyBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.sharedElementEnterTransition = ChangeBounds().apply {
            duration = 500
        }

        intent.getStringExtra("image_url")
        val storyText = intent.getStringExtra("title")
        val userName = intent.getStringExtra("date")
        // Defaults to 0, the first image, when the extra is absent.
        val startPosition = intent.getIntExtra("start_position", 0)

        val imageList: List<ImageModel> = ImageRepository.images

        runAfterDelay(0L) {
            // When the story animation finishes, its view is made gone so it no longer covers the
            // pager.
            getBinding().animStory.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    runAfterDelay(0L) {
                        hideStoryAnimation(this@DetailActivity)
                    }
                }

                private fun hideStoryAnimation(activity: DetailActivity) {
                    activity.getBinding().animStory.makeGone()
                }
            })
        }

        getBinding().animStory.setAnimation(randomStoryResId())
        val pagerAdapter = FullscreenImagePagerAdapter(imageList)

        getBinding().viewPager.adapter = pagerAdapter
        // Jumps straight to the tapped image with no smooth scroll; this must follow assigning the
        // adapter so the pager has items to select.
        getBinding().viewPager.setCurrentItem(startPosition, false)
        getBinding().viewPager.registerOnPageChangeCallback(pageChangeCallback)

        getBinding().tvDate.text = userName
        getBinding().tvText.text = storyText

        val transitionName = intent.getStringExtra("transition_name")
        // Gives the pager the same transition name as the launching view so the ChangeBounds entry
        // can animate between them.
        getBinding().viewPager.transitionName = transitionName

        applyEdgeToEdgeInsets(this@DetailActivity)

        getBinding().imageClose.setSafeClickListener {
            // Goes through the back dispatcher, so any registered back callbacks run just as they
            // would on a system back press.
            onBackPressedDispatcher.onBackPressed()
        }

        getBinding().btnDirectContact.setSafeClickListener {
            openWhatsapp()
        }

        getBinding().imageShareStory.setSafeClickListener {
            it.animateClickFast {
                // Read when tapped rather than captured at startup, so it follows swipes.
                val currentPosition = getBinding().viewPager.currentItem
                val currentImageUrl = imageList[currentPosition].image
                shareImageWithProgress(
                    this@DetailActivity,
                    currentImageUrl
                )
            }
        }

        getBinding().imageSave.setSafeClickListener {
            // The dialog is shown before the download starts and is dismissed in the callback
            // whether or not the save succeeded.
            val progressDialog = showProgressDialog(this)

            val currentPosition = getBinding().viewPager.currentItem
            val currentImageUrl = imageList[currentPosition].image
            // The millisecond timestamp gives each save a distinct name, for example
            // story_1234567890123.
            val title = "story_${System.currentTimeMillis()}"

            downloadAndSaveImage(
                this,
                currentImageUrl,
                title
            ) { success ->
                progressDialog.dismiss()
                // Shows one toast on success and a different one on failure.
                if (success) {
                    showToastMessage("ذخیره شد")
                } else {
                    showToastMessage("ذخیره انجام نشد")
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregister while the binding is still set, because getBinding throws once the next line
        // clears it.
        getBinding().viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
        super.onDestroy()
    }
}
