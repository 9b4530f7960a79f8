/*
 * Computes pixel offsets for each grid item in a RecyclerView. The column is the adapter position
 * modulo spanCount, which starts at 0 and must be set to a positive value first because it is used
 * as a divisor; isVertical selects one of two formulas.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spreads [spacing] evenly across the columns of a grid with [spanCount] columns.
 */
class GridSpacingItemDecoration : RecyclerView.ItemDecoration() {

    var spanCount: Int = 0

    var spacing: Int = 0

    var isVertical: Boolean = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (isVertical) {
            // With spacing 12 and spanCount 3, columns 0, 1 and 2 get left/right offsets of 12/4,
            // 8/8 and 4/12, so each gap between neighbours adds up to 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount

            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
