/*
 * Keeps a per-app-number list of banners, fetched as JSON over HTTP on one background thread and
 * cached in SharedPreferences with an update time and a rotation start. scheduleRefresh skips work
 * while the cache is under 48 hours old and merges calls for an app number whose refresh is
 * already running by adding their listeners to pendingRefreshes. fetchAndStoreBanners validates
 * and stores the response, and finishRefresh then removes the pending entry and runs the listeners
 * on the main thread only if storing succeeded. selectBanner reads the cache and picks a banner by
 * elapsed time since the rotation start. If there is no readable cache, it falls back to banner
 * fields stored under older flat preference keys.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

object AdBannerRotation {

    private const val CACHE_KEY_PREFIX = "banner_list_v1_"
    private const val CACHE_TTL_MILLIS = 48L * 60L * 60L * 1000L
    private const val ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L
    private const val ROTATION_SLOT_MILLIS = 60L * 1000L
    private const val DEFAULT_CHECK_INTERVAL_MILLIS = 60L * 60L * 1000L

    private val refreshExecutor = Executors.newSingleThreadExecutor()
    /**
     * Maps each app number with a refresh in progress to the listeners waiting for it; always read
     * and changed under its own lock.
     */
    private val pendingRefreshes = mutableMapOf<Int, MutableList<Runnable>>()

    data class Selection(
        val banner: DataDialog?,
        val nextCheckInMillis: Long,
    )

    data class Snapshot(
        val updatedAt: Long,
        val rotationStart: Long,
        val banners: List<DataDialog>,
    )

    @JvmStatic
    fun getCurrentBanner(context: Context, appNumber: Int): DataDialog? {
        return selectBanner(context, appNumber).banner
    }

    @JvmStatic
    fun scheduleRefresh(context: Context, appNumber: Int, onUpdated: Runnable?) {
        val appContext = context.applicationContext
        val prefs = preferences(appContext)

        synchronized(pendingRefreshes) {
            val currentListeners = pendingRefreshes[appNumber]
            // A refresh for this app number is already running, so the listener only joins it and
            // no second fetch is started.
            if (currentListeners != null) {
                onUpdated?.let(currentListeners::add)
                return
            }

            val snapshot = readSnapshot(prefs, appNumber)
            val now = System.currentTimeMillis()
            val cacheIsFresh = snapshot != null &&
                now - snapshot.updatedAt in 0 until CACHE_TTL_MILLIS

            if (cacheIsFresh) {
                // With a fresh cache no fetch runs and onUpdated is not called.
                return
            }

            pendingRefreshes[appNumber] = mutableListOf<Runnable>().also { listeners ->
                onUpdated?.let(listeners::add)
            }
        }

        try {
            refreshExecutor.execute {
                fetchAndStoreBanners(appNumber, prefs)
            }
        } catch (throwable: RuntimeException) {
            finishRefresh(appNumber, notify = false)
            Log.w(TAG, "Could not start banner refresh", throwable)
        }
    }

    private fun fetchAndStoreBanners(appNumber: Int, prefs: SharedPreferences) {
        var shouldNotify = false
        try {
            val response = requestBannerJson(appNumber)
            if (response.getInt("appNumber") != appNumber) {
                throw org.json.JSONException("APP_NUMBER does not match the request")
            }

            val bannersJson = response.getJSONArray("banners")
            // Validates the payload before it is cached.
            parseBanners(bannersJson)
            val now = System.currentTimeMillis()
            val previousStart = readSnapshot(prefs, appNumber)
                ?.takeIf { it.banners.isNotEmpty() }
                ?.rotationStart
            val updatedCache = JSONObject()
                .put("updatedAt", now)
                .put("rotationStart", previousStart ?: now)
                .put("banners", bannersJson)

            prefs
                .edit()
                .putString(cacheKey(appNumber), updatedCache.toString())
                .apply()

            shouldNotify = true
        } catch (throwable: Exception) {
            Log.w(TAG, "Banner refresh failed for APP_NUMBER=$appNumber", throwable)
        } finally {
            // Runs on success and on failure, so the pending entry is always cleared and later
            // refreshes are not blocked.
            finishRefresh(appNumber, notify = shouldNotify)
        }
    }

    fun selectBanner(
        context: Context,
        appNumber: Int,
        now: Long = System.currentTimeMillis(),
    ): Selection {
        val prefs = preferences(context)
        val snapshot = readSnapshot(prefs, appNumber)
            ?: return Selection(readLegacyBanner(prefs, appNumber), DEFAULT_CHECK_INTERVAL_MILLIS)

        val banners = snapshot.banners
        if (banners.size <= 1) {
            return Selection(banners.firstOrNull(), DEFAULT_CHECK_INTERVAL_MILLIS)
        }

        // The index advances once per whole day and once per elapsed slot within the day.
        val elapsed = (now - snapshot.rotationStart).coerceAtLeast(0L)
        val wholeDays = elapsed / ONE_DAY_MILLIS
        val elapsedInCurrentDay = elapsed % ONE_DAY_MILLIS
        val slotWithinDay = elapsedInCurrentDay / ROTATION_SLOT_MILLIS
        // For example, with three banners and 1 day and 150 seconds elapsed, wholeDays is 1 and
        // slotWithinDay is 2, so the index is (1 + 2) % 3 = 0, and untilNextSlot is 60000 - 30000
        // = 30000 ms.
        val selectedIndex = ((wholeDays + slotWithinDay) % banners.size).toInt()
        val untilNextSlot =
            ROTATION_SLOT_MILLIS - (elapsedInCurrentDay % ROTATION_SLOT_MILLIS)

        return Selection(banners[selectedIndex], untilNextSlot)
    }

    private fun readSnapshot(prefs: SharedPreferences, appNumber: Int): Snapshot? {
        val cached = prefs.getString(cacheKey(appNumber), null) ?: return null
        return try {
            val json = JSONObject(cached)
            Snapshot(
                updatedAt = json.getLong("updatedAt"),
                rotationStart = json.getLong("rotationStart"),
                banners = parseBanners(json.getJSONArray("banners")),
            )
        } catch (e: org.json.JSONException) {
            null
        }
    }

    private fun parseBanners(items: JSONArray): List<DataDialog> {
        val banners = mutableListOf<DataDialog>()
        for (index in 0 until items.length()) {
            val item = items.getJSONObject(index)
            val bannerId = item.opt("bannerId") as? String
            if (bannerId == null || bannerId.isBlank()) {
                throw org.json.JSONException("Banner ID is missing")
            }

            val banner = DataDialog(
                text = item.opt("text") as? String
                    ?: throw org.json.JSONException("Banner text is missing"),
                imageAddress = item.opt("imageAddress") as? String
                    ?: throw org.json.JSONException("Banner image is missing"),
                link = item.optString("link"),
                imageAdVersion = item.optInt("imageAdVersion", 0),
                bgColor = item.optString("bgColor"),
                textColor = item.optString("textColor"),
            )
            // Banners whose text and image are both blank are dropped without failing the whole
            // list.
            if (banner.text.isNotBlank() || banner.imageAddress.isNotBlank()) {
                banners.add(banner)
            }
        }
        return banners
    }

    private fun readLegacyBanner(prefs: SharedPreferences, appNumber: Int): DataDialog? =
        synchronized(prefs) {
            resolveLegacyBanner(prefs, appNumber)
        }

    private fun resolveLegacyBanner(prefs: SharedPreferences, appNumber: Int): DataDialog? {
        if (!prefs.contains("text")) {
            return null
        }
        if (!prefs.contains(LEGACY_APP_NUMBER)) {
            // The first app number to read the legacy banner claims it, and later calls with a
            // different app number get null.
            prefs.edit().putInt(LEGACY_APP_NUMBER, appNumber).apply()
        }
        if (prefs.getInt(LEGACY_APP_NUMBER, -1) != appNumber) {
            return null
        }

        val banner = DataDialog(
            text = prefs.getString("text", "") ?: "",
            imageAddress = prefs.getString("image_address", "") ?: "",
            link = prefs.getString("link", "") ?: "",
            imageAdVersion = prefs.getInt("image_version", 0),
            bgColor = prefs.getString("bg_color", "") ?: "",
            textColor = prefs.getString("text_color", "") ?: "",
        )
        return banner.takeIf { it.text.isNotBlank() || it.imageAddress.isNotBlank() }
    }

    private fun requestBannerJson(appNumber: Int): JSONObject {
        val url = URL(
            "https://ads.example/adService_v2.php?action=_readAdV2&appNumber=$appNumber"
        )
        val connection = url.openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 8_000
            connection.readTimeout = 8_000
            connection.setRequestProperty("Accept", "application/json")
            connection.useCaches = false

            val responseCode = connection.responseCode
            // Any status outside 2xx becomes an IOException, which fetchAndStoreBanners logs as a
            // failed refresh.
            if (responseCode !in 200..299) {
                throw IOException("Unexpected HTTP status $responseCode")
            }

            connection.inputStream.bufferedReader().use { reader ->
                JSONObject(reader.readText())
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun finishRefresh(appNumber: Int, notify: Boolean) {
        val listeners = synchronized(pendingRefreshes) {
            // The entry is removed under the lock, but the listeners run outside it, so a listener
            // that schedules a new refresh starts a fresh entry.
            pendingRefreshes.remove(appNumber)
        }.orEmpty()

        if (notify && listeners.isNotEmpty()) {
            // Listeners are posted to the main looper because the refresh finishes on the executor
            // thread.
            Handler(Looper.getMainLooper()).post {
                listeners.forEach(Runnable::run)
            }
        }
    }

    fun cacheKey(appNumber: Int): String = "$CACHE_KEY_PREFIX$appNumber"

    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private const val TAG = "AdBannerRotation"
    private const val PREF_NAME = "ad_preferences"
    private const val LEGACY_APP_NUMBER = "banner_legacy_app_number"
}
