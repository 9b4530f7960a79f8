package com.quarilin.ads.base.consentmanagement

import android.app.Activity
import android.content.Context
import com.quarilin.ads.consentmanagement.base.CmpPresentationResult
import com.quarilin.ads.consentmanagement.base.CmpPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import yads.vc3
import yads.y1

/**
 * Consent Management Platform integration base wrapper.
 * This class is abstracted from the concrete CMP implementation, which is instantiated in runtime if present.
 */
class CmpWrapper(
    private val cmpPresenterFactory: CmpPresenterFactory = CmpPresenterFactory(),
    private val cmpCleaner: CmpCleanerImpl = CmpCleanerImpl(),
) {

    /**
     * The presenter is created on first use and kept; reset and debug parameters fill it the same
     * way.
     */
    internal var presenter: CmpPresenter? = null

    /**
     * Create the CMP presenter.
     *
     * @throws CmpDependencyNotFoundException
     */
    internal fun initializePresenter(): CmpPresenter {
        return cmpPresenterFactory.makePresenter() ?: throw CmpDependencyNotFoundException()
    }

    /**
     * Request consent if it is required. Cleans outdated CMP data first, then suspends for the result.
     * Returns NOT_REQUIRED if no activity can be resolved.
     *
     * @param context Context used to resolve the activity
     * @return Result of consent collection
     * @throws CmpDependencyNotFoundException if the CMP presenter can't be created
     */
    suspend fun requestCmpConsentIfRequired(context: Context): CmpPresentationResult {
        val applicationContext = context.applicationContext
        // This is the default preferences name; for example, com.example.app gives
        // com.example.app_preferences.
        val sharedPreferencesName = applicationContext.packageName + "_preferences"
        // Cleanup reads and may edit preferences, so it runs on IO and finishes before presenting.
        withContext(Dispatchers.IO) {
            cmpCleaner.cleanUpIfNeeded(vc3.a(applicationContext, sharedPreferencesName))
        }
        // Presenting needs Main, and immediate skips redispatch when already on it.
        return withContext(Dispatchers.Main.immediate) {
            // An Activity context is used directly; otherwise the code falls back to y1.a().
            val activity = (context as? Activity) ?: y1.a()
                ?: return@withContext CmpPresentationResult.NOT_REQUIRED
            (presenter ?: initializePresenter().also { presenter = it })
                .presentIfRequired(activity)
        }
    }

}
