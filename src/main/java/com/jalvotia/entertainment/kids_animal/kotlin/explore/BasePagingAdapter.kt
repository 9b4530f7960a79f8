/*
 * Base for paging RecyclerView adapters that adds bounds-checked item access and a flat list of
 * the items loaded so far.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BasePagingAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : PagingDataAdapter<T, VH>(diffCallback) {

    fun getItemAt(position: Int): T? {
        // Returns null for out-of-range positions instead of letting getItem fail.
        return if (position in 0 until itemCount) getItem(position) else null
    }

    /**
     * Holds only loaded items, without placeholders, so its size can differ from itemCount.
     */
    fun snapshotItems(): List<T> = snapshot().items
}
