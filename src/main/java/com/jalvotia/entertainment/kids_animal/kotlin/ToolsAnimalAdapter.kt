/*
 * Shows ToolsAnimalModel items as cards, binding each card's image, tint, background color and
 * title. Card clicks go to one listener set through setOnToolClickListener. Cards animate in on
 * bind unless selectionMode is on, and the GALLERY card also shakes. The diff callback compares
 * whole data class values.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.jalvotia.entertainment.kids_animal.chat.postSafely
import com.jalvotia.entertainment.kids_animal.databinding.ItemToolsAnimal2Binding

class ToolsAnimalAdapter : BaseListAdapter<ToolsAnimalModel, ToolsAnimalAdapter.Vh>(DIFF_UTIL) {
    // When true, items are bound without the card entry animation
    var selectionMode: Boolean = false

    /**
     * Stays null until setOnToolClickListener is called, so earlier clicks still animate but reach
     * no one.
     */
    private var listener: ((ToolsAnimalModel) -> Unit)? = null

    override fun onBindViewHolder(holder: Vh, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val binding = ItemToolsAnimal2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Vh(binding)
    }

    fun setOnToolClickListener(listener: (ToolsAnimalModel) -> Unit) {
        this.listener = listener
    }

    inner class Vh(val binding: ItemToolsAnimal2Binding) : BaseViewHolder<ToolsAnimalModel>(binding.root) {
        fun bind(obj: ToolsAnimalModel) {
            // selectionMode is read at bind time, so changing it affects only rows bound
            // afterwards.
            if (!selectionMode) binding.cardView.animateScaleIn()

            binding.imageTools.setImageResource(obj.image)
            binding.imageTools.setTintColor(obj.colorItem)

            binding.cardView.setCardBackgroundColor(obj.strokeCardColor)
            binding.tvNameTools.text = obj.title

            // The listener is replaced on every bind and captures this bind's obj, so a recycled
            // holder reports the item it currently shows.
            binding.cardView.setSafeClickListener { view ->
                view.animateClick()
                listener?.invoke(obj)
            }
            // Only the row whose id is GALLERY gets the shake, and it runs on each bind of that
            // row.
            if (obj.id == ListToolsAnimal.GALLERY) {
                binding.root.postSafely {
                    playGalleryAnimation(this)
                }
            }
        }
    }

    private fun playGalleryAnimation(vh: Vh) {
        vh.binding.root.shakeView()
        vh.binding.root.shakeView()

    }

    companion object {
        private val DIFF_UTIL = object : DiffUtil.ItemCallback<ToolsAnimalModel>() {
            // Both checks use data class equality. When any field changes, DiffUtil treats the row
            // as removed and inserted rather than changed.
            override fun areItemsTheSame(oldItem: ToolsAnimalModel, newItem: ToolsAnimalModel) = oldItem == newItem
            override fun areContentsTheSame(oldItem: ToolsAnimalModel, newItem: ToolsAnimalModel) = oldItem == newItem
        }
    }
}
