/*
 * Drives the GIF song screen and the picture gallery under Robolectric, with ShadowMediaPlayer
 * told how long every media source lasts so the screens' players can be created and started. The
 * first test pauses the GIF screen's player and sets its position by hand. It then runs the
 * screen's LrcTask directly, so each lyric check sees one known position. The second test pages
 * the gallery with its buttons and pinches a picture with built two-pointer events. It then taps a
 * thumbnail, checking that the pager and EditToolsAdapter's class-level selectedPosition stay in
 * step.
 */
package com.jalvotia.entertainment.kids_animal

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalvotia.entertainment.kids_animal.gallery_online.ActivityGallery
import com.jalvotia.entertainment.kids_animal.gallery_online.EditToolsAdapter
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityGifPlay
import com.jalvotia.entertainment.kids_animal.lyricPlayer.LrcView
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** The animal hub's media screens: the GIF song with its lyric lines, the picture gallery. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {

    @Test
    fun gifScreenShowsTheLyricLineAtTheSongPosition() {
        // Each source lasts 10 000 ms with no preparation delay, so the positions 1 200 and 2 200
        // used below fall inside the song.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        // Set on the class before the screen is built; the expected strings below, "Sheep" and
        // t_persian5, belong to this choice.
        ActivityGifPlay.animalName = "5"
        val gif = Robolectric.buildActivity(ActivityGifPlay::class.java).setup().get()
        val line = gif.findViewById<android.widget.TextView>(R.id.txtLrcLinear)
        val lyrics = gif.findViewById<LrcView>(R.id.lrcView)

        gif.mediaPlayer3!!.pause() // the position then stays where the test puts it
        shadowOf(gif.mediaPlayer3).setCurrentPosition(1_200)
        // Running the task on the test thread, rather than waiting for a timer, applies exactly
        // the position just set.
        gif.LrcTask().run()
        assertEquals("Sheep", line.text.toString())

        shadowOf(gif.mediaPlayer3).setCurrentPosition(2_200)
        gif.LrcTask().run()
        assertEquals(gif.getString(R.string.t_persian5), line.text.toString())
        assertEquals(gif.getString(R.string.t_persian5), lyrics.currentLrc)
    }

    @Test
    fun galleryPagesThroughPicturesAndAThumbnailTapSelects() {
        // The gallery's sounds only need to open and play; half a second is enough.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Picasso.get()'s context
        val gallery = Robolectric.buildActivity(ActivityGallery::class.java).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.viewpager)

        // Next from page 0 moves the pager to page 1. The thumbnail strip's selection is expected
        // to follow it.
        gallery.findViewById<Button>(R.id.lin_btn_next).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(1, EditToolsAdapter.selectedPosition)
        assertTrue(gallery.mediaPlayer.isPlaying) // the page's name

        // pinching a picture shown whole leaves it whole
        val picture = pager.getChildAt(0).findViewById<ImageView>(R.id.img_animals_viewpager)
        // Kept so the pinch below can be shown to leave the picture's scale type unchanged.
        val fit = picture.scaleType
        val t0 = SystemClock.uptimeMillis()
        // Pointer i sits at x = 400 + (2i − 1) × spread. A spread of 300 puts the fingers at 100
        // and 700; with one pointer only the one at 100 exists.
        fun touch(action: Int, spread: Float, pointers: Int = 2) = MotionEvent.obtain(t0, t0 + 20, action, pointers,
            Array(pointers) { i -> MotionEvent.PointerProperties().apply { id = i } },
            Array(pointers) { i -> MotionEvent.PointerCoords().apply { x = 400f + (2 * i - 1) * spread; y = 200f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300f, 1))
        // The second finger goes down with its index, 1, packed into the action's pointer-index
        // bits.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300f))
        // The spreads shrink from 300 to 250 to 200, so the fingers close from 600 to 400 apart, a
        // pinch inward.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 250f))
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200f))
        assertEquals(fit, picture.scaleType)
        gallery.findViewById<Button>(R.id.lin_btn_previous).performClick()
        // From page 1 the first Previous reaches page 0, and the second wraps round to item 74.
        gallery.findViewById<Button>(R.id.lin_btn_previous).performClick()
        assertEquals(74, pager.currentItem)

        val strip = gallery.findViewById<RecyclerView>(R.id.rcl_gallery)
        strip.scrollToPosition(0)
        // Idling the main looper lets the scroll's layout pass run, so the strip's children exist
        // before one is read.
        ShadowLooper.idleMainLooper()
        val thumb = strip.getChildAt(2)
        assertEquals(2, strip.getChildAdapterPosition(thumb))
        // The thumbnail's centre, in the strip's own coordinates, is where both touch events land.
        val x = thumb.left + thumb.width / 2f
        val y = thumb.top + thumb.height / 2f
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart go through the RecyclerView's own touch
        // handling, as a real tap would.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(2, pager.currentItem)
        assertEquals(pager.currentItem, EditToolsAdapter.selectedPosition)
    }
}
