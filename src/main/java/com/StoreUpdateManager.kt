/*
 * Opens this app's update-check page in the store app named by MYKET_PACKAGE, through a
 * custom-scheme VIEW intent, and waits until the host activity is resumed before doing so.
 * checkForUpdate marks a request as pending, and startUpdateIntent sends it only while the
 * activity is alive and RESUMED. The lifecycle observer retries on each ON_RESUME and releases on
 * ON_DESTROY. Every step goes through dispatch, which runs the work on the main thread and drops
 * it once released. updateLaunched is never reset, so each instance tries the launch at most once.
 */
package com

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class StoreUpdateManager(
    activity: ComponentActivity,
    updateLauncher: ActivityResultLauncher<IntentSenderRequest>,
) {
    /**
     * The activity is held weakly so this manager does not keep it in memory, and release clears
     * the reference.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Atomic because release can be called from any thread, and compareAndSet lets only the first
     * call do the teardown.
     */
    private val released = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Both flags are read and written only inside dispatched work, so only on the main thread.
     */
    private var updateLaunched = false
    private var updateRequested = false

    private val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_DESTROY -> release()
            else -> Unit
        }
    }

    init {
        // Lifecycle observers must be added on the main thread, which is why this goes through
        // dispatch.
        dispatch("attach lifecycle") {
            getAliveActivity()?.lifecycle?.addObserver(lifecycleObserver)
        }
    }

    fun checkForUpdate() {
        dispatch("check Myket update") {
            if (getAliveActivity() == null || updateLaunched) return@dispatch

            updateRequested = true
            startUpdateIntent()
        }
    }

    private fun startUpdateIntent() {
        // Nothing happens unless a request is pending and no launch has happened yet.
        if (!updateRequested || updateLaunched) return

        val activity = getAliveActivity() ?: return
        // When the activity is not resumed, the request stays pending and the next ON_RESUME
        // retries it.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // The flags change before the launch, so later resumes cannot start a second launch.
        updateRequested = false
        updateLaunched = true
        val uri = Uri.Builder()
            .scheme("myket")
            .authority("check-update")
            .appendQueryParameter("id", activity.packageName)
            .build()
        // setPackage limits the intent to the store app. If that app is missing, startActivity
        // throws, and runSafely logs the error.
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, uri)
                .setPackage(MYKET_PACKAGE)
        )
    }

    private fun onResume() {
        dispatch("resume Myket update") {
            startUpdateIntent()
        }
    }

    fun release() {
        if (!released.compareAndSet(false, true)) return

        // allowAfterRelease is needed here because released is already true by this point.
        dispatch("release", allowAfterRelease = true) {
            try {
                activityRef.get()?.lifecycle?.removeObserver(lifecycleObserver)
            } finally {
                updateRequested = false
                activityRef.clear()
                // Drops any posted work that has not run yet.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    private fun getAliveActivity(): ComponentActivity? {
        if (released.get()) return null

        val activity = activityRef.get()
        return if (activity == null || activity.isFinishing || activity.isDestroyed ||
            activity.lifecycle.currentState == Lifecycle.State.DESTROYED
        ) {
            // A dead or finishing activity triggers release, so later calls stop early at the
            // released check.
            release()
            null
        } else {
            activity
        }
    }

    // Runs the action on the main thread; skipped once released unless allowAfterRelease is set.
    private inline fun dispatch(
        operation: String,
        allowAfterRelease: Boolean = false,
        crossinline action: () -> Unit,
    ) {
        // released is checked here and again when the runnable runs, because release may happen in
        // between.
        if (!allowAfterRelease && released.get()) return

        runSafely(operation) {
            val runnable = Runnable {
                if (!allowAfterRelease && released.get()) return@Runnable
                runSafely(operation, action)
            }

            // On the main thread the work runs at once and keeps call order; otherwise it is
            // posted. post returns false if the looper is quitting.
            if (Looper.myLooper() == handler.looper) {
                runnable.run()
            } else if (!handler.post(runnable)) {
                Log.w(TAG, "Myket: main thread unavailable; $operation skipped")
            }
        }
    }

    private inline fun runSafely(operation: String, action: () -> Unit) {
        try {
            action()
        } catch (error: LinkageError) {
            Log.e(TAG, "Myket: $operation unavailable; update skipped", error)
        } catch (error: Exception) {
            Log.e(TAG, "Myket: $operation failed; update skipped", error)
        }
    }

    private companion object {
        const val TAG = "StoreUpdateManager"
        const val MYKET_PACKAGE = "ir.mservices.market"
    }
}
