/*
 * Forwards show, hide, pause and resume requests for one banner container to BannerRamCache,
 * running each call on the main thread. The Provider supplies the cache key and handles the view's
 * lifecycle, and the Callback reports whether the view loaded. hide passes only the provider key
 * to the cache. show, pause and resume pass the whole provider together with the activity.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

internal abstract class StandardBannerEngine(
  private val activity: Activity,
  private val container: FrameLayout,
  private val provider: Provider,
) {
  interface Callback {
    fun onLoaded(view: View)
    fun onFailed(view: View, message: String)
  }

  interface Provider {
    val key: String
    fun createView(activity: Activity, container: FrameLayout, callback: Callback): View
    fun updateView(view: View, isCurrent: () -> Boolean)
    fun onViewAttached(view: View) {}
    fun onViewDetached(view: View) {}
    fun releaseView(view: View)
  }

  /**
   * Only the provider key reaches the cache here, whereas show hands over the container, the
   * activity and the full provider.
   */
  fun hide() {
    val action = Runnable {
      BannerRamCache.hideBanner(container, provider.key)
    }
    // When called on the main thread, the action finishes before hide returns. Otherwise it is
    // queued on the UI thread and hide returns first.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.run()
    } else {
      activity.runOnUiThread(action)
    }
  }

  fun show() {
    val action = Runnable {
      BannerRamCache.showBanner(activity, container, provider)
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.run()
    } else {
      activity.runOnUiThread(action)
    }
  }

  fun pause() {
    runOnMainThread {
      BannerRamCache.pauseBanner(activity, provider)
    }
  }

  fun resume() {
    runOnMainThread {
      BannerRamCache.resumeBanner(activity, provider)
    }
  }

  // Runs the action directly on the main thread, otherwise posts it to the UI thread
  private inline fun runOnMainThread(crossinline action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action()
    } else {
      activity.runOnUiThread { action() }
    }
  }

  companion object

}
