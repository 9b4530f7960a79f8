/*
 * Shows paged ImageModel items as explore cards with a title, a date and a remotely loaded image,
 * and a loading indicator that hides when the load succeeds or fails. The DiffUtil callback lets
 * the paging base class compare items by id and then by equality. Clicks go to one adapter-level
 * listener with the model, the image view, the id string used as the transition name, and the
 * position. Recycling cancels the image request and clears image and click state before the holder
 * is reused.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.util.CoilUtils
import com.jalvotia.entertainment.kids_animal.databinding.ItemExploreBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseViewHolder
import com.jalvotia.entertainment.kids_animal.kotlin.loadImageWithListeners
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated

class ExploreAdapter :
    BasePagingAdapter<ImageModel, ExploreAdapter.ExploreViewHolder>(DIFF_UTIL) {

    companion object {
        /**
         * Items match by id, so a moved or edited item is updated in place rather than removed and
         * re-added; contents use ==, so any difference under equals rebinds the card.
         */
        private val DIFF_UTIL = object : DiffUtil.ItemCallback<ImageModel>() {
            override fun areItemsTheSame(oldItem: ImageModel, newItem: ImageModel): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ImageModel, newItem: ImageModel): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Read at click time, so a listener set after binding still applies; while null, clicks do
     * nothing.
     */
    private var clickListener: ((ImageModel, AppCompatImageView, String, Int) -> Unit)? = null

    /**
     * Every position uses this one constant view type, so any holder can be reused for any item.
     */
    override fun getItemViewType(position: Int): Int = 1001

    override fun onBindViewHolder(holder: ExploreViewHolder, position: Int) {
        // A null item is skipped, so the holder keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreViewHolder {
        val binding = ItemExploreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExploreViewHolder(binding)
    }

    override fun onViewRecycled(holder: ExploreViewHolder) {
        with(holder.binding) {
            // The request is cancelled before the drawable is cleared, so a late result cannot
            // land in the reused view.
            CoilUtils.dispose(imageView)
            imageView.setImageDrawable(null)
            imageLoading.makeGone()
            imageView.setOnClickListener(null)
        }
        super.onViewRecycled(holder)
    }

    fun setClickListener(listener: (ImageModel, AppCompatImageView, String, Int) -> Unit) {
        clickListener = listener
    }

    inner class ExploreViewHolder(val binding: ItemExploreBinding) :
        BaseViewHolder<ImageModel>(binding.root) {

        private fun hideLoadingOnSuccess(binding: ItemExploreBinding) {
            binding.imageLoading.makeGone()
        }

        private fun hideLoadingOnError(binding: ItemExploreBinding) {
            binding.imageLoading.makeGone()
        }

        private fun handleItemClick(
            vh: ExploreViewHolder,
            adapter: ExploreAdapter,
            model: ImageModel,
            binding: ItemExploreBinding,
            view: View
        ) {
            // The position is read at click time because the item may have moved since bind;
            // NO_POSITION means the holder is detached or mid-layout, so the click is dropped.
            val position = vh.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            adapter.clickListener?.invoke(model, binding.imageView, model.id.toString(), position)
        }

        fun bind(obj: ImageModel) {
            val binding = this.binding
            val adapter = this@ExploreAdapter
            with(binding) {
                // The indicator is shown on every bind, and either load callback hides it.
                imageLoading.showAnimated()
                imageView.let {
                    // The transition name matches the id string given to the listener, so the
                    // receiver can pair it with the shared element.
                    ViewCompat.setTransitionName(it, obj.id.toString())
                    tvText.text = obj.title
                    tvDate.text = obj.createDate
                    it.loadImageWithListeners(obj.image,
                        onSuccess = { hideLoadingOnSuccess(binding) },
                        onError = { hideLoadingOnError(binding) }
                    )
                    it.setSafeClickListener { view ->
                        handleItemClick(this@ExploreViewHolder, adapter, obj, binding, view)
                    }
                }
            }
        }
    }
}
