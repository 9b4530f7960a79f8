/*
 * Shows a fixed list of ImageModel as full-screen pages, one view holder per page, loading each
 * page's picture from item.image through loadImage. The adapter keeps the list reference it was
 * given, and getItemCount reads its size on each call.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.databinding.ItemFullImageBinding
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage

class FullscreenImagePagerAdapter(private val items: List<ImageModel>) :
    RecyclerView.Adapter<FullscreenImagePagerAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemFullImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFullImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position comes from RecyclerView and must lie in 0 until items.size, so a list that
        // shrank without a notify call would throw here.
        val item = items[position]

        val imageView = holder.binding.fullscreenImageView

        imageView.loadImage(item.image)
    }

    override fun getItemCount(): Int = items.size
}
