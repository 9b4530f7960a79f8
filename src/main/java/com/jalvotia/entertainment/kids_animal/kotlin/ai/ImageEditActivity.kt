/*
 * Drives a screen where the user picks an image, writes or chooses a prompt, submits both to
 * ImageEditApiClient for editing, and views the edited result next to a wallet balance. User
 * actions lead into onGenerate, which submits through apiClient. All progress, success and failure
 * comes back through the single editListener, which toggles the generating state and switches
 * between the progress, error and result cards. The generating flag blocks most user actions, and
 * setGeneratingState keeps the enabled state of the inputs in step with it. Image, prompt, result
 * URL and balances survive recreation through the saved Bundle, and the prompt of a submitted
 * request is also kept in SharedPreferences so that a result arriving after recreation can still
 * be saved to history with its description.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ActivityImageEditBinding
import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryActivity
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

class ImageEditActivity : AppCompatActivity() {
    private lateinit var binding: ActivityImageEditBinding
    private lateinit var apiClient: ImageEditApiClient
    private lateinit var historyRepository: AiImageHistoryRepository
    private lateinit var imagePicker: PermissionlessImagePicker
    /**
     * One fa-IR formatter is shared by every percentage, seconds and balance text, so they all
     * render with the same digits.
     */
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale("fa", "IR"))

    /**
     * Besides a prompt long enough to pass the check, imageUri is the only precondition for
     * submitting; it and imageName are saved in onSaveInstanceState, unlike the request fields
     * below.
     */
    private var imageUri: Uri? = null
    private var imageName: String? = null
    private var resultUrl: String? = null
    /**
     * requestId, lastPrompt and lastImageUri together describe the last submission; none of them
     * are saved across recreation, so after recreation a retry always starts a new request.
     */
    private var requestId: String? = null
    private var lastPrompt: String? = null
    private var lastImageUri: Uri? = null
    /**
     * Set only through setGeneratingState; while true, picking, history, prompt chips, clearing
     * and new submissions are ignored.
     */
    private var generating = false
    /**
     * Set from a failure in onFailure and cleared on every submit, success, new image and clear,
     * so the retry path applies only right after a retryable failure.
     */
    private var retryable = false
    /**
     * -1 means no balance is known yet; refreshBalance and restoreState test availableBalance < 0
     * for that, and updateBalance never stores a negative value, so the sentinel disappears once a
     * balance arrives.
     */
    private var balance = -1L
    private var availableBalance = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.IMAGE_EDIT)
        setEdgeToEdgeStatusBar(getColor(R.color.ai_edit_header_start))
        // apiClient is closed in onDestroy; the history repository is a shared instance obtained
        // through getInstance.
        apiClient = ImageEditApiClient(applicationContext)
        historyRepository = AiImageHistoryRepository.getInstance(applicationContext)

        imagePicker = PermissionlessImagePicker(
            activity = this,
            listener = object : PermissionlessImagePickerListener() {
                override fun onImagePicked(image: PickedImage) {
                    applyPickedImage(image)
                }

                override fun onCancelled() {
                    showSnackbar(getString(R.string.ai_edit_picker_cancelled))
                }

                override fun onError(error: ImagePickerError) {
                    Log.e("AI_IMAGE_UI", "picker error code=${error.code}", error.cause)
                    showSnackbar(error.message)
                }
            }
        )

        // Order matters: the prompt watcher is attached before restoreState calls setText, and
        // restoreState fills the image and prompt before updateGenerateButton reads them.
        bindClickListeners()
        addPromptWatcher()
        registerBackCallback()
        restoreState(savedInstanceState)
        updateGenerateButton()
        // false here; only the refresh button passes forceRefresh = true.
        refreshBalance(forceRefresh = false)

        // When the client reports a pending edit, the screen enters the generating state here
        // instead of waiting for editListener.onStart, and a null percent makes the bar
        // indeterminate.
        if (apiClient.resumeIfPending(editListener)) {
            setGeneratingState(true)
            updateProgressView(
                getString(R.string.ai_edit_resuming_title),
                getString(R.string.ai_edit_resuming_description),
                null
            )
        }
    }

    override fun onDestroy() {
        // The isInitialized checks cover an onDestroy reached before onCreate assigned these
        // fields.
        if (::imagePicker.isInitialized) imagePicker.close()
        if (::apiClient.isInitialized) apiClient.close()
        GogooliVoicePlayer.stopPlayback()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The URI is stored as a string and parsed back in restoreState; the other values are
        // written even when null.
        imageUri?.let { outState.putString(STATE_IMAGE_URI, it.toString()) }
        outState.putString(STATE_IMAGE_NAME, imageName)
        outState.putString(STATE_PROMPT, getPrompt())
        outState.putString(STATE_RESULT_URL, resultUrl)
        // The formatted result text is saved as shown, so restoreState can redisplay it without
        // the charged amount.
        outState.putString(STATE_RESULT_INFO, binding.tvResultInfo.text?.toString())
        outState.putLong(STATE_BALANCE, balance)
        outState.putLong(STATE_AVAILABLE_BALANCE, availableBalance)
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener { confirmLeave() }
        binding.btnHistory.setOnClickListener {
            // History is not opened while an edit runs.
            if (!generating) AiImageHistoryActivity.start(this)
        }
        binding.btnRefreshBalance.setOnClickListener { refreshBalance(forceRefresh = true) }
        val pickImageAction = View.OnClickListener {
            // One listener serves both the image card and the choose button.
            if (!generating) imagePicker.launch()
        }
        binding.cardImagePicker.setOnClickListener(pickImageAction)
        binding.btnChooseImage.setOnClickListener(pickImageAction)
        // Chips only fill the prompt field; setPrompt ignores them while generating.
        binding.chipForest.setOnClickListener {
            setPrompt(getString(R.string.ai_edit_prompt_forest))
        }
        binding.chipSpace.setOnClickListener {
            setPrompt(getString(R.string.ai_edit_prompt_space))
        }
        binding.chipCandy.setOnClickListener {
            setPrompt(getString(R.string.ai_edit_prompt_candy))
        }
        binding.btnGenerate.setOnClickListener { onGenerate(retry = false) }
        binding.btnRetry.setOnClickListener { onGenerate(retry = true) }
        binding.btnNewEdit.setOnClickListener { clearResult() }
        binding.btnOpenResult.setOnClickListener { openResultFullscreen() }
        binding.imageResult.setOnClickListener { openResultFullscreen() }
    }

    private fun addPromptWatcher() {
        binding.editPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the too-short error that onGenerate puts on the input layout.
                binding.inputPrompt.error = null
                updateGenerateButton()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun registerBackCallback() {
        // Registered with this activity as lifecycle owner, so system back also goes through
        // confirmLeave.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    confirmLeave()
                }
            }
        )
    }

    /**
     * Outside a generation, leaving is immediate; during one the user must confirm, and confirming
     * calls stopWatching on the client before finishing.
     */
    private fun confirmLeave() {
        if (!generating) {
            finish()
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.ai_edit_leave_title)
            .setMessage(R.string.ai_edit_leave_message)
            .setNegativeButton(R.string.ai_edit_stay, null)
            .setPositiveButton(R.string.ai_edit_leave) { _, _ ->
                apiClient.stopWatching()
                finish()
            }
            .show()
    }

    private fun applyPickedImage(image: PickedImage) {
        // A new image invalidates the previous submission, so a later retry cannot resend an old
        // request id with a different picture.
        imageUri = image.uri
        imageName = image.displayName
        resultUrl = null
        requestId = null
        lastPrompt = null
        lastImageUri = null
        retryable = false

        binding.groupEmptyImage.isVisible = false
        binding.imageSelected.isVisible = true
        binding.tvChangeImage.isVisible = true
        binding.tvSelectedFile.isVisible = true
        binding.tvSelectedFile.text = describeImage(image)
        binding.cardError.isVisible = false
        binding.cardResult.isVisible = false

        // fit() waits for the view to be measured; centerInside keeps the whole picked image
        // visible.
        Picasso.get()
            .load(image.uri)
            .fit()
            .centerInside()
            .into(binding.imageSelected)
        updateGenerateButton()
    }

    private fun describeImage(image: PickedImage): String {
        // A blank or missing display name falls back to a generic label.
        val name = image.displayName?.trim().orEmpty().ifEmpty {
            getString(R.string.ai_edit_selected_image)
        }
        val size = image.sizeBytes
        // Example: "cat.png" with 2,400,000 bytes gives the name, a bullet and Android's short
        // size text; a null or zero size gives only the name.
        return if (size != null && size > 0) {
            "$name  •  ${Formatter.formatShortFileSize(this, size)}"
        } else {
            name
        }
    }

    private fun setPrompt(prompt: String) {
        if (generating) return
        // The cursor moves to the end so further typing appends to the chosen prompt.
        binding.editPrompt.setText(prompt)
        binding.editPrompt.setSelection(prompt.length)
    }

    /**
     * Always trimmed and never null; validation, submission and saved state all use this trimmed
     * value.
     */
    private fun getPrompt(): String = binding.editPrompt.text?.toString()?.trim().orEmpty()

    private fun updateGenerateButton() {
        // Example: "  ab " trims to "ab", 2 characters, below MIN_PROMPT_LENGTH 3, so the button
        // stays disabled and the hint asks for a prompt.
        val promptReady = getPrompt().length >= MIN_PROMPT_LENGTH
        binding.btnGenerate.isEnabled = !generating && imageUri != null && promptReady
        binding.tvGenerateHint.setText(
            when {
                // The image is checked first, so with neither image nor prompt the hint asks for
                // the image.
                imageUri == null -> R.string.ai_edit_hint_choose_image
                !promptReady -> R.string.ai_edit_hint_write_prompt
                else -> R.string.ai_edit_hint_ready
            }
        )
    }

    private fun onGenerate(retry: Boolean) {
        // btnRetry is not managed by updateGenerateButton, so the generating, image and
        // prompt-length checks are repeated here.
        if (generating) return
        val uri = imageUri
        val prompt = getPrompt()

        if (uri == null) {
            showSnackbar(getString(R.string.ai_edit_choose_image_first))
            return
        }
        if (prompt.length < MIN_PROMPT_LENGTH) {
            // The error shows on the input layout; the prompt watcher clears it on the next edit.
            binding.inputPrompt.error = getString(R.string.ai_edit_prompt_too_short)
            binding.editPrompt.requestFocus()
            return
        }

        // The previous request id is reused only when retrying the same image and prompt.
        val canRetryPreviousRequest = retry &&
            retryable &&
            requestId != null &&
            uri == lastImageUri &&
            prompt == lastPrompt

        // canRetryPreviousRequest is computed before lastImageUri and lastPrompt are overwritten
        // below; afterwards the comparison would always match.
        binding.inputPrompt.error = null
        binding.cardError.isVisible = false
        binding.cardResult.isVisible = false
        lastImageUri = uri
        lastPrompt = prompt
        // The prompt is persisted before submitting so saveToHistory still finds a description if
        // lastPrompt is null when the result arrives, for example after recreation.
        getPendingPrefs()
            .edit()
            .putString(PENDING_DESCRIPTION_KEY, prompt)
            .apply()

        if (canRetryPreviousRequest) {
            // startSubmit resends under the existing id; otherwise submitEdit returns a new id
            // that is kept for a possible retry. requireNotNull cannot fail because
            // canRetryPreviousRequest already checked requestId.
            apiClient.startSubmit(uri, prompt, requireNotNull(requestId), editListener)
        } else {
            requestId = apiClient.submitEdit(uri, prompt, editListener)
        }
        // Cleared after every submit, so another retry needs another retryable failure first.
        retryable = false
    }

    private fun setGeneratingState(value: Boolean) {
        // The flag is set before updateGenerateButton runs, because that method disables the
        // generate button based on it.
        generating = value
        binding.cardImagePicker.isEnabled = !value
        binding.btnChooseImage.isEnabled = !value
        binding.editPrompt.isEnabled = !value
        binding.chipForest.isEnabled = !value
        binding.chipSpace.isEnabled = !value
        binding.chipCandy.isEnabled = !value
        binding.btnRefreshBalance.isEnabled = !value
        binding.btnHistory.isEnabled = !value
        binding.btnGenerate.setText(
            if (value) R.string.ai_edit_generating_button else R.string.ai_edit_generate_button
        )
        updateGenerateButton()
    }

    private val editListener = object : ImageEditListener() {
        // For a new submission, the screen enters the generating state here, not in onGenerate.
        override fun onStart() {
            setGeneratingState(true)
            updateProgressView(
                getString(R.string.ai_edit_preparing_title),
                getString(R.string.ai_edit_preparing_description),
                null
            )
        }

        override fun onUpdate(update: ImageEditUpdate) {
            // Every status update carries balances, so the wallet display follows the amounts
            // while the edit runs.
            updateBalance(update.balance, update.availableBalance)
            when (update.status) {
                ImageEditStatus.SUBMITTING -> updateProgressView(
                    getString(R.string.ai_edit_submitting_title),
                    getString(R.string.ai_edit_submitting_description),
                    update.progressPercent
                )

                ImageEditStatus.PROCESSING -> updateProgressView(
                    getString(R.string.ai_edit_processing_title),
                    getString(R.string.ai_edit_processing_description),
                    update.progressPercent
                )

                ImageEditStatus.FINALIZING -> updateProgressView(
                    getString(R.string.ai_edit_finalizing_title),
                    getString(R.string.ai_edit_finalizing_description),
                    update.progressPercent ?: 95
                )

                ImageEditStatus.READY -> updateProgressView(
                    getString(R.string.ai_edit_ready_title),
                    getString(R.string.ai_edit_ready_description),
                    100
                )

                // A FAILED status changes nothing here; the error panel is shown only from
                // onFailure.
                ImageEditStatus.FAILED -> Unit
            }
        }

        override fun onProgress(percent: Int) {
            // Upload progress has its own title; updateProgressView clamps the percent.
            updateProgressView(
                getString(R.string.ai_edit_upload_title),
                getString(R.string.ai_edit_upload_description),
                percent
            )
        }

        override fun onRateLimited(error: ImageEditApiError, retryAfterSeconds: Long) {
            // The wait time is formatted with the fa-IR formatter; a null percent makes the bar
            // indeterminate while waiting.
            updateProgressView(
                getString(R.string.ai_edit_retrying_title),
                getString(R.string.ai_edit_retrying_description, numberFormat.format(retryAfterSeconds)),
                null
            )
        }

        override fun onSuccess(result: ImageEditUpdate) {
            // The inputs are enabled again before the result shows; requestId is dropped so a
            // finished request is never resent.
            setGeneratingState(false)
            retryable = false
            requestId = null
            updateBalance(result.balance, result.availableBalance)
            // History is saved before showResult, so a result with an empty image URL is still
            // recorded even though showResult then shows only a snackbar.
            saveToHistory(result)
            showResult(result)
        }

        override fun onFailure(error: ImageEditApiError) {
            Log.e(
                "AI_IMAGE_UI",
                "image edit failed code=${error.code} requestId=${error.requestId}",
                error.cause
            )
            setGeneratingState(false)
            // requestId is kept only after a retryable failure, which lets the retry button resend
            // under the same id.
            retryable = error.isRetryableErrorCode()
            if (!retryable) requestId = null
            showErrorPanel(error)
        }
    }

    /**
     * True only for NETWORK_ERROR, HTTP_ERROR and INVALID_SERVER_RESPONSE, and only when the
     * retryable value checked first is true; every other code gives false.
     */
    private fun ImageEditApiError.isRetryableErrorCode(): Boolean = when {
        !retryable -> false
        code == "NETWORK_ERROR" || code == "HTTP_ERROR" || code == "INVALID_SERVER_RESPONSE" -> true
        else -> false
    }

    /**
     * Each progress update hides the error and result cards, so only one of the three cards shows
     * at a time.
     */
    private fun updateProgressView(title: String, description: String, percent: Int?) {
        binding.cardProgress.isVisible = true
        binding.cardError.isVisible = false
        binding.cardResult.isVisible = false
        binding.tvProgressTitle.text = title
        binding.tvProgressDescription.text = description
        if (percent == null) {
            binding.progressGeneration.isIndeterminate = true
            binding.tvProgressPercent.setText(R.string.ai_edit_progress_waiting)
        } else {
            // Example: 120 becomes 100 and -5 becomes 0 before both the bar and the text use it.
            val safePercent = percent.coerceIn(0, 100)
            binding.progressGeneration.isIndeterminate = false
            binding.progressGeneration.setProgressCompat(safePercent, true)
            binding.tvProgressPercent.text = getString(
                R.string.ai_edit_percent_format,
                numberFormat.format(safePercent)
            )
        }
        // post() delays the scroll until after layout, when cardProgress.top reflects the card
        // just made visible.
        binding.scrollContent.post { binding.scrollContent.smoothScrollTo(0, binding.cardProgress.top) }
    }

    private fun showErrorPanel(error: ImageEditApiError) {
        // Substring match on the code: a code such as INSUFFICIENT_BALANCE or NO_CREDIT selects
        // the balance title and hides the retry button.
        val insufficientBalance = error.code.contains("BALANCE") ||
            error.code.contains("FUNDS") ||
            error.code.contains("CREDIT")

        binding.cardProgress.isVisible = false
        binding.cardResult.isVisible = false
        binding.cardError.isVisible = true
        binding.tvErrorTitle.setText(
            if (insufficientBalance) R.string.ai_edit_insufficient_balance_title
            else R.string.ai_edit_error_title
        )
        binding.tvErrorMessage.text = error.message
        binding.tvErrorCode.text = getString(R.string.ai_edit_error_code, error.code)
        binding.btnRetry.isVisible = !insufficientBalance
        binding.scrollContent.post { binding.scrollContent.smoothScrollTo(0, binding.cardError.top) }
    }

    private fun showResult(result: ImageEditUpdate) {
        // With an empty or blank URL, resultUrl is left unchanged and the progress card stays
        // visible, with only a snackbar shown.
        val url = result.imageUrl?.trim().orEmpty()
        if (url.isEmpty()) {
            showSnackbar(getString(R.string.ai_edit_result_missing))
            return
        }

        resultUrl = url
        binding.cardProgress.isVisible = false
        binding.cardError.isVisible = false
        binding.cardResult.isVisible = true
        // The spinner stays over the result image until Picasso's callback reports success or
        // error.
        binding.progressResultImage.isVisible = true
        binding.tvResultInfo.text = getString(
            R.string.ai_edit_result_info,
            numberFormat.format(result.chargedAmount),
            numberFormat.format(result.balance)
        )

        Picasso.get()
            .load(url)
            .fit()
            .centerCrop()
            .noFade()
            .into(
                binding.imageResult,
                object : Callback {
                    override fun onSuccess() {
                        binding.progressResultImage.isVisible = false
                    }

                    override fun onError(e: Exception?) {
                        binding.progressResultImage.isVisible = false
                        showSnackbar(getString(R.string.ai_edit_result_load_failed))
                    }
                }
            )

        binding.scrollContent.post { binding.scrollContent.smoothScrollTo(0, binding.cardResult.top) }
    }

    private fun openResultFullscreen() {
        // Nothing opens until showResult or restoreState has set a result URL.
        val url = resultUrl?.trim().orEmpty()
        if (url.isEmpty()) return
        FullScreenImageDialogFragment.show(supportFragmentManager, url)
    }

    private fun clearResult() {
        // The picked image and prompt are kept, so the user can change them and generate again;
        // only the result and request bookkeeping are reset.
        if (generating) return
        resultUrl = null
        requestId = null
        lastPrompt = null
        lastImageUri = null
        retryable = false
        binding.cardResult.isVisible = false
        binding.cardError.isVisible = false
        binding.cardProgress.isVisible = false
        binding.scrollContent.smoothScrollTo(0, 0)
        updateGenerateButton()
    }

    private fun refreshBalance(forceRefresh: Boolean) {
        binding.progressWallet.isVisible = true
        binding.btnRefreshBalance.isEnabled = false
        // The loading text replaces the label only while no balance is known; a known balance
        // stays visible during the refresh.
        if (availableBalance < 0L) {
            binding.tvWalletBalance.setText(R.string.ai_edit_balance_loading)
        }

        apiClient.getBalance(
            forceRefresh = forceRefresh,
            listener = object : ImageEditBalanceListener() {
                override fun onBalance(balance: ImageEditWalletBalance) {
                    binding.progressWallet.isVisible = false
                    binding.btnRefreshBalance.isEnabled = true
                    // updateBalance runs after the line above and sets the button to enabled only
                    // when not generating, so that is the final state.
                    updateBalance(balance.balance, balance.availableBalance)
                }

                override fun onError(error: ImageEditApiError) {
                    binding.progressWallet.isVisible = false
                    binding.btnRefreshBalance.isEnabled = !generating
                    // On error a previously shown balance stays; the unavailable text appears only
                    // if no balance was ever loaded.
                    if (availableBalance < 0L) {
                        binding.tvWalletBalance.setText(R.string.ai_edit_balance_unavailable)
                    }
                    Log.w("AI_IMAGE_UI", "balance failed code=${error.code}", error.cause)
                }
            }
        )
    }

    private fun updateBalance(balance: Long, availableBalance: Long) {
        // Negative inputs clamp to 0, which also replaces the -1 sentinel.
        this.balance = balance.coerceAtLeast(0L)
        this.availableBalance = availableBalance.coerceAtLeast(0L)
        binding.progressWallet.isVisible = false
        binding.btnRefreshBalance.isEnabled = !generating
        binding.tvWalletBalance.text = getString(
            R.string.ai_edit_balance_value,
            numberFormat.format(this.availableBalance)
        )

        // Example: balance 1,000 and available 700 show a reserved amount of 300 in the caption;
        // equal values bring back the default caption.
        if (this.balance != this.availableBalance) {
            // If available exceeds balance, coerceAtLeast shows a reservation of 0 instead of a
            // negative number.
            val reserved = (this.balance - this.availableBalance).coerceAtLeast(0L)
            binding.tvWalletCaption.text = getString(
                R.string.ai_edit_balance_reserved,
                numberFormat.format(reserved)
            )
        } else {
            binding.tvWalletCaption.setText(R.string.ai_edit_balance_caption)
        }
    }

    private fun restoreState(state: Bundle?) {
        // Null on first launch, so nothing is restored.
        state ?: return
        // setText passes through the prompt watcher attached earlier, which updates the generate
        // button.
        binding.editPrompt.setText(state.getString(STATE_PROMPT).orEmpty())
        // Only a non-blank stored URI restores the picture; the size is not saved, so the label
        // shows the name alone.
        state.getString(STATE_IMAGE_URI)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { uriValue ->
                imageUri = Uri.parse(uriValue)
                imageName = state.getString(STATE_IMAGE_NAME)
                binding.tvSelectedFile.isVisible = true
                binding.imageSelected.isVisible = true
                binding.tvChangeImage.isVisible = true
                binding.groupEmptyImage.isVisible = false
                binding.tvSelectedFile.text = imageName?.ifBlank { null }
                    ?: getString(R.string.ai_edit_selected_image)
                Picasso.get()
                    .load(imageUri)
                    .fit()
                    .centerInside()
                    .into(binding.imageSelected)
            }

        // The -1 defaults keep the "not loaded" sentinel when nothing was saved; updateBalance
        // runs only for a real value, because it would clamp -1 to 0 and show a zero balance.
        balance = state.getLong(STATE_BALANCE, -1L)
        availableBalance = state.getLong(STATE_AVAILABLE_BALANCE, -1L)
        if (availableBalance >= 0L) {
            updateBalance(balance, availableBalance)
        }

        // The result card reopens with the saved info text, or a generic restored text if none was
        // saved; a load error here only hides the spinner, without the snackbar that showResult
        // uses.
        resultUrl = state.getString(STATE_RESULT_URL)?.trim()?.takeIf { it.isNotEmpty() }
        if (!resultUrl.isNullOrEmpty()) {
            binding.cardResult.isVisible = true
            binding.tvResultInfo.text = state.getString(STATE_RESULT_INFO)
                ?: getString(R.string.ai_edit_result_restored)
            binding.progressResultImage.isVisible = true
            Picasso.get()
                .load(resultUrl)
                .fit()
                .centerCrop()
                .into(
                    binding.imageResult,
                    object : Callback {
                        override fun onSuccess() {
                            binding.progressResultImage.isVisible = false
                        }

                        override fun onError(e: Exception?) {
                            binding.progressResultImage.isVisible = false
                        }
                    }
                )
        }
    }

    private fun saveToHistory(result: ImageEditUpdate) {
        // The in-memory prompt wins; the SharedPreferences copy covers a result that arrives while
        // lastPrompt is null, and an empty string is the last fallback.
        val description = lastPrompt?.trim()?.takeIf { it.isNotEmpty() }
            ?: getPendingPrefs().getString(PENDING_DESCRIPTION_KEY, null)?.trim()
            ?: ""
        historyRepository.saveCompletedEdit(
            result = result,
            description = description
        )
        // The pending entry is removed after saving, so a later result does not reuse this prompt.
        getPendingPrefs().edit().remove(PENDING_DESCRIPTION_KEY).apply()
    }

    private fun getPendingPrefs(): SharedPreferences =
        getSharedPreferences(HISTORY_PREFS_FILE_NAME, Context.MODE_PRIVATE)

    private fun showSnackbar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Compared against the trimmed prompt length.
         */
        private const val MIN_PROMPT_LENGTH = 3
        /**
         * This preferences file holds only the pending description; the STATE_ keys below are
         * Bundle keys shared by onSaveInstanceState and restoreState.
         */
        private const val HISTORY_PREFS_FILE_NAME = "ai_image_history_pending"
        private const val STATE_IMAGE_URI = "image_uri"
        private const val STATE_IMAGE_NAME = "image_name"
        private const val STATE_PROMPT = "prompt"
        private const val STATE_RESULT_URL = "result_url"
        private const val STATE_RESULT_INFO = "result_info"
        private const val STATE_BALANCE = "balance"
        private const val STATE_AVAILABLE_BALANCE = "available_balance"
        private const val PENDING_DESCRIPTION_KEY = "pending_description"
    }
}
