/*
 * Draws lyric rows spaced rowHeight apart, centred on currentRow, and lets the user drag through
 * them. The player calls updateTime with the song position, which selects the last row that has
 * started. setLrc replaces the rows and resets to the first one. A drag moves currentRow relative
 * to the row at finger-down, and release reports that row to the listener so the song can seek
 * there.
 */
package com.jalvotia.entertainment.kids_animal.lyricPlayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows the lyric rows with the row at the song's position highlighted in the middle. Dragging moves
 * to another row; on release the listener is told to seek there.
 */
class LrcView(context: Context, attrs: AttributeSet?) : View(context, attrs), ILrcView {

    /**
     * updateTime reads these as being in time order.
     */
    private var rows: List<LrcRow> = emptyList()
    private var listener: ILrcView.LrcViewListener? = null
    /**
     * Becomes -1 before the first row's time; then no row is highlighted and currentLrc is "".
     */
    private var currentRow = 0
    private var downY = 0f
    private var rowAtDown = 0
    /**
     * Row spacing of 32 dp in pixels; both drawing and dragging use it.
     */
    private val rowHeight = 32 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 16 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    /** The text of the row at the song's position, empty before the first row. */
    val currentLrc: String
        get() = rows.getOrNull(currentRow)?.text ?: ""

    override fun setLrc(rows: List<LrcRow>?) {
        this.rows = rows ?: emptyList()
        currentRow = 0
        invalidate()
    }

    override fun setListener(listener: ILrcView.LrcViewListener?) {
        this.listener = listener
    }

    override fun updateTime(time: Long) {
        // With rows at 0, 5000 and 9000 ms, a time of 6000 gives row 1; if the first row starts at
        // 1000, a time of 500 gives -1.
        val row = rows.indexOfLast { it.time <= time }
        if (row != currentRow) {
            currentRow = row
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no rows, the default touch handling applies and no drag happens.
        if (rows.isEmpty()) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                rowAtDown = currentRow
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging down moves to earlier rows. With rowHeight 64 px, dragging 130 px down
                // from row 5 gives 5 - 2 = 3, clamped to a real row.
                currentRow = (rowAtDown - ((event.y - downY) / rowHeight).toInt()).coerceIn(0, rows.size - 1)
                invalidate()
            }
            // A tap with no move while the row is -1 finds no row, so no seek is sent.
            MotionEvent.ACTION_UP -> rows.getOrNull(currentRow)?.let { listener?.onSeek(currentRow, it) }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f
        rows.forEachIndexed { index, row ->
            val y = centerY + (index - currentRow) * rowHeight
            // Rows more than one row beyond the view's edges are skipped.
            if (y < -rowHeight || y > height + rowHeight) return@forEachIndexed
            paint.color = if (index == currentRow) Color.YELLOW else Color.WHITE
            canvas.drawText(row.text, width / 2f, y, paint)
        }
    }
}
