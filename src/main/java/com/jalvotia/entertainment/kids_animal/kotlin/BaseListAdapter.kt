package com.jalvotia.entertainment.kids_animal.kotlin

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(diffUtil: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffUtil) {

    /**
     * -1 means no position is selected or pending.
     */
    var selectedPosition = -1
    var pendingPosition = -1

    // Submits a copy so later changes to the caller's list do not affect diffing
    override fun submitList(list: List<T>?) {
        super.submitList(list?.let { ArrayList(it) })
    }
}
