/*
 * Shows a numbered list of past chats, one row per AiChatModel, and passes row taps and delete
 * taps to listeners that the host sets through the two setters. DiffUtil matches rows by chatId,
 * and every list change rebinds all rows so that each number, taken from the row's adapter
 * position, stays in order. Each bind attaches click handlers that capture that row's own model.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatModel
import com.jalvotia.entertainment.kids_animal.databinding.ItemHistoryChatBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseListAdapter
import com.jalvotia.entertainment.kids_animal.kotlin.BaseViewHolder
import com.jalvotia.entertainment.kids_animal.kotlin.applyBounceOnTouch
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener

class CategoryChatHistoryAdapter :
    BaseListAdapter<AiChatModel, CategoryChatHistoryAdapter.Vh>(DIFF_UTIL) {

    /**
     * Both listeners start as null, so a tap before its setter is called does nothing. The
     * handlers read these fields at tap time, so a later setter call also applies to rows that are
     * already bound.
     */
    private var itemClickListener: ((AiChatModel) -> Unit)? = null
    private var deleteClickListener: ((AiChatModel) -> Unit)? = null

    override fun onBindViewHolder(holder: Vh, position: Int) = holder.bind(getItem(position))

    // A row's number is its position, which an insert, removal or move above it changes.
    override fun onCurrentListChanged(previousList: List<AiChatModel>, currentList: List<AiChatModel>) =
        notifyItemRangeChanged(0, currentList.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val binding =
            ItemHistoryChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Vh(binding)
    }

    fun setItemClickListener(listener: (AiChatModel) -> Unit) {
        itemClickListener = listener
    }

    fun setDeleteClickListener(listener: (AiChatModel) -> Unit) {
        deleteClickListener = listener
    }

    inner class Vh(val binding: ItemHistoryChatBinding) :
        BaseViewHolder<AiChatModel>(binding.root) {

        fun bind(obj: AiChatModel) {
            // The position is read at bind time, so the first row shows 1. A row keeps a stale
            // number until it is rebound, which onCurrentListChanged forces.
            binding.tvNumber.text = (absoluteAdapterPosition + 1).toString()
            // There are two fallbacks: a blank title uses lastMessage, and a null or blank
            // lastMessage shows "New Chat". For example, title " " with lastMessage "Hi" shows
            // "Hi".
            binding.tvCategory.text =
                obj.title.takeIf { it.isNotBlank() } ?: obj.lastMessage.takeIf { !it.isNullOrBlank() } ?: "New Chat"

            binding.root.applyBounceOnTouch()
            binding.root.setSafeClickListener {
                itemClickListener?.invoke(obj)
            }

            binding.imageDelete.setSafeClickListener {
                deleteClickListener?.invoke(obj)
            }
        }
    }

    companion object {
        private val DIFF_UTIL = object : DiffUtil.ItemCallback<AiChatModel>() {
            override fun areItemsTheSame(oldItem: AiChatModel, newItem: AiChatModel): Boolean {
                return oldItem.chatId == newItem.chatId
            }

            override fun areContentsTheSame(oldItem: AiChatModel, newItem: AiChatModel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
