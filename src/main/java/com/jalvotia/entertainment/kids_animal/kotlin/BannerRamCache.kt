/*
 * Keeps at most one banner view per provider key in memory, so a banner can be moved between
 * containers instead of being built again. showBanner creates or reuses an entry, hideBanner
 * detaches it, and resumeBanner and pauseBanner pass on to the provider. Provider callbacks are
 * moved to the main thread and matched to the current entry by view identity. They move the entry
 * through LOADING, LOADED or FAILED, and that state decides whether the container is shown.
 * Entries are dropped when they expire, when they are shown for a different activity, or when
 * their owning activity is destroyed.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalvotia.entertainment.kids_animal.kotlin.StandardBannerEngine.Callback
import com.jalvotia.entertainment.kids_animal.kotlin.StandardBannerEngine.Provider
import java.lang.ref.WeakReference

private const val TAG = "StandardBannerEngine"

// Cached banners older than this are recreated on the next show.
private const val BANNER_CACHE_MS = 120_000L

/**
 * The map and entries are never locked, so every public entry point except dispatchOnMainThread
 * must be called on the main thread.
 */
internal object BannerRamCache : Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by Provider.key, so two providers that share a key also share one entry.
     */
    private val cacheEntries = mutableMapOf<String, CacheEntry>()

    private val mainHandler = Handler(Looper.getMainLooper())

    private var application: Application? = null

    /**
     * An entry is reused only if it has the same activity and has not expired. Otherwise it is
     * released and a new view is built. The container stays GONE until the provider reports a
     * load.
     */
    fun showBanner(
        activity: Activity,
        container: FrameLayout,
        provider: Provider,
    ) {
        checkMainThread()

        if (activity.isFinishing || activity.isDestroyed) {
            container.visibility = View.GONE
            return
        }

        registerLifecycle(activity.application)

        val cacheKey = provider.key
        // For example, an entry loaded at elapsed time 10,000 ms and shown again at 130,000 ms has
        // an age of 120,000, which is at least BANNER_CACHE_MS, so it is destroyed here.
        cacheEntries.get(cacheKey)?.let { entry ->
            if (entry.ownerActivity !== activity || isExpired(entry)) destroyEntry(cacheKey)
        }

        // A cached FAILED entry is reused until it expires, so the container stays hidden and no
        // new request is made during that time.
        cacheEntries.get(cacheKey)?.let { cached ->
            attachToContainer(cached, container)
            updateVisibility(cached)
            return
        }

        val callback = object : Callback {
            override fun onLoaded(view: View) =
                dispatchOnMainThread { handleLoaded(provider, view) }

            override fun onFailed(view: View, message: String) =
                dispatchOnMainThread { handleFailure(provider, view, message) }
        }

        // If creation throws, no entry is stored, so the next showBanner call tries again.
        val view = try {
            provider.createView(activity, container, callback)
        } catch (error: Throwable) {
            container.visibility = View.GONE
            Log.e(TAG, "Unable to create banner: $cacheKey", error)
            return
        }

        // The entry is stored before updateView runs, so callbacks fired during that call find it
        // and pass the identity check.
        val cacheEntry = CacheEntry(
            ownerActivity = activity,
            provider = provider,
            view = view,
        ).also { cacheEntries[cacheKey] = it }

        attachToContainer(cacheEntry, container)
        updateVisibility(cacheEntry)

        try {
            // isCurrent lets the provider check later whether this view has been replaced or
            // destroyed.
            provider.updateView(
                view = view,
                isCurrent = { cacheEntries.get(provider.key)?.view === view },
            )
        } catch (error: Throwable) {
            // This runs on the main thread, so the failure is handled at once rather than posted.
            callback.onFailed(view, error.message ?: error::class.java.simpleName)
        }
    }

    /**
     * The entry stays cached, so a later showBanner can attach the same view again.
     */
    fun hideBanner(
        container: FrameLayout,
        cacheKey: String,
    ) {
        checkMainThread()

        val cacheEntry = cacheEntries.get(cacheKey)
        if (cacheEntry == null) {
            container.visibility = View.GONE
            return
        }
        // A container that no longer holds the banner cannot detach it from the container where it
        // now appears.
        if (cacheEntry.attachedContainer.get() !== container) {
            return
        }

        if (cacheEntry.view.parent === container) container.removeView(cacheEntry.view)
        cacheEntry.attachedContainer.clear()
        container.visibility = View.GONE
    }

    fun resumeBanner(
        activity: Activity,
        provider: Provider,
    ) {
        checkMainThread()
        // Only the owning activity can forward these calls, and exceptions from the provider are
        // swallowed.
        cacheEntries.get(provider.key)
            ?.takeIf { it.ownerActivity === activity }
            ?.let { runCatching { provider.onViewAttached(it.view) } }
    }

    fun pauseBanner(
        activity: Activity,
        provider: Provider,
    ) {
        checkMainThread()
        cacheEntries.get(provider.key)
            ?.takeIf { it.ownerActivity === activity }
            ?.let { runCatching { provider.onViewDetached(it.view) } }
    }

    /**
     * Calling this again with the same Application does nothing. With a different one, the
     * registration moves so that callbacks are never registered twice.
     */
    fun registerLifecycle(application: Application) {
        if (this.application === application) return

        this.application?.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
        this.application = application
    }

    /**
     * Runs the action inline on the main thread, and otherwise posts it. This is the only method
     * here that is safe to call from other threads.
     */
    fun dispatchOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    fun checkMainThread() {
        // check throws IllegalStateException when called off the main thread.
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Banner SDK calls must run on the main thread"
        }
    }

    private fun attachToContainer(
        cacheEntry: CacheEntry,
        container: FrameLayout,
    ) {
        // A container that showed this banner before is hidden so it does not keep empty space.
        cacheEntry.attachedContainer.get()?.also { previous ->
            if (previous !== container) previous.visibility = View.GONE
        }

        val currentParent = cacheEntry.view.parent as? ViewGroup
        if (currentParent !== container) {
            // A View can have only one parent, so it must be removed from its old parent before
            // addView.
            currentParent?.removeView(cacheEntry.view)
            container.addView(
                cacheEntry.view,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER,
                ),
            )
        }
        // Held weakly so the cache never keeps a container alive by itself.
        cacheEntry.attachedContainer = WeakReference(container)
    }

    private fun isExpired(entry: CacheEntry): Boolean =
        SystemClock.elapsedRealtime() - entry.cachedAtElapsedMs >= BANNER_CACHE_MS

    private fun updateVisibility(cacheEntry: CacheEntry) {
        val container = cacheEntry.attachedContainer.get() ?: return
        container.visibility = when (cacheEntry.state) {
            LoadState.LOADED -> View.VISIBLE
            LoadState.LOADING,
            LoadState.FAILED,
                -> View.GONE
        }
    }

    private fun handleLoaded(
        provider: Provider,
        view: View,
    ) {
        val cacheKey = provider.key
        // Callbacks for a view that was replaced or destroyed find no matching entry and are
        // ignored.
        val cacheEntry = cacheEntries.get(cacheKey)?.takeIf { it.view === view } ?: return

        // Only the first move to LOADED resets the timestamp, so later refreshes do not extend the
        // entry's lifetime.
        if (cacheEntry.state != LoadState.LOADED) {
            cacheEntry.cachedAtElapsedMs = SystemClock.elapsedRealtime()
        }
        cacheEntry.state = LoadState.LOADED
        updateVisibility(cacheEntry)
        Log.d(TAG, "Banner loaded: $cacheKey")
    }

    private fun handleFailure(
        provider: Provider,
        view: View,
        message: String,
    ) {
        val cacheKey = provider.key
        val cacheEntry = cacheEntries.get(cacheKey)?.takeIf { it.view === view } ?: return
        // A banner that is already shown stays visible when a later refresh fails.
        if (cacheEntry.state == LoadState.LOADED) {
            Log.w(TAG, "Banner refresh failed [$cacheKey]: $message")
            return
        }
        cacheEntry.state = LoadState.FAILED
        // A failed entry also expires BANNER_CACHE_MS after the failure, which allows a new
        // attempt.
        cacheEntry.cachedAtElapsedMs = SystemClock.elapsedRealtime()
        updateVisibility(cacheEntry)
        Log.e(TAG, "Banner failed [$cacheKey]: $message")
    }

    private fun destroyEntry(cacheKey: String) {
        // Removing the entry first makes any later callback for this view fail the identity check.
        val cacheEntry = cacheEntries.remove(cacheKey) ?: return
        cacheEntry.attachedContainer.get()?.visibility = View.GONE
        cacheEntry.attachedContainer.clear()
        (cacheEntry.view.parent as? ViewGroup)?.removeView(cacheEntry.view)
        try {
            cacheEntry.provider.releaseView(cacheEntry.view)
        } catch (error: Throwable) {
            Log.e(TAG, "Unable to destroy banner: $cacheKey", error)
        }
    }

    /**
     * cachedAtElapsedMs uses elapsedRealtime, so changes to the wall clock do not affect expiry.
     */
    private data class CacheEntry(
        val ownerActivity: Activity,
        val provider: Provider,
        val view: View,
        var state: LoadState = LoadState.LOADING,
        var cachedAtElapsedMs: Long = SystemClock.elapsedRealtime(),
        var attachedContainer: WeakReference<FrameLayout> = WeakReference(null),
    )

    private enum class LoadState {
        LOADING,
        LOADED,
        FAILED,
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The keys are gathered into a list before destroyEntry removes anything from the map.
        cacheEntries.filter { it.value.ownerActivity === activity }.keys.toList()
            .forEach(::destroyEntry)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }
}
