/*
 * Robolectric tests of the balloon and bubble games, both started by a plain Intent.
 * startWithDialog() launches a game, finds its single DialogStartGameBubble and taps start; tap()
 * first waits out the click guard in real time, and idle() advances the main looper's clock so
 * timed game events run. The balloon test waits for a wrong and a right balloon and taps both; the
 * bubble test taps bubbles by tag across round one and checks that round two shows new answers.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.kotlin.balloonsGame.BalloonsFragment
import com.jalvotia.entertainment.kids_animal.kotlin.bubbleGame.BubbleGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The balloon and bubble games, started by an Intent as the tools list starts them. */
@RunWith(RobolectricTestRunner::class)
class BalloonBubbleTest {

    /**
     * Gives every media source 500 ms of info, so the shadow MediaPlayer can prepare the games'
     * sounds.
     */
    @Before
    fun media() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }

    private fun <T : AppCompatActivity> startWithDialog(type: Class<T>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one start dialog is showing.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogStartGameBubble>().single()
        tap(dialog.binding.startText)
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Taps wait out the safe-click listener's 300 ms, which it measures in real time. */
    private fun tap(view: View) { Thread.sleep(310); view.performClick() }

    /**
     * Runs every task due within the next ms of main-looper time.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    @Test
    fun theRightBalloonScoresTheWrongOneDoesNot() {
        val game = startWithDialog(BalloonsFragment::class.java)
        val layout = game.findViewById<ViewGroup>(R.id.rlt_drawing)
        val prompt = game.findViewById<TextView>(R.id.tvText)
        val counter = game.findViewById<TextView>(R.id.txtGuide)
        fun balloons() = (0 until layout.childCount).map { layout.getChildAt(it) }
        fun name(v: View) = v.findViewById<TextView>(R.id.tvName).text.toString()

        var wrong: View? = null
        var right: View? = null
        // Up to 30 rounds of 1.5 s; a wrong balloon is kept once found, the right one is searched
        // again each round, and idling stops once both are known.
        repeat(30) {
            if (right == null || wrong == null) {
                idle(1500)
                wrong = wrong ?: balloons().firstOrNull { name(it) != prompt.text.toString() }
                right = balloons().firstOrNull { name(it) == prompt.text.toString() }
            }
        }
        // Tapping the wrong balloon makes the counter read "1".
        tap(wrong!!)
        assertEquals("1", counter.text.toString())
        // The prompt is saved before the right tap, which is then checked against the answer
        // shown.
        val target = prompt.text.toString()
        tap(right!!)
        assertEquals("0", counter.text.toString())
        assertEquals(target, game.findViewById<TextView>(R.id.tvAnswer).text.toString())
        // The right balloon is disabled after scoring.
        assertFalse(right!!.isEnabled)
    }

    @Test
    fun theRightBubbleScoresTheWrongOneDoesNotAndRoundTwoIsNew() {
        val game = startWithDialog(BubbleGameFragment::class.java)
        val layout = game.findViewById<ViewGroup>(R.id.rlt_drawing)
        val answer = game.findViewById<TextView>(R.id.tvAnswer)
        // Finds the single child whose tag equals the given Int.
        fun bubble(tag: Int) = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.tag == tag }
        val prompt = game.getString(R.string.correct_answer)

        // Tapping bubble 2 leaves the correct_answer text and keeps bubble 2 enabled; tapping
        // bubble 1 changes the text and disables bubble 1.
        tap(bubble(2))
        assertEquals(prompt, answer.text.toString())
        assertTrue(bubble(2).isEnabled)
        tap(bubble(1))
        assertNotEquals(prompt, answer.text.toString())
        assertFalse(bubble(1).isEnabled)

        val roundOne = mutableListOf(answer.text.toString())
        // Tags 2 to 4 are each tapped after 3.1 s of looper time, and every answer shown is
        // recorded.
        for (tag in 2..4) {
            idle(3100)
            tap(bubble(tag))
            roundOne += answer.text.toString()
        }
        idle(3100)
        // After another 3.1 s the board holds five children again for round two.
        assertEquals(5, layout.childCount)
        tap(bubble(1))
        // The new round's first answer is none of round one's.
        assertFalse(answer.text.toString() in roundOne)
    }
}
