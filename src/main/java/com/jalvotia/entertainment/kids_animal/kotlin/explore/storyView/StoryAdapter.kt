/*
 * Shows story thumbnails through a diffing list adapter and reports taps to one registered
 * listener. bind loads the image URL, or a bundled drawable when the URL is empty, then wraps taps
 * in a short click animation. After the animation it forwards the item, its image view, its id as
 * text and the holder's position. Both diff checks use plain equality.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ItemStoryDay2Binding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseListAdapter
import com.jalvotia.entertainment.kids_animal.kotlin.animateClickFast
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStory
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.google.android.material.imageview.ShapeableImageView

class StoryAdapter : BaseListAdapter<ImageModelStory, StoryAdapter.StoryViewHolder>(DIFF_UTIL) {
    inner class StoryViewHolder(val binding: ItemStoryDay2Binding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ImageModelStory) {

                // Only an exactly empty string takes the drawable; a URL of spaces still goes to
                // loadImage.
                if( item.image == ""){
                    binding.storyImage.loadImage( R.drawable.ic_image_story)
                }else{
                    binding.storyImage.loadImage(item.image)
                }



            // Set again on every bind, so the lambda captures the item now bound to this holder.
            binding.root.setSafeClickListener {
                it.animateClickFast { notifyItemClick(item, this) }
            }
        }
    }

    /**
     * Holds one listener; a later call replaces it, and while it is null taps do nothing.
     */
    private var itemClickListener: ((ImageModelStory, ShapeableImageView, String, Int) -> Unit)? =
        null

    fun setOnItemClickListener(listener: (ImageModelStory, ShapeableImageView, String, Int) -> Unit) {
        itemClickListener = listener
    }

    private inline fun notifyItemClick(item: ImageModelStory,holder: StoryViewHolder) {
        // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer
        // bound to a position.
        itemClickListener?.invoke(item, holder.binding.storyImage, item.id.toString(), holder.absoluteAdapterPosition)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val binding =
            ItemStoryDay2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    companion object {
        private val DIFF_UTIL = object : DiffUtil.ItemCallback<ImageModelStory>() {
            override fun areItemsTheSame(
                oldItem: ImageModelStory,
                newItem: ImageModelStory
            ): Boolean {
                // With full equality as identity, an item whose fields change is treated as
                // removed and inserted rather than updated.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: ImageModelStory,
                newItem: ImageModelStory
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
