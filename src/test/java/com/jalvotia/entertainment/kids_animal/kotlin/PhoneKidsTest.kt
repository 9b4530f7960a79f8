/*
 * Robolectric tests of the toy phone and its call screen. setUp gives media sources info for the
 * shadow player and pauses the Choreographer so the endless ringing animation only advances with
 * the clock. One test taps four keys and reads the number screen; the other slides the call button
 * 90 dp to the left and checks that the call is answered.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.jalvotia.entertainment.kids_animal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer

/** The toy phone and its call screen, started by Intents as the tools list and the phone start them. */
@RunWith(RobolectricTestRunner::class)
class PhoneKidsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // The call screen's ringing shake repeats forever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun thePhoneDialsTheNumberShownOnItsScreen() {
        // The controller is kept so the activity can be destroyed at the end.
        val controller = Robolectric.buildActivity(ActivityPhoneKidsKotlin::class.java,
            Intent(app, ActivityPhoneKidsKotlin::class.java)).setup()
        val phone = controller.get()
        // Keys 0, 9, star and hash, tapped in that order.
        for (key in listOf(R.id.imgPhoneKidsNum0, R.id.imgPhoneKidsNum9, R.id.imgPhoneKidsNumStar, R.id.imgPhoneKidsNumHash))
            phone.findViewById<View>(key).performClick()
        assertEquals("09*#", phone.findViewById<TextView>(R.id.txtPhoneKidsNumScreen).text.toString())
        controller.destroy()
    }

    @Test
    fun theCallIsAnsweredWhenTheButtonIsSlidToTheAnswerSide() {
        val call = Robolectric.buildActivity(ActivityCallRandomAnimal::class.java,
            Intent(app, ActivityCallRandomAnimal::class.java)).setup().get()
        val button = call.findViewById<View>(R.id.moving_button)
        // 90 dp in pixels, from the screen density.
        val slide = 90 * call.resources.displayMetrics.density
        val now = SystemClock.uptimeMillis()
        // Down at x 300, then move and up at x 300 minus the slide, all at y 10 and with the same
        // event time.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f - slide, MotionEvent.ACTION_UP to 300f - slide))
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
        // The answer icon is hidden and the activity keeps running.
        assertEquals(View.INVISIBLE, call.findViewById<View>(R.id.imgPhoneKidsAnswer).visibility)
        assertFalse(call.isFinishing)
    }
}
