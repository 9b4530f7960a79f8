/*
 * Two Robolectric tests with native graphics for the painting list and painting screens. The first
 * opens a blank canvas from the list, draws one horizontal stroke, saves, and decodes the single
 * PNG written under external storage at G.paintingPath. The second taps a list row, checks the
 * dialog's OK label, and checks the Intent that OK starts.
 */
package com.jalvotia.entertainment.kids_animal.image_painting

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The painting list as the tools grid starts it (no extras), and the painting screen it starts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintingTest {

    @Test
    fun aStrokeOnABlankCanvasIsSavedAsPng() {
        val list = Robolectric.buildActivity(ActivityPaintRecycler::class.java).setup().get()
        list.blankButton.performClick()
        // The Intent the list started is used to build the painting screen, as the system would.
        val painting = Robolectric.buildActivity(ActivityPainting::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val view = painting.drawingView
        val t = SystemClock.uptimeMillis()
        // One stroke from x 20 to x 180 along y 40: down, move, up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 40f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 40f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180f, 40f, 0))
        painting.btnSave.performClick()

        // listFiles()!! fails if the folder is missing, and single() fails unless exactly one file
        // was saved.
        val saved = File(Environment.getExternalStorageDirectory(), G.paintingPath).listFiles()!!.single()
        val bitmap = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // A point on the stroke is black, and one 80 px below it is white, so the saved background
        // is white.
        assertEquals(Color.BLACK, bitmap.getPixel(100, 40))
        assertEquals(Color.WHITE, bitmap.getPixel(100, 120))
    }

    /** A row shows its thumbnail; a tap opens the choice dialog; its OK says painting and starts painting that picture. */
    @Test
    fun aRowOpensTheDialogWhoseOkPaintsThatPicture() {
        val list = Robolectric.buildActivity(ActivityPaintRecycler::class.java).setup().get()
        // The second row of the list, which the assertions below tie to picture "2".
        val row = list.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1)
        assertNotNull(row.findViewById<ImageView>(R.id.img_user).drawable) // the picture's thumbnail
        row.performClick()
        val ok = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk)
        // The OK button reads t_coloring_1.
        assertEquals(list.getString(R.string.t_coloring_1), ok.text.toString())
        ok.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ActivityPainting::class.java.name, started.component!!.className)
        // OK starts ActivityPainting with PICID "2".
        assertEquals("2", started.getStringExtra("PICID"))
    }
}
