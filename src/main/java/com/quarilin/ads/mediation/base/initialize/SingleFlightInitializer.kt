package com.quarilin.ads.mediation.base.initialize

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Ensures a resource is initialized/loaded at most once across multiple concurrent callers.
 *
 * #### Policy
 *
 * NON-TERMINAL - init failures are NOT cached and do not poison all future callers.
 * Only SUCCESSFUL results are cached. A failed attempt clears any 
 * in-flight promise so the next caller can retry.
 *
 * #### Algorithm (under mutex)
 * 1. **Joiner**: an attempt is already in-flight - join it.
 * 2. **Lead**: no cached value - resolve synchronously via [resolveIfReady] or start [start].
 * Joiners are only admitted while an in-flight attempt exists; failure clears it.
 */
class SingleFlightInitializer<T> {

    /**
     * Outcome of one initialization attempt.
     */
    sealed class Result<out T> {
        data class Success<T>(val value: T) : Result<T>()
        data class Failure(val cause: Any?) : Result<Nothing>()
    }

    /**
     * The lateinit property must be assigned before the first run; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private val mutex: Mutex = Mutex()
    private lateinit var completionScope: CoroutineScope

    /**
     * Written in planRun and applyCompletion, which this class reaches only while holding mutex.
     */
    @Volatile
    private var cachedValue: T? = null
    private var inFlightDeferred: CompletableDeferred<Result<T>>? = null
    private var activeFlightId: Int = 0

    /**
     * Applies the result of a flight if it is still the active one.
     * Returns whether the caller should complete [deferred] with [result].
     */
    internal fun applyCompletion(
        flightId: Int,
        deferred: CompletableDeferred<Result<T>>,
        result: Result<T>,
    ): Boolean {
        // Drops stale or repeated results: a late callback from an older flight, or a second
        // notifyCompletion after the deferred completed.
        if (flightId != activeFlightId || inFlightDeferred !== deferred || deferred.isCompleted) return false
        // Only success is cached. Failure just clears the in-flight deferred, so the next planRun
        // leads a fresh attempt. A null success value is not kept either.
        if (result is Result.Success) cachedValue = result.value
        inFlightDeferred = null
        return true
    }

    private fun complete(
        flightId: Int,
        deferred: CompletableDeferred<Result<T>>,
        result: Result<T>,
    ) {
        // The completion callback is not suspending, so it tries the lock. If the lock is busy,
        // the work moves to completionScope.
        if (mutex.tryLock()) {
            try {
                if (applyCompletion(flightId, deferred, result)) {
                    deferred.complete(result)
                }
            } finally {
                mutex.unlock()
            }
        } else {
            completionScope.launch {
                mutex.withLock {
                    if (applyCompletion(flightId, deferred, result)) {
                        deferred.complete(result)
                    }
                }
            }
        }
    }

    /**
     * Plan describing how a single `run` call should be resolved.
     */
    sealed class RunPlan<out T> {
        data class Immediate<T>(val result: Result<T>) : RunPlan<T>()
        data class Join<T>(val deferred: CompletableDeferred<Result<T>>) : RunPlan<T>()
        data class Lead<T>(
            val deferred: CompletableDeferred<Result<T>>,
            val flightId: Int,
        ) : RunPlan<T>()
    }

    suspend fun planRun(
        resolveIfReady: (() -> T?)?,
    ): RunPlan<T> = mutex.withLock {
        val current = cachedValue
        if (current != null) return@withLock RunPlan.Immediate(Result.Success(current))

        val inFlight = inFlightDeferred
        if (inFlight != null) return@withLock RunPlan.Join(inFlight)

        // Runs under the mutex. A non-null result is cached and no flight starts.
        val synchronous = resolveIfReady?.invoke()
        if (synchronous != null) {
            cachedValue = synchronous
            return@withLock RunPlan.Immediate(Result.Success(synchronous))
        }

        val fresh = CompletableDeferred<Result<T>>()
        val flightId = activeFlightId + 1
        activeFlightId = flightId
        inFlightDeferred = fresh
        RunPlan.Lead(fresh, flightId)
    }

    suspend fun run(
        resolveIfReady: (() -> T?)?,
        start: (notifyCompletion: (Result<T>) -> Unit) -> Unit,
    ): Result<T> = when (val plan = planRun(resolveIfReady)) {
        is RunPlan.Immediate -> plan.result
        is RunPlan.Join -> plan.deferred.await()
        is RunPlan.Lead -> {
            try {
                // start runs outside the mutex, so a synchronous notifyCompletion can take the
                // lock at once.
                start { result ->
                    complete(plan.flightId, plan.deferred, result)
                }
            } catch (t: Throwable) {
                // A throw after start already notified is ignored by applyCompletion.
                complete(plan.flightId, plan.deferred, Result.Failure(t))
            }
            plan.deferred.await()
        }
    }

}
