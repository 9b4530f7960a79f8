package com.jalvotia.entertainment.kids_animal.kotlin

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PeriodicTaskExecutorTest {
    /** G starts Koin once per application, and Robolectric makes one per test. */

    private val context get() = RuntimeEnvironment.getApplication()

    /** A task runs once, then waits its interval, also across a new executor on the same prefs. */
    @Test
    fun runIfDueRunsOncePerInterval() = runBlocking {
        var runs = 0
        val executor = PeriodicTaskExecutor(context)
        assertTrue(executor.runIfDue("stories", 12, TimeUnit.HOURS) { runs++ })
        assertFalse(executor.runIfDue("stories", 12, TimeUnit.HOURS) { runs++ })
        assertFalse(PeriodicTaskExecutor(context).runIfDue(" stories ", 12, TimeUnit.HOURS) { runs++ })
        assertEquals(1, runs)
        assertTrue(executor.getRemainingDelay("stories", 12, TimeUnit.HOURS) > 0L)
    }

    /** ON_SUCCESS keeps a failed run due; ON_ATTEMPT doesn't. */
    @Test
    fun failedRunStaysDueOnlyWithOnSuccess() = runBlocking {
        val executor = PeriodicTaskExecutor(context)
        val policy = PeriodicTaskExecutor.SaveTimePolicy.ON_SUCCESS
        runCatching { executor.runIfDue("a", 1, TimeUnit.HOURS, policy) { error("offline") } }
        assertTrue(executor.shouldRun("a", 1, TimeUnit.HOURS))
        runCatching { executor.runIfDue("b", 1, TimeUnit.HOURS) { error("offline") } }
        assertFalse(executor.shouldRun("b", 1, TimeUnit.HOURS))
    }
}
