/*
 * Walks the story and poem screens on Robolectric. openRow builds ActivityStory, clicks a section
 * and builds the ActivityListStory from the intent it started. It then taps a row by sending a
 * down and an up touch at the row's centre, and returns the list and the intent meant for
 * ActivityTextStory. The first test checks row counts, the header, the story's text, that the
 * thumbnail loads and that the sound URL answers 200. The second checks that the play button
 * toggles G.mediaPlayer.isPlaying.
 */
package com.jalvotia.entertainment.kids_animal.story

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter

/** Stories and poems as the tools grid and the animal hub start them: ActivityStory with no extras. */
@RunWith(RobolectricTestRunner::class)
class StoryScreensTest {

    /** Taps a section of ActivityStory, opens the list it starts, taps a row; gives the list and the text screen's intent. */
    private fun openRow(section: Int, position: Int = 0): Pair<ActivityListStory, Intent> {
        val story = Robolectric.buildActivity(ActivityStory::class.java).setup().get()
        story.findViewById<android.view.View>(section).performClick()
        val list = Robolectric.buildActivity(ActivityListStory::class.java, shadowOf(story).nextStartedActivity).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        // getChildAt counts laid-out children, so the position must be a row already on screen; 2
        // is the third row.
        val row = recycler.getChildAt(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val now = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the same point form a tap on that row.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        return list to shadowOf(list).nextStartedActivity
    }

    @Test
    fun listsShowTheAssetRowsAndAStoryOpensWithItsTextPictureAndSound() {
        StandInServer.start()
        val (stories, storyIntent) = openRow(R.id.lin_stories, 2)
        val adapter = stories.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // The adapter is wrapped in a slide-in animation adapter, whose item count still equals
        // the three story rows.
        assertTrue(adapter is SlideInBottomAnimationAdapter)
        assertEquals(3, adapter.itemCount)
        // The expected values are read from the third tblStory row, so they match whatever the
        // asset holds.
        val third = G.storyDatabase.getItems("ID", "tblStory")[2] as ItemModel
        val text = Robolectric.buildActivity(ActivityTextStory::class.java, storyIntent).setup().get()
        assertEquals(third.title, text.findViewById<TextView>(R.id.txtHeader).text.toString())
        assertEquals(third.text, text.findViewById<TextView>(R.id.txt_text).text.toString())
        // its picture and sound are on the media host
        val deadline = System.currentTimeMillis() + 10_000
        while (text.iv_thumbnail.drawable == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertNotNull(text.iv_thumbnail.drawable)
        // The sound URL is fetched directly by the test, outside the app.
        assertEquals(200, (URL(third.soundUrl).openConnection() as HttpURLConnection).responseCode)

        val (poems, _) = openRow(R.id.lin_poem)
        assertEquals(2, poems.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // The poem list uses the poem header string.
        assertEquals(poems.getString(R.string.kids_poem_header), poems.txt_story_poem_header.text.toString())
    }

    @Test
    fun aPoemsPlayButtonStartsAndPausesItsSound() {
        // A minute long: idling the wait dialog moves the clock on, and a shorter sound would end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        G.stopMusic()
        val text = Robolectric.buildActivity(ActivityTextStory::class.java, openRow(R.id.lin_poem).second).setup().get()
        val play = text.imgBtnPlayMusic
        // loadSound binds the button from a worker thread.
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5 seconds of real time without idling the looper, until the button has a
        // click listener.
        while (!play.hasOnClickListeners() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        play.performClick()
        // Lets the work posted to the main looper by the first press run before isPlaying is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(G.mediaPlayer.isPlaying)
        play.performClick()
        // The second press stops playback at once, with no idling needed.
        assertFalse(G.mediaPlayer.isPlaying)
        G.stopMusic()
    }
}
