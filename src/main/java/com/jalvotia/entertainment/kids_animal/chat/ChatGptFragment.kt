/*
 * Hosts a chat screen where the user talks with an AI about one animal, passed in through intent
 * extras, and pays for each answer from a wallet balance shown in the header. Sends go through
 * AiChatViewModel only after a chain of checks on input, any picked image, request state and
 * wallet balance. A picked image is downscaled and encoded to Base64 JPEG in a background
 * coroutine. The view model's chat id flow drives the message list. Its UI events feed a typing
 * animation, which reveals the streamed answer a few characters at a time through typedText,
 * fullAnswer, targetAnswer, activeMessageId and stopRequested. Those fields are shared between the
 * event collectors, the typing coroutine and the list-diff callbacks, so resets must clear them
 * together.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.copyToClipboard
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatViewModel
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageRole
import com.jalvotia.entertainment.kids_animal.chat.ai.ZabanFlyUiState
import com.jalvotia.entertainment.kids_animal.chat.ai.toErrorMessage
import com.jalvotia.entertainment.kids_animal.databinding.FragmentChatGptBinding
import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer
import com.jalvotia.entertainment.kids_animal.kotlin.ai.ImagePickerError
import com.jalvotia.entertainment.kids_animal.kotlin.ai.PermissionlessImagePicker
import com.jalvotia.entertainment.kids_animal.kotlin.ai.PermissionlessImagePickerListener
import com.jalvotia.entertainment.kids_animal.kotlin.ai.PickedImage
import com.jalvotia.entertainment.kids_animal.kotlin.explore.applyEdgeToEdgeInsets
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletBalance
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.setStatusBarColorCompat
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import com.jalvotia.entertainment.kids_animal.kotlin.showConfirmDialog
import com.jalvotia.entertainment.kids_animal.kotlin.showToastMessage
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import subscription.api.SubscriptionApiClient
import subscription.dialogPlans.DialogBottomSheetPanel
import subscription.wallet.WalletClient
import subscription.wallet.WalletManagerError
import subscription.wallet.WalletTopupOutcome

/**
 * Runs as an activity: the view binding is created in onCreate and released at the end of
 * onDestroy.
 */
class ChatGptFragment : AppCompatActivity() {

    /**
     * Null before onCreate and after onDestroy; requireBinding throws if it is read at those
     * times.
     */
    private var binding: FragmentChatGptBinding? = null

    private lateinit var imagePicker: PermissionlessImagePicker
    /**
     * Stays empty until encoding finishes, and an empty value is sent as null, so it doubles as
     * the 'no image ready' flag.
     */
    private var encodedImage: String = ""
    /**
     * Set to JPEG only when encoding succeeds, because compressToJpeg always produces JPEG.
     */
    private var imageMimeType: String = ""
    private val historyAdapter = CategoryChatHistoryAdapter()
    private val chatAdapter = ChatAdapter()
    private val viewModel: AiChatViewModel by viewModel()

    /**
     * The coroutine that encodes the current image; it is cancelled on a new pick, when the image
     * is cleared, and in onDestroy.
     */
    private var imageJob: Job? = null


    /**
     * Id of the assistant message that is showing animated text; null when no answer is being
     * revealed.
     */
    private var activeMessageId: String? = null
    private var typingJob: Job? = null
    /**
     * True from the first Streaming event until Done or Error. While it is set, the greeting is
     * not shown and the typing state counts as in progress.
     */
    private var stopRequested = false

    /**
     * Set while the finger drags the list; automatic scrolls are skipped then.
     */
    private var userDragging = false
    /**
     * Last keyboard state seen by the layout listener, so that only an opening edge triggers a
     * scroll.
     */
    private var keyboardOpen = false
    /**
     * The pending delayed scroll, kept so that a newer request can cancel it.
     */
    private var scrollRunnable: Runnable? = null


    /**
     * The prefix of fullAnswer revealed so far by the typing animation.
     */
    private var typedText: String = ""
    /**
     * The longest answer text received so far; the typing loop runs until typedText reaches its
     * length.
     */
    private var fullAnswer: String = ""
    /**
     * The answer that the stored message must match before streaming display is cleared.
     */
    private var targetAnswer: String = ""
    /**
     * Whether new content may pull the list down; it is turned off when the user leaves the
     * bottom.
     */
    private var autoScroll: Boolean = true
    private val scrollInterpolator = DecelerateInterpolator()

    private val requireBinding: FragmentChatGptBinding get() = requireNotNull(binding)
    private lateinit var walletClient: WalletClient
    private lateinit var subscriptionApiClient: SubscriptionApiClient
    /**
     * Guards against overlapping balance requests.
     */
    private var balanceLoading = false
    /**
     * Sending is blocked until this is true; a failed load sets it back to false.
     */
    private var balanceLoaded = false
    /**
     * Null when unknown; it is otherwise at least 0 because showBalance clamps it.
     */
    private var balance: Long? = null

    private var animalImageRes: Int = R.drawable.p_1
    private var animalId: String = ""
    private var animalTitle: String = ""

    /**
     * Prefers the id and falls back to the lowercased title; for example, id "" and title " Lion "
     * give "lion".
     */
    private val animalDisplayName: String
        get() =
            animalId.trim().ifBlank { animalTitle.trim().lowercase(Locale.ROOT) }

    private var imageEncoding = false
    private var imageUri: String = ""

    companion object {
        private const val TAG = "CHAT_WALLET"
        private const val IMAGE_TAG = "CHAT_IMAGE"
    }


    /**
     * The binding must exist before any other step, and walletClient must be assigned before
     * setupWalletCard, because refreshWalletBalance silently returns while it is uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentChatGptBinding.inflate(layoutInflater)
        setContentView(requireBinding.root)
        initImagePicker()
        walletClient = WalletClient(this)
        subscriptionApiClient = SubscriptionApiClient(applicationContext)
        GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.CHAT)

        setStatusBarColorCompat(R.color.orange_dark)
        applyEdgeToEdgeInsets(this)

        readIntentExtras()
        bindHeader()
        initImageAndList()
        bindClickListeners()
        observeChatList()
        setupWalletCard()
        showFirstMessage()
        observeViewModel()
        // Only a fresh start resets the view model, so a recreated activity keeps the conversation
        // the view model already holds.
        if (savedInstanceState == null) {
            viewModel.stopAndReset()
        }
    }

    /**
     * Missing extras fall back to empty strings and the default p_1 drawable.
     */
    private fun readIntentExtras() {
        animalId = intent.getStringExtra("idAnimal") ?: ""
        animalImageRes = intent.getIntExtra("imageAnimal", R.drawable.p_1)
        animalTitle = intent.getStringExtra("titleAnimal") ?: ""
    }

    private fun bindHeader() {
        with(requireBinding) {
            shapeableImageView.load(animalImageRes)
            animalNameText.text = animalTitle
            isTiping.text = getString(R.string.online)
            isTiping.showAnimated(true)
        }
    }


    /**
     * The first load may use a cached balance and stays silent on failure; a tap on the card opens
     * the top-up sheet.
     */
    private fun setupWalletCard() {
        requireBinding.walletCard.setSafeClickListener {
            showTopupSheet()
        }
        refreshWalletBalance(forceRefresh = false, showErrorToast = false)
    }

    /**
     * Shows a loading label, then asks the wallet client for the balance. A call made while
     * another one is running is dropped.
     */
    private fun refreshWalletBalance(forceRefresh: Boolean, showErrorToast: Boolean) {
        if (balanceLoading || !this::walletClient.isInitialized) return
        balanceLoading = true
        requireBinding.walletBalanceText.text = "در حال دریافت..."
        walletClient.getBalance(
            forceRefresh = forceRefresh,
            callback = object : WalletClient.ResultCallback<WalletBalance> {

                override fun onSuccess(result: WalletBalance) {
                    // The callback can arrive after the activity is closing, and returning here
                    // keeps it away from a released binding.
                    if (isFinishing || isDestroyed) return
                    balanceLoading = false
                    balanceLoaded = true
                    showBalance(result.balance)
                }

                override fun onError(error: WalletManagerError) {
                    if (isFinishing || isDestroyed) return
                    balanceLoading = false
                    // Clearing both fields makes the next send start a forced reload instead of
                    // using a stale value.
                    balanceLoaded = false
                    balance = null
                    requireBinding.walletBalanceText.text = "شارژ کیف پول"
                    Log.e(TAG, "load balance failed code=${error.code}", error.cause)
                    if (showErrorToast) {
                        showToastMessage(error.message)
                    }
                }
            }
        )
    }

    /**
     * Negative values are clamped to 0, and the English number format keeps Latin digits with
     * comma grouping. For example, 1234567 shows as "1,234,567" and -50 shows as "0".
     */
    private fun showBalance(value: Long) {
        val clean = value.coerceAtLeast(0)
        balance = clean
        balanceLoaded = true
        val text = NumberFormat.getNumberInstance(Locale.ENGLISH).format(clean)
        requireBinding.walletBalanceText.text = "$text اعتبار"
    }

    /**
     * The tag lookup keeps a second sheet from stacking, for example after a double tap or
     * repeated sends with a zero balance.
     */
    private fun showTopupSheet() {
        if (supportFragmentManager.findFragmentByTag("chat_wallet_topup") != null) {
            return
        }
        val sheet = DialogBottomSheetPanel().apply {
            setTopupListener(
                object : DialogBottomSheetPanel.TopupSuccessListener {
                    override fun onTopupSuccess(outcome: WalletTopupOutcome) {
                        // The top-up result already carries the verified balance, so it is shown
                        // without another request.
                        showBalance(outcome.verification.balance)
                    }
                }
            )
        }
        sheet.show(supportFragmentManager, "chat_wallet_topup")
    }

    private fun initImageAndList() {
        observeLayoutChanges()

        requireBinding.recyclerview.run {
            chatAdapter.setMessageListener { }
            adapter = chatAdapter
        }

        // Dragging decides auto-scroll from the current position, and coming to rest near the
        // bottom turns it back on.
        requireBinding.recyclerview.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            userDragging = true
                            autoScroll = isNearBottom()
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            userDragging = false
                            if (isNearBottom()) {
                                autoScroll = true
                            }
                        }
                    }
                }

                // Only scrolls made by the user update autoScroll, so programmatic scrolls cannot
                // switch it off here.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (userDragging) {
                        autoScroll = isNearBottom()
                    }
                }
            }
        )

        historyAdapter
            .run {
                requireBinding.historyRecyclerView.adapter=this
                requireBinding.historyRecyclerView.layoutManager =
                    LinearLayoutManager(applicationContext)
                requireBinding.historyRecyclerView.setHasFixedSize(false)
                // Typing is cancelled before the chat switches, so animated text from the old chat
                // cannot land in the new one.
                setItemClickListener { chat ->
                    cancelTyping()
                    viewModel.openChat(chat.chatId)
                    requireBinding.drawerLayout.closeDrawers()
                }
                // A chat is deleted only after the user confirms.
                setDeleteClickListener { chat ->
                    this@ChatGptFragment.showConfirmDialog(
                        title = getString(R.string.ai_history_delete),
                        message = getString(R.string.are_you_sure),
                        onYes = {
                            viewModel.deleteChat(chat.chatId)
                        },
                    )
                }
            }
        chatAdapter.run{
            // Copies the content of the message passed to the listener to the clipboard.
            setMessageListener { message ->
                copyToClipboard(this@ChatGptFragment, message.content)
            }
        }
    }

    /**
     * repeatOnLifecycle collects only while the activity is started and restarts collection on
     * each new start.
     */
    private fun observeChatList() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectChatList(this@ChatGptFragment)
            }
        }
    }

    /**
     * Cancellation and picker errors are ignored, which leaves the image area as it was.
     */
    private fun initImagePicker() {
        imagePicker = PermissionlessImagePicker(
            activity = this,
            listener = object : PermissionlessImagePickerListener() {
                override fun onImagePicked(image: PickedImage) {
                    handlePickedImage(image)
                }

                override fun onCancelled() {}
                override fun onError(error: ImagePickerError) {}
            }
        )
    }

    private fun observeLayoutChanges() {
        requireBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // This listener fires on every layout pass. Only the pass where the gap first rises
            // above 500 forces a scroll to the end.
            runAfterDelay(0L) {
                val rect = Rect()
                requireBinding.root.getWindowVisibleDisplayFrame(rect)
                // For example, a root view 2400 tall with a visible frame 1500 tall gives 900,
                // which counts as open.
                val heightDiff = requireBinding.root.rootView.height - (rect.bottom - rect.top)
                // A large difference means the soft keyboard is open
                val opened = heightDiff > 500
                // Only the change from closed to open forces a scroll, and only when the list has
                // items.
                if (opened && !keyboardOpen && chatAdapter.itemCount > 0) {
                    autoScroll = true
                    scrollToBottom(force = true)
                }
                keyboardOpen = opened
            }
        }
    }

    private fun bindClickListeners() {
        with(requireBinding) {
            imageCloseImageUser.setSafeClickListener { clearSelectedImage() }
            btnMenu.setSafeClickListener { requireBinding.drawerLayout.openDrawer(5) }
            btnNewChat.setSafeClickListener { onNewChat() }
            btnClearHistory.setSafeClickListener { viewModel.clearHistory() }
            btnImage.setSafeClickListener { imagePicker.launch() }

            // The checks run in order, and each failure shows a toast and returns without sending.
            btnSend.setSafeClickListener {
                val text = appCompatEditText.text?.toString().orEmpty().trim()
                // An image counts as attached as soon as it is picked, even before its encoding is
                // done.
                val hasImage = imageUri.isNotBlank()
                if (text.isBlank() && !hasImage) {
                    showToastMessage(getString(R.string.enter_your_message))
                    return@setSafeClickListener
                }
                if (hasImage && imageEncoding) {
                    showToastMessage(
                        "تصویر در حال آماده\u200cسازی است؛ چند لحظه صبر کنید."
                    )
                    return@setSafeClickListener
                }
                if (hasImage && encodedImage.isBlank()) {
                    showToastMessage(
                        "خواندن تصویر ممکن نشد. لطفاً دوباره انتخابش کنید."
                    )
                    return@setSafeClickListener
                }
                // Only one request may run at a time, whether it is still loading or already
                // streaming.
                if (viewModel.loadingFlow.value || viewModel.streamingFlow.value) {
                    showToastMessage(getString(R.string.wating))
                    return@setSafeClickListener
                }
                // The send is not queued: a forced fetch starts unless one is already running, and
                // the user must tap send again.
                if (!balanceLoaded) {
                    if (!balanceLoading) {
                        refreshWalletBalance(forceRefresh = true, showErrorToast = true)
                    }
                    showToastMessage(
                        "در حال دریافت موجودی کیف پول..."
                    )
                    return@setSafeClickListener
                }
                // Only an exact zero opens the top-up sheet. A null balance cannot reach this
                // point because balanceLoaded is false then.
                if (balance == 0L) {
                    showToastMessage("موجودی کیف پول کافی نیست.")
                    showTopupSheet()
                    return@setSafeClickListener
                }
                val credentials = subscriptionApiClient.getDeviceCredentials()
                // The state left from the previous answer is cleared so that the new answer's
                // animation starts from empty.
                clearActiveMessage()
                cancelTyping()
                autoScroll = true

                hideKeyboard(appCompatEditText)
                // Blank image fields are sent as null. The picked image itself is cleared later,
                // when the Loading state arrives.
                viewModel.sendMessage(
                    message = text,
                    imageBase64 = encodedImage.ifBlank { null },
                    imagePath = imageUri.ifBlank { null },
                    imageMimeType = imageMimeType.ifBlank { null },
                    animalId = animalDisplayName,
                    animalName = animalTitle,
                    deviceId = credentials.deviceId,
                    deviceToken = credentials.deviceToken
                )

                appCompatEditText.setText("")
                scrollToBottom(force = true, smooth = false)
            }
        }
    }

    /**
     * Typing is cancelled first so that no animation writes into the list after the greeting
     * replaces it.
     */
    private fun onNewChat() {
        cancelTyping()
        viewModel.stopAndReset()
        requireBinding.drawerLayout.closeDrawers()
        clearSelectedImage()
        showFirstMessage()
    }

    /**
     * Replaces the whole list with a local greeting that has the fixed id "initial_message".
     * Lookups for the streamed message skip that id. Nothing is shown while an answer is
     * streaming.
     */
    private fun showFirstMessage() {
        if (stopRequested) return
        chatAdapter.submitList(
            listOf(
                AiMessageModel(
                    "initial_message",
                    "initial_chat",
                    AiMessageRole.ASSISTANT,
                    getString(R.string.firstMessageGpt),
                    0L,
                    null,
                    null,
                    null,
                    false
                )
            )
        ) {
            scrollToBottom(force = true, smooth = false)
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectViewModel(this@ChatGptFragment)
            }
        }
    }

    // The history drawer lists the stored chats.
    private suspend fun collectChatList(activity: ChatGptFragment) {
        activity.viewModel.observeChats().collect { chats ->
            activity.historyAdapter.submitList(chats)
        }
    }

    // The open chat's messages, the send states, errors and the typing status, each in its own
    // coroutine.
    private suspend fun collectViewModel(activity: ChatGptFragment) = coroutineScope {
        with(activity) {
            launch {
                // Each new chat id resets typing and the active message before its messages come.
                viewModel.chatIdFlow
                    .transformLatest { chatId ->
                        cancelTyping()
                        clearActiveMessage()
                        // A null chat id yields an empty list, which shows the greeting.
                        emitAll(if (chatId == null) flowOf(emptyList()) else viewModel.observeMessages(chatId))
                    }
                    .collect { messages ->
                        if (messages.isEmpty()) {
                            // An empty list during streaming is ignored so that the greeting does
                            // not cover the incoming answer.
                            if (!stopRequested) showFirstMessage()
                            return@collect
                        }
                        // Stored updates are overlaid with the typed prefix so that the list never
                        // runs ahead of the animation. After the diff is applied, the state is
                        // finalized or streaming display resumes, and then the list scrolls.
                        chatAdapter.submitList(applyTypedAnswer(messages)) {
                            onTypingFinished()
                            if (isTypingInProgress()) submitPendingAnswer()
                            scrollToBottom()
                        }
                    }
            }
            launch {
                viewModel.uiEventsFlow.collect { state ->
                    when (state) {
                        is ZabanFlyUiState.Streaming -> {
                            // Each chunk may extend fullAnswer, and the typing loop starts only if
                            // it is not already running.
                            stopRequested = true
                            targetAnswer = state.answer
                            updateFullAnswer(state.answer)
                        }
                        is ZabanFlyUiState.Loading -> clearSelectedImage()
                        is ZabanFlyUiState.Done -> {
                            // Clearing stopRequested lets onTypingFinished finalize once the typed
                            // text and the stored message both match the final answer.
                            stopRequested = false
                            targetAnswer = state.answer
                            onFinalAnswerReceived(state.answer)
                            onTypingFinished()
                            // The answer is charged to the wallet.
                            refreshWalletBalance(forceRefresh = true, showErrorToast = false)
                        }
                        is ZabanFlyUiState.Error -> {
                            // An error drops the partial animation and stops streaming display on
                            // the active message.
                            stopRequested = false
                            cancelTyping()
                            clearActiveMessage()
                        }
                        ZabanFlyUiState.Idle -> Unit
                    }
                }
            }
            launch {
                viewModel.errorEventsFlow.collect { error ->
                    requireBinding.isTiping.text = getString(R.string.online)
                    showToastMessage(error.toErrorMessage(activity))
                }
            }
            launch {
                // The header shows the typing label while either flag is set and the online label
                // otherwise.
                combine(viewModel.loadingFlow, viewModel.streamingFlow) { loading, streaming -> loading || streaming }
                    .collect { typing ->
                        requireBinding.isTiping.text = getString(if (typing) R.string.istyping else R.string.online)
                        requireBinding.isTiping.showAnimated(true)
                    }
            }
        }
    }

    /**
     * Finds the last real assistant message and passes typedText to chatAdapter.beginStreaming.
     * The returned id is recorded only if it equals that message's id. Nothing happens when
     * typedText is blank or only the greeting is present.
     */
    private fun submitPendingAnswer() {
        if (typedText.isBlank()) return

        val message = chatAdapter.currentList
            .lastOrNull {
                it.role == AiMessageRole.ASSISTANT &&
                        it.messageId != "initial_message"
            } ?: return

        val streamingId = chatAdapter.beginStreaming(typedText) { scrollToBottom() }
        if (streamingId != null && streamingId == message.messageId) {
            activeMessageId = streamingId
        }
    }

    /**
     * A new pick cancels any earlier encoding and resets the image fields. The preview appears at
     * once, and encoding then runs on the IO dispatcher.
     */
    private fun handlePickedImage(image: PickedImage) {
        imageJob?.cancel()
        val selectedUri = image.uri.toString()
        encodedImage = ""
        imageUri = selectedUri
        imageMimeType = ""
        imageEncoding = true
        with(requireBinding) {
            layoutImage.showAnimated()
            btnImage.makeGone()
            imageUser.load(image.uri)
        }
        imageJob = lifecycleScope.launch {
            // Prepare the upload copy off the UI thread.
            val encoded = withContext(Dispatchers.IO) {
                encodeImageBase64(image.uri)
            }
            // If the user cleared the image or picked another one meanwhile, imageUri has changed
            // and this result is discarded.
            if (imageUri != selectedUri) return@launch
            // A failed encoding clears the selection, so the send button's checks do not see a
            // half-ready image.
            if (encoded.isNullOrBlank()) {
                Log.e(IMAGE_TAG, "Selected image could not be encoded")
                clearSelectedImage()
                showToastMessage(
                    "خواندن تصویر ممکن نشد. لطفاً یک عکس دیگر انتخاب کنید."
                )
                return@launch
            }
            encodedImage = encoded
            imageMimeType = "image/jpeg"
            imageEncoding = false
            imageJob = null
        }
    }

    /**
     * Shorter texts are ignored so that the answer never shrinks; for example, with 120 characters
     * shown, a 100-character chunk is dropped.
     */
    private fun updateFullAnswer(newAnswer: String) {
        if (newAnswer.length < fullAnswer.length) return

        fullAnswer = newAnswer
        targetAnswer = newAnswer

        startTypingAnimation()
    }

    /**
     * The final text replaces the current one only if it is not shorter. The animation is started
     * anyway so that any characters not yet shown get typed.
     */
    private fun onFinalAnswerReceived(finalAnswer: String) {
        if (finalAnswer.length >= fullAnswer.length) {
            fullAnswer = finalAnswer
            targetAnswer = finalAnswer
        }
        startTypingAnimation()
    }

    /**
     * Only one loop runs at a time. It rereads fullAnswer on every pass, so chunks that arrive
     * later extend the same animation.
     */
    private fun startTypingAnimation() {
        if (typingJob?.isActive == true) return

        typingJob = lifecycleScope.launch {
            while (
                !isFinishing &&
                !isDestroyed &&
                typedText.length < fullAnswer.length
            ) {
                val remaining = fullAnswer.length - typedText.length

                val charsPerStep = computeCharsPerStep(
                    currentLength = typedText.length,
                    targetLength = fullAnswer.length
                )

                // The loop always takes from the start of fullAnswer, so typedText stays a prefix
                // of it even after fullAnswer grows.
                typedText = fullAnswer.take(charsPerStep)
                submitPendingAnswer()

                val delayMs = computeTypingDelay(
                    text = typedText,
                    remainingBeforeStep = remaining
                )

                delay(delayMs)
            }

            // Reached only when the loop ends normally; a cancelled job stops at delay and skips
            // these lines.
            typingJob = null
            onTypingFinished()
        }
    }

    // Reveals more characters per step the further the typed text lags behind
    private fun computeCharsPerStep(currentLength: Int, targetLength: Int): Int {
        val remaining = targetLength - currentLength
        val step = when {
            remaining > 220 -> 14
            remaining > 140 -> 10
            remaining > 80 -> 7
            remaining > 40 -> 4
            remaining > 16 -> 2
            else -> 1
        }
        return (currentLength + step).coerceAtMost(targetLength)
    }

    // Pauses longer after line breaks and punctuation
    private fun computeTypingDelay(text: String, remainingBeforeStep: Int): Long {
        if (text.isEmpty()) return 7L
        if (remainingBeforeStep > 100) return 7L
        return when (text.last()) {
            '\n' -> 42L
            '!', ',', '.', '?', '\u060c', '\u061b', '\u061f', ':', ';' -> 34L
            else -> 13L
        }
    }

    /**
     * Finalizes only when streaming has ended, typing has caught up and the stored message equals
     * targetAnswer. It then clears streaming display and resets the answer fields. Otherwise, it
     * reapplies the typed prefix to the message.
     */
    private fun onTypingFinished() {
        if (targetAnswer.isBlank()) return

        val message = activeMessageId
            ?.let { id ->
                chatAdapter.currentList.firstOrNull { it.messageId == id }
            }
            ?: chatAdapter.currentList
                .lastOrNull {
                    it.role == AiMessageRole.ASSISTANT &&
                            it.messageId != "initial_message"
                }

        if (message == null) return

        activeMessageId = message.messageId

        val typingStillRunning =
            typingJob?.isActive == true ||
                    typedText.length < fullAnswer.length

        if (
            !stopRequested &&
            !typingStillRunning &&
            message.content == targetAnswer
        ) {
            chatAdapter.clearStreaming(message.messageId)

            typedText = ""
            fullAnswer = ""
            targetAnswer = ""
            activeMessageId = null

            return
        }

        if (typedText.isNotBlank()) {
            submitPendingAnswer()
        }
    }

    /**
     * Leaves targetAnswer and activeMessageId alone; clearActiveMessage resets those.
     */
    private fun cancelTyping() {
        typingJob?.cancel()
        typingJob = null
        typedText = ""
        fullAnswer = ""
    }

    /**
     * Passes the current id, which may be null, to clearStreaming before forgetting it, and also
     * ends the streaming phase.
     */
    private fun clearActiveMessage() {
        chatAdapter.clearStreaming(activeMessageId)
        targetAnswer = ""

        activeMessageId = null
        stopRequested = false
    }

    /**
     * Cancels pending encoding so that a late result cannot refill the fields, then restores the
     * pick button.
     */
    private fun clearSelectedImage() {
        imageJob?.cancel()
        imageJob = null
        imageEncoding = false
        encodedImage = ""
        imageUri = ""
        imageMimeType = ""
        requireBinding.btnImage.showAnimated()
        requireBinding.imageUser.setImageDrawable(null)
        requireBinding.layoutImage.makeGone()
    }

    /**
     * Halves the size until the next half would fall below the target, and returns a power of two.
     * For example, 5000 and 1280 give 2500 (sample 2), and the next half, 1250, returns 2.
     */
    private fun calculateSampleSize(largestDim: Int, targetDim: Int): Int {
        var dim = largestDim
        var sampleSize = 1
        while (true) {
            dim /= 2
            if (dim < targetDim) {
                return sampleSize.coerceAtLeast(1)
            }
            sampleSize *= 2
        }
    }

    // Downscales the image to at most 1280px and returns it as Base64 JPEG within the size limit
    private fun encodeImageBase64(uri: Uri, maxSizeKb: Int = 500): String? {
        return try {
            val context = applicationContext
            // The first pass reads only the dimensions, so the full bitmap is never held just to
            // measure it.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, bounds)
            }
            val width = bounds.outWidth
            val height = bounds.outHeight
            // Unreadable or non-image content leaves the size at zero or below, and the method
            // returns null.
            if (width <= 0 || height <= 0) return null

            val largest = maxOf(width, height)
            val sampleSize = if (largest > 1280) calculateSampleSize(largest, 1280) else 1
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            val bitmap = context.contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, options)
            } ?: return null

            val largestDecoded = maxOf(bitmap.width, bitmap.height)
            // Sampling by powers of two can leave the image above the limit. For example, a
            // 2500x1500 decode is scaled by 0.512 to 1280x768.
            val scaled = if (largestDecoded > 1280) {
                val scale = 1280f / largestDecoded
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt().coerceAtLeast(1),
                    (bitmap.height * scale).toInt().coerceAtLeast(1),
                    true
                )
            } else {
                bitmap
            }
            // Both bitmaps are recycled whether compression succeeds or throws.
            val bytes = try {
                compressToJpeg(scaled, maxSizeKb * 1024)
            } finally {
                if (scaled !== bitmap) {
                    scaled.recycle()
                }
                bitmap.recycle()
            }
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e(IMAGE_TAG, "Image preparation failed", e)
            null
        }
    }

    // Lowers the JPEG quality step by step until the result fits into maxBytes
    private fun compressToJpeg(bitmap: Bitmap, maxBytes: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        val bytes = try {
            var quality = 90
            var result: ByteArray
            // Tries quality 90, 85 and so on down to 25, which is 14 attempts at most. The stream
            // is reset before each attempt.
            do {
                stream.reset()
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                    throw IOException("JPEG compression failed")
                }
                result = stream.toByteArray()
                quality -= 5
            } while (result.size > maxBytes && quality >= 25)
            result
        } finally {
            stream.close()
        }
        // Even quality 25 may not fit; the exception is caught in encodeImageBase64.
        if (bytes.size > maxBytes) {
            throw IOException("Compressed image is larger than the upload limit")
        }
        return bytes
    }

    /**
     * True while a non-empty prefix exists and the animation is running, is behind, or the answer
     * is still streaming.
     */
    private fun isTypingInProgress(): Boolean {
        if (typedText.isBlank()) return false
        return typingJob?.isActive == true ||
                typedText.length < fullAnswer.length ||
                stopRequested
    }

    private fun applyTypedAnswer(messages: List<AiMessageModel>): List<AiMessageModel> {
        if (!isTypingInProgress()) return messages

        // The typed prefix is laid onto the last assistant message in the list. That message then
        // becomes the active one.
        val activeIndex = messages.indexOfLast {
            it.role == AiMessageRole.ASSISTANT
        }

        if (activeIndex == -1) return messages

        val result = messages.toMutableList()
        val activeMessage = result[activeIndex]

        result[activeIndex] = activeMessage.copy(
            content = typedText.ifBlank { activeMessage.content }
        )

        activeMessageId = activeMessage.messageId

        return result
    }

    /**
     * For example, range 5000, extent 1800 and offset 2900 leave 300 pixels below the view, which
     * counts as near the bottom.
     */
    private fun isNearBottom(): Boolean {
        if (chatAdapter.itemCount <= 0) return true

        val recyclerView = requireBinding.recyclerview
        val range = recyclerView.computeVerticalScrollRange()
        val extent = recyclerView.computeVerticalScrollExtent()
        val offset = recyclerView.computeVerticalScrollOffset()

        return range - extent - offset <= 320
    }

    /**
     * A forced call skips the auto-scroll checks. Any earlier pending scroll is cancelled, so only
     * the latest request runs after 16 ms.
     */
    private fun scrollToBottom(force: Boolean = false, smooth: Boolean = true) {
        val itemCount = chatAdapter.itemCount
        if (itemCount <= 0) return

        if (!force) {
            if (!autoScroll || userDragging) return
            if (!isNearBottom()) {
                // Leaving the bottom turns auto-scroll off until the user returns there.
                autoScroll = false
                return
            }
        }

        val recyclerView = requireBinding.recyclerview
        scrollRunnable?.let { recyclerView.removeCallbacks(it) }

        scrollRunnable = Runnable {
            if (chatAdapter.itemCount <= 0) return@Runnable

            recyclerView.post {
                if (chatAdapter.itemCount <= 0) return@post

                val range = recyclerView.computeVerticalScrollRange()
                val extent = recyclerView.computeVerticalScrollExtent()
                val offset = recyclerView.computeVerticalScrollOffset()

                val maxOffset = (range - extent).coerceAtLeast(0)
                val remaining = maxOffset - offset

                // The list may already be at the end by the time the post runs, and then nothing
                // is done.
                if (remaining <= 0) return@post

                if (!smooth) {
                    recyclerView.scrollToPosition(chatAdapter.itemCount - 1)
                    return@post
                }

                // A short distance is covered with a pixel scroll over 140 ms; a longer one is
                // animated to the last item.
                if (remaining <= 220) {
                    recyclerView.smoothScrollBy(
                        0,
                        remaining,
                        scrollInterpolator,
                        140
                    )
                } else {
                    recyclerView.smoothScrollToPosition(chatAdapter.itemCount - 1)
                }
            }
        }

        recyclerView.postDelayed(scrollRunnable!!, 16)
    }

    private fun isViewAttached(): Boolean {
        return binding != null && lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
    }

    /**
     * Jobs and pending scrolls are stopped before the binding is released, because they read it
     * through requireBinding.
     */
    override fun onDestroy() {
        imageJob?.cancel()
        imageJob = null
        typingJob?.cancel()
        typingJob = null
        scrollRunnable?.let { requireBinding.recyclerview.removeCallbacks(it) }
        scrollRunnable = null
        GogooliVoicePlayer.stopPlayback()
        clearActiveMessage()
        if (this::walletClient.isInitialized) {
            walletClient.close()
        }
        if (this::subscriptionApiClient.isInitialized) {
            subscriptionApiClient.cancelRequests()
        }
        super.onDestroy()
        binding = null
    }
}
