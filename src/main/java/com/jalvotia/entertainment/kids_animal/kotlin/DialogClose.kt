/*
 * Shows a close dialog with a rotating promotional banner (text plus an optional image) and
 * buttons for about, messaging, comments, share, social and exit. initViews draws a first banner,
 * taken from AdBannerRotation when a banner app number argument is set, otherwise the fallback
 * banner. Only with that argument does onStart register a preference listener and call
 * refreshBanner. refreshBanner selects a banner, redraws only on change and re-posts
 * rotationRunnable after the returned delay. onStop cancels the timer and unregisters the
 * listener, so rotation runs only while the dialog is started.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.DialogCloseBinding
import com.openComments
import com.openUrl
import com.shareApp

class DialogClose : BaseDialogFragment<DialogCloseBinding>() {

    companion object {
        /**
         * Whether this key is present, not its value, decides whether the rotation runs at all.
         */
        const val ARG_BANNER_APP_NUMBER = "dialog_banner_app_number"
    }

    /**
     * Main-looper handler, so rotationRunnable runs on the UI thread, where it can touch the
     * views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Timer ticks pass true, so each tick also asks AdBannerRotation to schedule a refresh.
     */
    private val rotationRunnable = Runnable { refreshBanner(scheduleNextRefresh = true) }

    /**
     * Non-null only from onStart (with an app number) until onStop; refreshBanner returns early
     * while it is null, so late callbacks do nothing.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Handle of the in-flight Coil load, disposed before a new image starts and in onDestroyView
     * so a stale image cannot land in the view.
     */
    private var imageDisposable: Disposable? = null
    /**
     * Source of the link opened on tap, and the value refreshBanner compares with equality to skip
     * redundant redraws.
     */
    private var currentBanner: DataDialog? = null
    /**
     * Used only by initViews when no banner app number was set.
     */
    private var fallbackBanner: DataDialog? = null


    private var onExitListener: (() -> Unit)? = null
    private var onAboutListener: (() -> Unit)? = null


    init {
        setThemeResId(R.style.Theme_Dialog_close)
    }

    /**
     * Merges into any existing arguments bundle, so other arguments already set are kept.
     */
    fun setBannerAppNumber(appNumber: Int) {
        arguments = (arguments ?: Bundle()).apply {
            putInt(ARG_BANNER_APP_NUMBER, appNumber)
        }
    }

    /**
     * Null only when the key is absent, so a stored 0 still counts as an app number.
     */
    private fun getBannerAppNumber(): Int? =
        arguments?.takeIf { it.containsKey(ARG_BANNER_APP_NUMBER) }?.getInt(ARG_BANNER_APP_NUMBER)

    fun setFallbackBanner(banner: DataDialog?) {
        fallbackBanner = banner
    }

    fun setOnAboutListener(listener: () -> Unit) {
        onAboutListener = listener
    }


    fun setOnExitListener(listener: () -> Unit) {
        onExitListener = listener
    }


    private fun setupClickListeners() {


        binding.btnShare.shakeView()


        binding.btnAboutMe.setSafeClickListener {
            onAboutListener?.invoke()

        }


        binding.btnWhatsapp.setSafeClickListener {
            context?.openWhatsapp()
        }

        binding.imageAdd.applyBounceOnTouch()
        binding.imageAdd.setSafeClickListener {
            binding.imageAdd.animateClick()
            openBannerLink()
        }
        binding.txtAd.setSafeClickListener {
            binding.txtAd.animateClick()
            openBannerLink()
        }
        binding.btnComment.setSafeClickListener {
            binding.btnComment.animateClick()
            context?.openComments()
        }
        binding.btnShare.setSafeClickListener {
            context?.shareApp()
        }
        binding.btnInstagram.setSafeClickListener {
            context?.openInstagram()
        }
        // The dialog is dismissed before the exit callback runs.
        binding.btnExit.setSafeClickListener {
            dismissDialog()
            onExitListener?.invoke()
        }
    }


    // Web links with a host go through the messaging service's opener; anything else opens as a plain URL.
    private fun openBannerLink() {
        // A missing context, a null link or a link that is blank after trimming makes a tap do
        // nothing.
        val ctx = context ?: return
        val link = currentBanner?.link
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return

        // normalizeScheme lowercases the scheme, so a link starting with "HTTPS:" still matches
        // the "https" check below.
        val uri = Uri.parse(link).normalizeScheme()

        if (
            (uri.scheme == "http" || uri.scheme == "https") &&
            !uri.host.isNullOrBlank()
        ) {
            MyFirebaseMessagingService.openLink(
                ctx,
                uri
            )

        } else {

            // Receives the trimmed string, not the normalized Uri.
            ctx.openUrl(link)
        }
    }

    /**
     * A null item hides the whole banner layout; the text view is shown only when the text is
     * non-blank.
     */
    private fun showBanner(item: DataDialog?) {
        val hasContent = item != null
        currentBanner = item

        binding.layoutDialog.setVisibleAnimated(hasContent)

        val text = item?.text.orEmpty()

        binding.txtAd.setText(text)

        binding.txtAd.setVisibleAnimated(hasContent && text.isNotBlank())

        // The previous load is cancelled and the image cleared before deciding whether a new image
        // is needed.
        imageDisposable?.dispose()
        imageDisposable = null
        binding.imageAdd.setImageDrawable(null)

        val imageAdr = item?.imageAddress.orEmpty()
        // An item with a blank image address hides both the image and its divider line.
        val hasImage = hasContent && imageAdr.isNotBlank()

        binding.lineImage.setVisibleAnimated(hasImage)

        binding.imageAdd.setVisibleAnimated(hasImage)

        if (hasImage) {
            binding.imageAdd.scaleType =
                ImageView.ScaleType.FIT_XY

            val request = ImageRequest.Builder(
                binding.imageAdd.context
            )
                .data(imageAdr)
                .target(binding.imageAdd)
                .build()

            imageDisposable = Coil.imageLoader(binding.imageAdd.context).enqueue(request)
        }
    }


    // Shows the currently selected banner and re-posts itself for the next rotation.
    private fun refreshBanner(scheduleNextRefresh: Boolean) {
        // Returns when the dialog is not started, has no app number or has lost its context.
        preferences ?: return
        val appNumber = getBannerAppNumber() ?: return
        val appContext = context ?: return

        val result = AdBannerRotation.selectBanner(
            appContext,
            appNumber
        )

        if (result.banner != currentBanner) {

            showBanner(result.banner)
        }

        // Removing first keeps at most one pending runnable, even when a preference change
        // triggers an extra refresh.
        handler.removeCallbacks(rotationRunnable)


        handler.postDelayed(
            rotationRunnable,
            result.nextCheckInMillis
        )

        // Preference-triggered refreshes pass false, so only onStart and timer ticks call
        // scheduleRefresh.
        if (scheduleNextRefresh) {

            AdBannerRotation.scheduleRefresh(
                appContext,
                appNumber,
                null
            )
        }
    }

    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->

            val appNumber = getBannerAppNumber() ?: return@OnSharedPreferenceChangeListener

            // Only a change to this app number's cache key triggers a refresh; all other
            // preference keys are ignored.
            val expectedKey = AdBannerRotation.cacheKey(
                appNumber
            )

            if (changedKey == expectedKey) {
                refreshBanner(scheduleNextRefresh = false)
            }
        }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogCloseBinding =
        DialogCloseBinding::inflate


    override fun onDestroyView() {
        imageDisposable?.dispose()
        imageDisposable = null
        // Cleared so that after the view is recreated, refreshBanner does not treat the banner as
        // unchanged and skip drawing it.
        currentBanner = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Without an app number, no listener or timer is set up, and the banner drawn by initViews
        // stays.
        getBannerAppNumber()
            ?: return

        preferences = AdBannerRotation.preferences(
            requireContext()
        ).also { sharedPrefs ->

            sharedPrefs.registerOnSharedPreferenceChangeListener(
                preferenceListener
            )
        }

        // Runs right after registering, so the banner is current when the dialog becomes visible.
        refreshBanner(scheduleNextRefresh = true)

    }


    override fun onStop() {

        handler.removeCallbacks(rotationRunnable)

        preferences?.unregisterOnSharedPreferenceChangeListener(
            preferenceListener
        )

        preferences = null

        super.onStop()
    }

    override fun initViews() {

        setupClickListeners()

        val appNumber = getBannerAppNumber()
        // The first banner is drawn synchronously here, before onStart starts the rotation.
        val banner = if (appNumber == null) {
            fallbackBanner
        } else {
            AdBannerRotation.getCurrentBanner(
                requireContext(),
                appNumber
            )
        }

        showBanner(banner)

        context?.let {
            // The voice plays each time the views are initialised.
            GogooliVoicePlayer.play(it, GogooliVoicePlayer.GogooliVoice.DIALOG_CLOSE)
        }
    }
}
