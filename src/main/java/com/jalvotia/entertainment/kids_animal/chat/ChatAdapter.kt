/*
 * Renders a conversation with two row types, chosen by role: assistant messages in VhBot rows and
 * user messages in VhMe rows. While a reply is arriving, beginStreaming marks the latest assistant
 * message and stores text that displayContent shows instead of that model's content, and
 * clearStreaming removes it. This streaming state lives beside the submitted list, so DiffUtil
 * never sees it, and both calls notify the affected row themselves. Each row can show one image
 * and copy its text, and assistant rows can also pass a share request to the listener.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageRole
import com.jalvotia.entertainment.kids_animal.databinding.ItemChatBotMessageBinding
import com.jalvotia.entertainment.kids_animal.databinding.ItemChatMeMessageBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseListAdapter
import com.jalvotia.entertainment.kids_animal.kotlin.BaseViewHolder
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.setVisibleAnimated
import java.io.File
import com.copyToClipboard

class ChatAdapter : BaseListAdapter<AiMessageModel, RecyclerView.ViewHolder>(DIFF_UTIL) {

    private var messageListener: ((AiMessageModel) -> Unit)? = null
    /**
     * Only one message streams at a time. Each beginStreaming call overwrites both fields, and the
     * streamed text replaces the stored content for display rather than being appended to it.
     */
    private var streamingMessageId: String? = null
    private var streamingContent: String? = null

    /**
     * Falls back to the stored content when streamingContent is null, and every non-streaming
     * message shows its own content.
     */
    private fun AiMessageModel.displayContent(): String {
        return if (messageId == streamingMessageId) {
            streamingContent ?: content
        } else {
            content
        }
    }

    /**
     * 0 and 1 must agree with onCreateViewHolder, which builds a user row only for 1 and an
     * assistant row for any other type.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).role) {
        AiMessageRole.ASSISTANT -> 0
        AiMessageRole.USER -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VhBot -> holder.bind(getItem(position))
            is VhMe -> holder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding =
                ItemChatMeMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            VhMe(binding)
        } else {
            val binding =
                ItemChatBotMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            VhBot(binding)
        }
    }

    fun setMessageListener(listener: ((AiMessageModel) -> Unit)?) {
        messageListener = listener
    }

    fun getMessageListener(): ((AiMessageModel) -> Unit)? {
        return messageListener
    }

    /**
     * Targets the last assistant message, for example index 3 in [user, assistant, user,
     * assistant]. With no assistant message it returns null and never calls onStarted. The
     * returned id is what clearStreaming needs later, and a repeat call re-targets whichever
     * assistant message is last at that time.
     */
    fun beginStreaming(content: String, onStarted: () -> Unit): String? {
        val position = currentList.indexOfLast { it.role == AiMessageRole.ASSISTANT }
        if (position == -1) {
            return null
        }
        val messageId = getItem(position).messageId
        streamingMessageId = messageId
        streamingContent = content
        notifyItemChanged(position)
        onStarted()
        return messageId
    }

    fun clearStreaming(messageId: String?) {
        // A null or stale id is ignored, so finishing an older stream cannot clear a newer one.
        if (messageId == null || streamingMessageId != messageId) {
            return
        }
        streamingMessageId = null
        streamingContent = null
        // The row is looked up again because the list may have changed since beginStreaming. If
        // the message is gone, only the state is cleared.
        val position = currentList.indexOfFirst { it.messageId == messageId }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    inner class VhBot(val binding: ItemChatBotMessageBinding) :
        BaseViewHolder<AiMessageModel>(binding.root) {
        fun bind(obj: AiMessageModel) {
            val displayContent = obj.displayContent()
            // A row with no text and no error counts as still loading: an empty streaming reply
            // shows the loader, and its text, share and copy controls stay hidden. An errored
            // message with blank text shows neither the loader nor any text.
            val showLoading = displayContent.isBlank() && !obj.isError
            binding.tvMessage.text = displayContent
            binding.loadingChat.setVisibleAnimated(showLoading)
            binding.tvMessage.setVisibleAnimated(displayContent.isNotBlank())
            binding.btnShare.setVisibleAnimated(!showLoading && displayContent.isNotBlank())
            binding.btnCopy.setVisibleAnimated(!showLoading && displayContent.isNotBlank())
            bindImage(obj)

            // The handlers capture displayContent as of this bind. A tap hides the button, and the
            // next bind shows it again.
            binding.btnCopy.setSafeClickListener {
                val context = binding.btnCopy.context
                copyToClipboard(context, displayContent)
                it.makeGone()
            }

            binding.btnShare.setSafeClickListener {
                // The listener gets a copy of the model that carries the displayed text, which
                // differs from the stored content while streaming.
                getMessageListener()?.invoke(obj.copy(content = displayContent))
                it.makeGone()
            }
        }

        fun bindImage(obj: AiMessageModel) {
            val hasImages = !obj.imageBase64.isNullOrBlank() || !obj.imagePath.isNullOrBlank()

            binding.imageItemBot.setVisibleAnimated(hasImages)

            // An inline base64 image takes precedence over imagePath when both are set.
            when {
                obj.imageBase64.isNullOrBlank() == false -> {
                    // The result of decodeBase64Image becomes the Coil request data, which is
                    // loaded into the view asynchronously.
                    val bitmap = (obj.imageBase64 ?: "").decodeBase64Image()
                    val loader = Coil.imageLoader(binding.imageItemBot.context)
                    val request = ImageRequest.Builder(binding.imageItemBot.context)
                        .data(bitmap)
                        .target(binding.imageItemBot)
                        .build()

                    loader.enqueue(request)
                }

                obj.imagePath.isNullOrBlank() == false -> {
                    val localFile = File(obj.imagePath ?: "")
                    val loader = Coil.imageLoader(binding.imageItemBot.context)
                    val request = ImageRequest.Builder(binding.imageItemBot.context)
                        .data(localFile)
                        .target(binding.imageItemBot)
                        .build()

                    loader.enqueue(request)

                }

                else -> {
                    // Holders are recycled, so this clears any earlier message's image when this
                    // message has none.
                    binding.imageItemBot.setImageDrawable(null)
                }
            }
        }

    }

    inner class VhMe(val binding: ItemChatMeMessageBinding) :
        BaseViewHolder<AiMessageModel>(binding.root) {
        fun bind(obj: AiMessageModel) {
            // User rows always show the stored content, because streaming text applies only to
            // assistant rows.
            binding.tvMessage.text = obj.content
            binding.tvMessage.setVisibleAnimated(obj.content.isNotBlank())
            bindImage(obj)
            binding.btnCopy.setVisibleAnimated(obj.content.isNotBlank())

            binding.btnCopy.setSafeClickListener {
                val context = binding.btnCopy.context
                copyToClipboard(context, obj.content)
                it.makeGone()
            }
        }

        /**
         * Uses the same image precedence and clearing as VhBot.bindImage.
         */
        fun bindImage(obj: AiMessageModel) {
            val hasImages = !obj.imageBase64.isNullOrBlank() || !obj.imagePath.isNullOrBlank()
            binding.imageItemUser.setVisibleAnimated(hasImages)

            when {
                obj.imageBase64.isNullOrBlank() == false -> {
                    val bitmap = (obj.imageBase64 ?: "").decodeBase64Image()
                    val loader = Coil.imageLoader(binding.imageItemUser.context)
                    val request = ImageRequest.Builder(binding.imageItemUser.context)
                        .data(bitmap)
                        .target(binding.imageItemUser)
                        .build()

                    loader.enqueue(request)
                }

                obj.imagePath.isNullOrBlank() == false -> {
                    val localFile = File(obj.imagePath ?: "")
                    val loader = Coil.imageLoader(binding.imageItemUser.context)
                    val request = ImageRequest.Builder(binding.imageItemUser.context)
                        .data(localFile)
                        .target(binding.imageItemUser)
                        .build()
                    loader.enqueue(request)

                }

                else -> {
                    binding.imageItemUser.setImageDrawable(null)
                }
            }
        }
    }

    companion object {
        private val DIFF_UTIL = object : DiffUtil.ItemCallback<AiMessageModel>() {
            override fun areItemsTheSame(oldItem: AiMessageModel, newItem: AiMessageModel): Boolean {
                // Streaming text is not part of the model, so these comparisons never detect it.
                return oldItem.messageId == newItem.messageId
            }

            override fun areContentsTheSame(
                oldItem: AiMessageModel,
                newItem: AiMessageModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
