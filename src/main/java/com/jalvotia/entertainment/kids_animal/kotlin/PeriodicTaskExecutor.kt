/*
 * Throttles tasks by keeping each task's last run time, in milliseconds, in SharedPreferences.
 * shouldRun and getRemainingDelay only read that time. runIfDue rechecks it under a per-key mutex,
 * runs the block and records the time according to SaveTimePolicy. A stored 0 or a time in the
 * future counts as due.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PeriodicTaskExecutor @JvmOverloads constructor(
    context: Context,
    private val preferencesName: String = "periodic_tasks_preferences"
) {
    enum class SaveTimePolicy {
        ON_ATTEMPT,
        ON_SUCCESS
    }

    private val preferences: SharedPreferences = context.applicationContext.getSharedPreferences(
        preferencesName,
        Context.MODE_PRIVATE
    )

    companion object {
        // Lives in the companion, so executors on the same preferences name share one mutex per
        // task; the locking holds within one process only.
        private val mutexes = ConcurrentHashMap<String, Mutex>()

        fun getMutex(key: String): Mutex {
            return mutexes.getOrPut(key) { Mutex() }
        }
    }

    private fun getTaskPreferenceKey(taskKey: String): String {
        // The key is trimmed, so " sync " and "sync" share one stored time.
        return "periodic_task_${taskKey.trim()}"
    }

    fun shouldRun(
        taskKey: String,
        interval: Long,
        timeUnit: TimeUnit
    ): Boolean {
        return getRemainingDelay(taskKey, interval, timeUnit) == 0L
    }

    fun isIntervalElapsed(
        now: Long,
        lastRunTime: Long,
        intervalMillis: Long
    ): Boolean {
        if (lastRunTime == 0L) return true

        val elapsedTime = now - lastRunTime

        // A negative gap means the clock moved back; it is treated as due rather than waited out.
        if (elapsedTime < 0L) return true

        return elapsedTime >= intervalMillis
    }

    fun getRemainingDelay(
        taskKey: String,
        interval: Long,
        timeUnit: TimeUnit
    ): Long {
        validateArguments(taskKey, interval)

        val preferenceKey = getTaskPreferenceKey(taskKey)
        val lastRunTime = preferences.getLong(preferenceKey, 0L)

        if (lastRunTime == 0L) return 0L

        val elapsedTime = System.currentTimeMillis() - lastRunTime

        if (elapsedTime < 0L) return 0L

        // Example: interval 5000 ms, last run 1000, now 4000 gives elapsed 3000 and a result of
        // 2000; once past the interval, the result clamps to 0.
        return (timeUnit.toMillis(interval) - elapsedTime).coerceAtLeast(0L)
    }

    suspend fun runIfDue(
        taskKey: String,
        interval: Long,
        timeUnit: TimeUnit,
        saveTimePolicy: SaveTimePolicy = SaveTimePolicy.ON_ATTEMPT,
        block: suspend () -> Unit
    ): Boolean {
        validateArguments(taskKey, interval)

        val preferenceKey = getTaskPreferenceKey(taskKey)
        val intervalMillis = timeUnit.toMillis(interval)
        val mutex = getMutex("$preferencesName:$preferenceKey")

        // The block runs while the lock is held, so a second caller with the same key waits, then
        // sees the new time and gets false.
        return mutex.withLock {
            val now = System.currentTimeMillis()
            val lastRunTime = preferences.getLong(preferenceKey, 0L)

            if (!isIntervalElapsed(now, lastRunTime, intervalMillis)) {
                return@withLock false
            }

            if (saveTimePolicy == SaveTimePolicy.ON_ATTEMPT) {
                // The time is saved before the block, so a block that throws still counts as a
                // run.
                saveRunTime(preferenceKey, now)
            }

            block()

            if (saveTimePolicy == SaveTimePolicy.ON_SUCCESS) {
                // The completion time is saved after the block; if the block throws, nothing is
                // saved and the task stays due.
                saveRunTime(preferenceKey, System.currentTimeMillis())
            }

            return@withLock true
        }
    }

    private fun saveRunTime(preferenceKey: String, timeMillis: Long) {
        // apply updates the in-memory value at once and writes to disk asynchronously, so the next
        // read under the lock sees it.
        preferences.edit()
            .putLong(preferenceKey, timeMillis)
            .apply()
    }

    private fun validateArguments(taskKey: String, interval: Long) {
        // Both checks throw IllegalArgumentException before any preference is read.
        require(taskKey.isNotBlank()) { "taskKey cannot be blank" }
        require(interval > 0L) { "interval must be greater than zero" }
    }
}
