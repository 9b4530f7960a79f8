/*
 * Binds AI history rows into a RecyclerView. DiffUtil treats rows with the same operationId as one
 * item and redraws a row when any field differs. Stable ids also come from operationId. Each row
 * loads its picture with Picasso, from a non-empty local file if one exists and from the remote
 * URL otherwise. It cancels that load when the view is recycled. Row and delete taps are handed to
 * the callbacks given by the caller.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ItemAiImageHistoryBinding
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AiImageHistoryAdapter(
    private val onOpen: (AiImageHistoryEntity) -> Unit,
    private val onDelete: (AiImageHistoryEntity) -> Unit
) : ListAdapter<AiImageHistoryEntity, AiImageHistoryAdapter.HistoryViewHolder>(
    object : DiffUtil.ItemCallback<AiImageHistoryEntity>() {
        override fun areItemsTheSame(
            oldItem: AiImageHistoryEntity,
            newItem: AiImageHistoryEntity
        ): Boolean = oldItem.operationId == newItem.operationId

        override fun areContentsTheSame(
            oldItem: AiImageHistoryEntity,
            newItem: AiImageHistoryEntity
        ): Boolean = oldItem == newItem
    }
) {
    // Example: a createdAt time is shown as year/month/day, then two spaces, then 24-hour time, in
    // the fa-IR locale.
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd  HH:mm", Locale("fa", "IR"))

    inner class HistoryViewHolder(val binding: ItemAiImageHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AiImageHistoryEntity) {
            binding.titleText.text = item.title
            binding.descriptionText.text = item.description
            binding.dateText.text = dateFormat.format(Date(item.createdAt))
            // Clears the picture left by the previous row this recycled holder showed before the
            // new load starts.
            binding.historyImage.setImageDrawable(null)
            val localImagePath = item.localImagePath?.let(::File)
            // Uses the same rule as the screen's full-screen opener (an existing, non-empty file),
            // so the thumbnail and the full view choose the same source.
            val imageSource = if (localImagePath?.isFile == true && localImagePath.length() > 0L) {
                Picasso.get().load(localImagePath)
            } else {
                Picasso.get().load(item.remoteImageUrl)
            }
            imageSource
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ai_edit_bg_result_image)
                .error(R.drawable.ai_edit_bg_result_image)
                .into(binding.historyImage)
            binding.root.setOnClickListener { onOpen(item) }
            binding.deleteButton.setOnClickListener { onDelete(item) }
        }
    }

    init {
        // Set in init, before any RecyclerView attaches; getItemId must then give each row a
        // distinct id, which operationId does when it is unique.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemAiImageHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: HistoryViewHolder) {
        // Stops a pending load so a late result cannot land on a view that now shows another row.
        Picasso.get().cancelRequest(holder.binding.historyImage)
        super.onViewRecycled(holder)
    }

    override fun getItemId(position: Int): Long = getItem(position).operationId
}
