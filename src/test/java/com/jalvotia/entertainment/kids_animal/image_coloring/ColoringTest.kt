/*
 * One Robolectric test with native graphics, so bitmap pixels are real. It starts ColoringActivity
 * with picture 40, polls until the picture has loaded, picks a pen and taps the view's centre,
 * then checks pixels of the same bitmap after the fill, after undo and after redo.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The colouring screen as the paint dialogs start it: PICID is the picture number. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColoringTest {

    @Test
    fun aFillColoursTheTouchedRegionUndoRestoresRedoRepeats() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ColoringActivity::class.java).putExtra("PICID", "40")
        val activity = Robolectric.buildActivity(ColoringActivity::class.java, intent).setup().get()
        // The picture loads after a 2 s pause, through the image loader's own threads.
        val deadline = System.currentTimeMillis() + 15000
        // Runs main-looper tasks and sleeps 50 ms per round until zoomAttacher is set or 15 s
        // pass; the assertion after it fails if loading never finished.
        while (activity.zoomAttacher == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertNotNull(activity.zoomAttacher)
        val view = activity.mImageView
        // pen_1 gives the red the pixel checks expect.
        activity.pen_1.performClick()
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        // A down and an up at the same point, 50 ms apart, make a single tap at the centre.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))

        // p_color_40: a 300 px picture, the centre inside its oval.
        val red = Color.parseColor("#F44336")
        val bitmap = view.getmBitmap()
        // The centre is filled, while the point at y 20, outside the touched region, stays white.
        assertEquals(red, bitmap.getPixel(150, 150))
        assertEquals(Color.WHITE, bitmap.getPixel(150, 20))
        activity.imgUndo.performClick()
        // The bitmap fetched before undo is checked again, so undo and redo must change that same
        // object.
        assertEquals(Color.WHITE, bitmap.getPixel(150, 150))
        activity.imgRedo.performClick()
        assertEquals(red, bitmap.getPixel(150, 150))
    }
}
