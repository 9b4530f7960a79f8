/*
 * Supplies one fullscreen page per story to the pager: each holder inflates an image layout, and
 * bind loads the story's image URL into it. The list is fixed at construction and positions index
 * straight into it, so the caller's list order is the page order.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.databinding.ItemFullImageBinding
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStory
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage

class FullscreenImageStoryPagerAdapter(
    private val items: List<ImageModelStory>,
) : RecyclerView.Adapter<FullscreenImageStoryPagerAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemFullImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFullImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.fullscreenImageView.loadImage(item.image)
    }

    override fun getItemCount(): Int = items.size
}
