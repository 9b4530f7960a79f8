/*
 * Runs a chat screen for one character whose id, image and title come from the launching intent,
 * sending typed text through ChatGptViewModel and showing the message stream it returns. onCreate
 * reads the extras, then wires the keyboard listener, the send button, the history collector and
 * the view model observers. The isSending flag is set when a send starts and cleared by the
 * response LiveData, the error LiveData or the chatGpt callback. The messages list is rebuilt on
 * every emission, mapped to AiMessageModel for the adapter, and its size drives the scroll
 * helpers.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.graphics.Rect
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageRole
import com.jalvotia.entertainment.kids_animal.databinding.FragmentChatGptBinding
import com.jalvotia.entertainment.kids_animal.kotlin.explore.applyEdgeToEdgeInsets
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.setStatusBarColorCompat
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import com.jalvotia.entertainment.kids_animal.kotlin.showToastMessage
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.UUID

class ChatGptFragment2 : AppCompatActivity() {

    private var _binding: FragmentChatGptBinding? = null
    /**
     * requireNotNull throws if this is read before onCreate inflates the binding.
     */
    private val binding: FragmentChatGptBinding get() = requireNotNull(_binding)
    /**
     * Blocks a second send while one is pending, so the same text is not sent twice.
     */
    private var isSending = false
    private var fileData: FileData? = null
    private val chatAdapter = ChatAdapter()
    /**
     * Holds only the latest emission's messages for this chat; the scroll calls use its size to
     * find the last index.
     */
    private val messages = mutableListOf<ChatBotModel>()
    private val viewModel : ChatGptViewModel by inject()
    /**
     * Copied from animalId in onCreate; it is the key for observeMessages, the category filter and
     * chatGpt.
     */
    private var animalChatId: String = ""
    private var sessionId: String = ""
    private var imageRes: Int = R.drawable.p_1
    private var animalId: String = ""
    private var animalTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = FragmentChatGptBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarColorCompat(R.color.orange_dark)
        applyEdgeToEdgeInsets(this)

        // -------- INTENT DATA --------
        animalId = intent.getStringExtra("idAnimal").orEmpty()
        imageRes = intent.getIntExtra("imageAnimal", R.drawable.p_1)
        animalTitle = intent.getStringExtra("titleAnimal").orEmpty()
        animalChatId = animalId
        // A new id is made on every onCreate, so a recreated activity sends with a different
        // session value.
        sessionId = UUID.randomUUID().toString()
        binding.shapeableImageView.load(imageRes)
        binding.animalNameText.text = animalTitle

        setupKeyboardListener()
        setupSendButton()
        loadChatHistory()
        observeViewModel()
    }


    private fun setupKeyboardListener() {
        detectKeyboardChanges()
    }

    private fun detectKeyboardChanges() {
        // The listener runs on every layout pass, so while the keyboard stays open the scroll is
        // requested again on each pass.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {

            runAfterDelay(delayMs = 0) {
                // Example: root view height 2000 and visible frame 1200 tall gives 800, which is
                // over 500, so the list scrolls to its end.
                val rect = Rect()
                binding.root.getWindowVisibleDisplayFrame(rect)
                // The keyboard is treated as open when it hides more than 500px of the window
                if (binding.root.rootView.height - (rect.bottom - rect.top) > 500) {
                    lifecycleScope.launch {
                        binding.recyclerview.postSafely {
                            try {
                                // Before the first history emission messages is empty and the
                                // index is -1; the try block only prints any exception.
                                binding.recyclerview.scrollToPosition(messages.size - 1)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupSendButton() {
        binding.btnSend.setSafeClickListener {
            if (!isSending) {
                // Text made only of spaces trims to empty and shows a toast instead of sending.
                if (binding.appCompatEditText.text.toString().trim().isNotEmpty()) {
                    binding.isTiping.text = getString(R.string.istyping)
                    binding.isTiping.showAnimated(true)
                    isSending = true
                    sendMessage()
                } else {
                    this.showToastMessage(getString(R.string.enter_your_message))
                }
            } else {
                showToastMessage(getString(R.string.wating))
            }
        }

    }

    private fun loadChatHistory() {
        binding.recyclerview.adapter = chatAdapter
        // Each non-empty insert moves the list to its last message so new replies stay in view.
        chatAdapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (itemCount > 0) {
                    binding.recyclerview.postSafely {
                        try {
                            binding.recyclerview.scrollToPosition(messages.size - 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

        lifecycleScope.launch {

            viewModel.observeMessages(animalChatId).collect {
                // The first emission hides the loading indicator that observeViewModel shows.
                binding.progressBar.makeGone(true)
                messages.clear()

                // Keeps only messages whose categoryId equals this chat's id, even if the flow
                // returns more.
                for (animalBotMessage in it as List<ChatBotModel>) {
                    if (animalBotMessage.categoryId == animalChatId) {
                        messages.add(animalBotMessage)
                    }
                }

                // With no stored messages, one local greeting with id 0 and role "model" is shown;
                // it is only added to this list.
                if (messages.isEmpty()) {
                    messages.add(
                        ChatBotModel(
                            0,
                            "",
                            animalTitle,
                            "fa",
                            false,
                            "-1",
                            getString(R.string.firstMessageGpt),
                            "",
                            "model"
                        )
                    )
                }

                chatAdapter.submitList(messages.map { message ->
                    val role = if (message.role == ChatBotRole.USER.toString().lowercase()) AiMessageRole.USER else AiMessageRole.ASSISTANT
                    AiMessageModel(message.id.toString(), message.categoryId, role, message.message, message.id)
                })
            }
        }

    }

    private fun observeViewModel() {
        viewModel.responseLiveData.observe(this, EventObserver {
            // Any response ends the pending state so the send button works again.
            isSending = false
            binding.isTiping.text = getString(R.string.online)
        })

        // An error also clears isSending, or the screen would refuse every later send.
        viewModel.errorLiveData.observe(this) {
            isSending = false
            binding.isTiping.text = getString(R.string.online)
        }

        binding.progressBar.showAnimated(true)

        binding.recyclerview.postSafely {
            scrollToLastIfNearBottom()
        }
    }

    private fun sendMessage() {
        // The text must be read here, before the field is cleared below.
        val message = binding.appCompatEditText.text.toString().trim()
        val errorMessage = getString(R.string.error_net_work)
        viewModel.chatGpt(
            animalChatId,
            message,
            animalTitle,
            "fa",
            sessionId,
            fileData,
            errorMessage
        ){
            // Completion resets the status to online and shows the status label again.
            isSending = false
            binding.isTiping.text = getString(R.string.online)
            binding.animalNameText.text = animalTitle
            binding.isTiping.showAnimated()
        }
        // The input is cleared at once after the request starts, without waiting for a reply.
        binding.appCompatEditText.setText("")
    }

    private fun scrollToLastIfNearBottom() {
        try {
            val layoutManager = binding.recyclerview.layoutManager as LinearLayoutManager
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

            // Example: with 10 items, last visible 8 meets 8 and scrolls; last visible 7 leaves
            // the list where the user put it.
            if (lastVisiblePosition >= chatAdapter.itemCount - 2) {
                binding.recyclerview.smoothScrollToPosition(chatAdapter.itemCount)
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

}
