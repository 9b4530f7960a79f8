/*
 * Lays out a vertical RecyclerView grid by repeating a fixed nine-item pattern that is three
 * columns wide and four rows tall, where the fourth item of each block covers a 2×2 square. Each
 * item's pixel rectangle comes from its adapter position alone: the block index picks the row
 * band, the pattern entry gives the cells, and the cell size is width divided by three. A single
 * pixel scrollOffset is the shared state. onLayoutChildren clamps it and places visible items
 * through fillFromTop; scrollVerticallyBy moves it, shifts children, recycles those off screen,
 * then calls fillVisibleItems to add newly exposed items. firstIndex and lastIndex track the
 * attached position range between these calls.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Implements ScrollVectorProvider so the smooth scroller created in smoothScrollToPosition can ask
 * which way to move toward a target position.
 */
class InstagramExploreLayoutManager(
    val spanCount: Int = 3
) : RecyclerView.LayoutManager(),
    RecyclerView.SmoothScroller.ScrollVectorProvider {

    // فعلاً فقط spanCount = 3 پشتیبانی می‌شود.
    init {
        // The pattern's columns are fixed at 0..2 while cellSize divides by spanCount, so any
        // other count would leave columns empty or push items past the width.
        require(spanCount == 3) {
            "فعلاً فقط spanCount = 3 پشتیبانی می‌شود."
        }
    }

    /**
     * Children are measured with EXACTLY specs in measureChildWithExactlySize, so these
     * wrap-content params do not decide child size.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    override fun canScrollVertically(): Boolean = true

    override fun canScrollHorizontally(): Boolean = false

    // -------------------------
    // Pattern grid (proportional, responsive)
    // -------------------------
    private data class PatternItem(
        val col: Int,
        val row: Int,
        val colSpan: Int,
        val rowSpan: Int
    )

    // پترن ۴ × ۳:
    // ستون‌ها: 0,1,2
    // خطوط: 0,1,2,3
    private val pattern = listOf(
        // ردیف ۰
        PatternItem(col = 0, row = 0, colSpan = 1, rowSpan = 1),
        PatternItem(col = 1, row = 0, colSpan = 1, rowSpan = 1),
        PatternItem(col = 2, row = 0, colSpan = 1, rowSpan = 1),

        // ردیف‌های ۱ و ۲
        PatternItem(col = 0, row = 1, colSpan = 2, rowSpan = 2), // مربع 2×2 بزرگ
        PatternItem(col = 2, row = 1, colSpan = 1, rowSpan = 1),
        PatternItem(col = 2, row = 2, colSpan = 1, rowSpan = 1),

        // ردیف ۳
        PatternItem(col = 0, row = 3, colSpan = 1, rowSpan = 1),
        PatternItem(col = 1, row = 3, colSpan = 1, rowSpan = 1),
        PatternItem(col = 2, row = 3, colSpan = 1, rowSpan = 1)

    )

    /**
     * Nine items per block; every position maps to pattern[position % 9].
     */
    private val patternSize = pattern.size
    /**
     * Must equal the largest row + rowSpan in pattern (3 + 1 = 4), because block bands are stacked
     * this many rows apart.
     */
    private val patternRows = 4 // برای این پترن: ردیف‌های 0..3

    // -------------------------
    // State
    // -------------------------
    private var scrollOffset: Int = 0      // offset عمودی در پیکسل
    /**
     * -1 means nothing is attached; fillVisibleItems treats that as a signal to fall back to
     * fillFromTop.
     */
    private var firstIndex: Int = -1       // اولین ایندکس داخل صفحه
    private var lastIndex: Int = -1        // آخرین ایندکس داخل صفحه

    /**
     * Integer division, e.g. width 1080 gives 360 and width 1000 gives 333, leaving 1 px unused at
     * the right. It returns 0 before the view has a width, which the fill methods check.
     */
    private fun cellSize(): Int = if (width > 0) width / spanCount else 0

    // -------------------------
    // Item rect from pattern (in units)
    // -------------------------
    private fun computeItemRect(adapterPosition: Int): Rect {
        // Example: position 12 gives block 1 and indexInBlock 3, the 2×2 entry; baseRow 4 yields
        // the unit rect (0, 5, 2, 7).
        val block = adapterPosition / patternSize
        val indexInBlock = adapterPosition % patternSize
        val p = pattern[indexInBlock]

        val baseRow = block * patternRows

        val left = p.col
        val top = baseRow + p.row
        val right = left + p.colSpan
        val bottom = top + p.rowSpan

        return Rect(left, top, right, bottom)
    }

    /**
     * Result is in content coordinates, not shifted by scrollOffset; with cs 360, position 12
     * becomes (0, 1800, 720, 2520).
     */
    private fun scaledItemRect(adapterPosition: Int): Rect {
        val unit = computeItemRect(adapterPosition)
        val cs = cellSize()
        return Rect(
            unit.left * cs,
            unit.top * cs,
            unit.right * cs,
            unit.bottom * cs
        )
    }

    /**
     * Returns content height in rows. Example: 13 items gives 1 full block (4 rows) plus 4
     * leftover entries, whose lowest bottom is the square's row 1 + 2 = 3, so 7 rows. The loop
     * takes a maximum because entries 4 and 5 end above the square's bottom.
     */
    private fun computeHeightForItemCount(itemCount: Int): Int {
        if (itemCount <= 0) return 0
        val blocks = itemCount / patternSize
        val rest = itemCount % patternSize
        val base = blocks * patternRows

        if (rest == 0) return base

        var maxBottom = 0
        for (i in 0 until rest) {
            val p = pattern[i]
            maxBottom = max(maxBottom, p.row + p.rowSpan)
        }
        return base + maxBottom
    }

    private fun computeScrollHeight(itemCount: Int): Int {
        return computeHeightForItemCount(itemCount) * cellSize()
    }

    // -------------------------
    // Layout children
    // -------------------------
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // With nothing to show, every view is scrapped and the state is reset, so the next real
        // layout starts at the top.
        if (state.itemCount == 0 || width == 0 || height == 0) {
            detachAndScrapAttachedViews(recycler)
            scrollOffset = 0
            firstIndex = -1
            lastIndex = -1
            return
        }

        // Each layout pass rebuilds all children from scratch rather than reusing their positions.
        detachAndScrapAttachedViews(recycler)

        val totalHeight = computeScrollHeight(state.itemCount)
        val maxScroll = max(0, totalHeight - height)
        // Clamping keeps a stale offset valid after items are removed or the view resizes, e.g. an
        // offset of 5000 with a new maximum of 3000 becomes 3000.
        scrollOffset = scrollOffset.coerceIn(0, maxScroll)

        // Reset here because fillFromTop assigns these only when it attaches at least one item.
        firstIndex = -1
        lastIndex = -1

        // فقط اولین دسته صفحه را fill می‌کنیم؛ بقیه در fillVisibleItems
        fillFromTop(recycler, state)
    }

    /**
     * اولین دسته از آیتم‌ها که در بالای صفحه دیده می‌شوند را می‌چیند
     * و firstIndex / lastIndex را مقداردهی می‌کند.
     */
    private fun fillFromTop(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val topVisible = scrollOffset
        val bottomVisible = scrollOffset + height
        val cs = cellSize()
        if (cs == 0) return

        val topRow = topVisible / cs
        val bottomRow = bottomVisible / cs + 1

        // The candidate range spans from one block before the top row's block to two blocks past
        // the bottom row's block. Example: offset 0, height 2000, cs 360 gives topRow 0 and
        // bottomRow 6, so indices 0..27, capped at itemCount − 1.
        val minIndex = max(0, ((topRow / patternRows) - 1) * patternSize)
        val maxIndex = min(state.itemCount - 1, ((bottomRow / patternRows) + 2) * patternSize)

        var localFirst = Int.MAX_VALUE
        var localLast = Int.MIN_VALUE

        for (index in minIndex..maxIndex) {
            if (index !in 0 until state.itemCount) continue
            val rect = scaledItemRect(index)
            // Strict comparisons also keep items that only touch an edge, such as one whose bottom
            // equals topVisible.
            if (rect.bottom < topVisible || rect.top > bottomVisible) continue

            val view = recycler.getViewForPosition(index)
            addView(view)
            measureChildWithExactlySize(view, rect)

            // Subtracting scrollOffset converts content coordinates to on-screen coordinates.
            val deltaTop = rect.top - scrollOffset
            val deltaBottom = rect.bottom - scrollOffset
            layoutDecorated(
                view,
                rect.left,
                deltaTop,
                rect.right,
                deltaBottom
            )

            if (index < localFirst) localFirst = index
            if (index > localLast) localLast = index
        }

        if (localFirst != Int.MAX_VALUE && localLast != Int.MIN_VALUE) {
            firstIndex = localFirst
            lastIndex = localLast
        }
    }

    // -------------------------
    // Scrolling
    // -------------------------
    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // With no attached children there is nothing to offset, so the scroll is refused.
        if (childCount == 0 || state.itemCount == 0) return 0

        val totalHeight = computeScrollHeight(state.itemCount)
        if (totalHeight <= height) return 0

        val maxScroll = max(0, totalHeight - height)
        val oldOffset = scrollOffset
        // Clamping can make actualScrolled smaller than dy at either end, and the returned value
        // is the amount actually consumed.
        val newOffset = (oldOffset + dy).coerceIn(0, maxScroll)
        val actualScrolled = newOffset - oldOffset

        if (actualScrolled == 0) return 0

        scrollOffset = newOffset

        // جابه‌جایی ویوهای موجود
        offsetChildrenVertical(-actualScrolled)

        // حذف ویوهای خارج از صفحه
        recycleOffscreenChildren(recycler)

        // پر کردن ویوهای جدید سمت بالا و پایین بر اساس پایین‌ترین آیتم فعلی/اولین آیتم فعلی
        fillVisibleItems(recycler, state)

        return actualScrolled
    }

    /**
     * Children are gathered first and removed afterwards, because removing while iterating by
     * index would shift the remaining indices. firstIndex and lastIndex are then recomputed from
     * the children that are left.
     */
    private fun recycleOffscreenChildren(recycler: RecyclerView.Recycler) {
        val toRemove = mutableListOf<View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val top = getDecoratedTop(child)
            val bottom = getDecoratedBottom(child)
            // Only children lying entirely outside 0..height are recycled; partly visible ones
            // stay.
            if (bottom < 0 || top > height) {
                toRemove.add(child)
            }
        }

        for (child in toRemove) {
            getPosition(child)
            removeAndRecycleView(child, recycler)
        }

        var localFirst = Int.MAX_VALUE
        var localLast = Int.MIN_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val pos = getPosition(child)
            if (pos < localFirst) localFirst = pos
            if (pos > localLast) localLast = pos
        }
        firstIndex = if (localFirst == Int.MAX_VALUE) -1 else localFirst
        lastIndex = if (localLast == Int.MIN_VALUE) -1 else localLast
    }

    /**
     * Pattern tops never decrease as position rises (rows 0,0,0,1,1,2,3,3,3 per block), so the
     * downward loop can stop at the first item starting too far below.
     */
    private fun fillVisibleItems(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val cs = cellSize()
        val itemCount = state.itemCount
        val viewHeight = height
        if (cs == 0 || childCount == 0 || firstIndex == -1 || lastIndex == -1) {
            // اگر هنوز چیزی چیده نشده، به layout اولیه برگرد
            fillFromTop(recycler, state)
            return
        }

        // پر کردن به پایین
        var index = lastIndex + 1
        while (index < itemCount) {
            val rect = scaledItemRect(index)
            val top = rect.top - scrollOffset
            val bottom = rect.bottom - scrollOffset
            // Items starting within one cell below the bottom edge are attached as well, giving a
            // one-row margin.
            if (top >= viewHeight + cs) break // کاملاً پایین صفحه
            if (bottom < 0) {
                index++
                continue
            }

            // Positions that are already attached are skipped so no view is added twice, but
            // lastIndex still advances past them.
            if (findViewByPosition(index) == null) {
                val view = recycler.getViewForPosition(index)
                addView(view)
                measureChildWithExactlySize(view, rect)
                layoutDecorated(view, rect.left, top, rect.right, bottom)
            }

            lastIndex = index
            index++
        }

        // پر کردن به بالا
        index = min(firstIndex + 1, lastIndex)
        while (index >= 0) {
            val rect = scaledItemRect(index)
            val top = rect.top - scrollOffset
            val bottom = rect.bottom - scrollOffset
            if (bottom <= -cs) break // کاملاً بالای صفحه
            if (top > viewHeight) {
                index--
                continue
            }

            if (findViewByPosition(index) == null) {
                val view = recycler.getViewForPosition(index)
                // Upward items are inserted at the front of the child list, which is the side
                // computeScrollVectorForPosition reads as the first position.
                addView(view, 0)
                measureChildWithExactlySize(view, rect)
                layoutDecorated(view, rect.left, top, rect.right, bottom)
            }

            firstIndex = index
            index--
        }
    }

    /**
     * Exact specs make each child fill its pattern cells regardless of its own layout params, e.g.
     * the 2×2 item becomes 720×720 when cs is 360.
     */
    private fun measureChildWithExactlySize(child: View, rect: Rect) {
        val wSpec = View.MeasureSpec.makeMeasureSpec(
            rect.width(),
            View.MeasureSpec.EXACTLY
        )
        val hSpec = View.MeasureSpec.makeMeasureSpec(
            rect.height(),
            View.MeasureSpec.EXACTLY
        )
        child.measure(wSpec, hSpec)
    }

    // -------------------------
    // ScrollVectorProvider (for smooth jump)
    // -------------------------
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        // Returns null when nothing is attached. Otherwise it returns a unit vertical vector, up
        // when the target lies before child 0's position and down otherwise.
        if (childCount == 0) return null
        val firstChild = getChildAt(0)!!
        val firstPos = getPosition(firstChild)
        val direction = if (targetPosition < firstPos) -1 else 1
        return PointF(0f, direction.toFloat())
    }

    // -------------------------
    // scrollToPosition (hard jump)
    // -------------------------
    override fun scrollToPosition(position: Int) {
        // Out-of-range positions are ignored. The offset is set to the item's top, e.g. 1800 for
        // position 12 at cs 360, and requestLayout lets onLayoutChildren clamp it and refill.
        if (position !in 0 until itemCount) return
        val rect = scaledItemRect(position)
        scrollOffset = rect.top.coerceAtLeast(0)
        requestLayout()
    }

    // -------------------------
    // smoothScrollToPosition (animated jump)
    // -------------------------
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@InstagramExploreLayoutManager
                    .computeScrollVectorForPosition(targetPosition)
            }

            // SNAP_TO_START stops with the target item's top aligned to the top of the list.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    // -------------------------
    // Scrollbar info
    // -------------------------
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = scrollOffset

    /**
     * Extent is the visible height and range is the full content height, so the scrollbar thumb
     * covers height / range of the track.
     */
    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = height

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int =
        computeScrollHeight(state.itemCount)
}
