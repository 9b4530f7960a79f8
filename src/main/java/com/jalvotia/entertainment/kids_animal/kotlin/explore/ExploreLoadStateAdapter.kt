/*
 * Renders the footer row of a Paging list from the load state that Paging hands to the adapter: a
 * spinner with text while loading, or an error text with a retry button on error. With
 * LoadStateAdapter's default rule, a row exists only for Loading and Error states. The retry
 * lambda given to the adapter is passed to each holder at creation and bound to its button once.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jalvotia.entertainment.kids_animal.databinding.ItemExploreLoadState2Binding

class ExploreLoadStateAdapter(
    private val retryAction: () -> Unit,
) : LoadStateAdapter<ExploreLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bindState(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val binding = ItemExploreLoadState2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoadStateViewHolder(binding, retryAction)
    }

    class LoadStateViewHolder(
        private val binding: ItemExploreLoadState2Binding,
        retry: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listener is set once per holder rather than in bindState, because the retry lambda
         * does not change between binds.
         */
        init {
            binding.btnRetryLoadMore.setOnClickListener { retry() }
        }

        /**
         * All four views are set on every bind because holders are reused, so a row that showed an
         * error then loading shows no stale retry button; NotLoading hides all four.
         */
        fun bindState(loadState: LoadState) {
            binding.progressLoadMore.visibility =
                if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
            binding.tvLoadMoreText.visibility =
                if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
            binding.tvLoadMoreError.visibility =
                if (loadState is LoadState.Error) View.VISIBLE else View.GONE
            binding.btnRetryLoadMore.visibility =
                if (loadState is LoadState.Error) View.VISIBLE else View.GONE
        }
    }
}
