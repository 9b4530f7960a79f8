/*
 * Holds the state of an AI chat screen and turns screen actions into repository calls. The active
 * chat id, the active animal id, and the loading and streaming flags live in state flows, and each
 * action updates them after its repository call succeeds. Failures go out as one-shot error
 * events. sendMessage first reuses or creates a chat, then collects the repository's reply flow
 * and maps each state to the flags and to ui events. Only one send runs at a time, and
 * stopAndReset cancels it and clears the active chat.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.jalvotia.entertainment.kids_animal.chat.BaseViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AiChatViewModel(private val repository: AiRepository) : BaseViewModel() {
    /**
     * Null means no chat is active; sendMessage then creates one before sending.
     */
    private val chatIdState = MutableStateFlow<String?>(null)
    val chatIdFlow: StateFlow<String?> = chatIdState

    private val animalIdState = MutableStateFlow<String?>(null)
    val animalIdFlow: StateFlow<String?> = animalIdState

    private val loadingState = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loadingState

    private val streamingState = MutableStateFlow(false)
    val streamingFlow: StateFlow<Boolean> = streamingState

    /**
     * Created with no replay or buffer, so emit suspends until every current collector has taken
     * the event, and an event emitted while nothing collects is lost; uiEvents behaves the same
     * way.
     */
    private val errorEvents = MutableSharedFlow<ZabanFlyAiError>()
    val errorEventsFlow: SharedFlow<ZabanFlyAiError> = errorEvents

    private val uiEvents = MutableSharedFlow<ZabanFlyUiState>()
    val uiEventsFlow: SharedFlow<ZabanFlyUiState> = uiEvents

    /**
     * The running sendMessage coroutine; it is checked so a second send is refused while one is
     * active, and stopAndReset cancels it.
     */
    private var sendJob: Job? = null

    /**
     * Comes straight from the repository and is separate from loadingFlow, which only this view
     * model sets.
     */
    val uiStateFlow: StateFlow<Boolean> = repository.getLoadingState()

    fun observeChats() = repository.observeChats()

    fun observeMessages(chatId: String) = repository.observeMessages(chatId)

    /**
     * Opens the first chat that fetchChats returns. Messages are fetched before the id is
     * published, so observers of chatIdFlow find them loaded. With no chats, the active id is
     * cleared and the animal id keeps its old value.
     */
    fun openLatestChatIfExists() {
        viewModelScope.launch {
            val latest = repository.fetchChats().firstOrNull()
            if (latest == null) {
                chatIdState.value = null
                return@launch
            }
            repository.fetchMessages(latest.chatId)
            chatIdState.value = latest.chatId
            animalIdState.value = latest.animalId
        }
    }

    /**
     * Loads a chat and makes it active; if getChat finds no chat, the id is still set but
     * animalIdFlow becomes null.
     */
    fun loadChat(chatId: String) {
        viewModelScope.launch {
            loadingState.value = true
            try {
                val chat = repository.getChat(chatId)
                repository.fetchMessages(chatId)
                chatIdState.value = chatId
                animalIdState.value = chat?.animalId
            } catch (e: Exception) {
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * Runs the same steps as loadChat.
     */
    fun openChat(chatId: String) {
        viewModelScope.launch {
            loadingState.value = true
            try {
                val chat = repository.getChat(chatId)
                repository.fetchMessages(chatId)
                chatIdState.value = chatId
                animalIdState.value = chat?.animalId
            } catch (e: Exception) {
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * A blank id, including one made only of spaces, is reported as an error and no state is
     * changed.
     */
    fun openAnimalChat(animalId: String, animalName: String?) {
        if (animalId.isBlank()) {
            viewModelScope.launch {
                errorEvents.emit(ZabanFlyAiError.Unknown("animalId is empty"))
            }
            return
        }
        // Set before the launch so that loadingFlow is already true when this call returns.
        loadingState.value = true
        viewModelScope.launch {
            try {
                // Reuse the animal's existing chat, otherwise create a new one.
                val existing = repository.getAnimalChat(animalId)
                val chat = existing ?: repository.createAnimalChat(animalId, animalName?.trim().orEmpty())
                // Only a chat found by getAnimalChat has its messages fetched; a freshly created
                // chat does not.
                existing?.let { repository.fetchMessages(it.chatId) }
                chatIdState.value = chat.chatId
                animalIdState.value = animalId
                streamingState.value = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("AiChatViewModel", "openAnimalChat failed: $animalId", e)
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * Creates a titled chat with no animal; the active animal id keeps its previous value.
     */
    fun createNewChat(animalName: String?) {
        viewModelScope.launch {
            loadingState.value = true
            try {
                val chat = repository.createChatWithTitle(animalName?.trim().orEmpty())
                chatIdState.value = chat.chatId
                streamingState.value = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("AiChatViewModel", "createNewChat failed", e)
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * Unlike openAnimalChat, this always creates a new chat and leaves animalIdFlow unchanged;
     * loadingFlow is never raised here but is still cleared at the end.
     */
    fun createNewChatForAnimal(animalId: String, animalName: String?) {
        viewModelScope.launch {
            try {
                val chat = repository.createAnimalChat(animalId, animalName?.trim().orEmpty())
                chatIdState.value = chat.chatId
                streamingState.value = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("AiChatViewModel", "createNewChatForAnimal failed", e)
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * Active ids are cleared only when the active animal is the one whose chats were deleted; on
     * failure an error is emitted and no flag is touched.
     */
    fun clearHistory(animalId: String) {
        viewModelScope.launch {
            try {
                repository.deleteAnimalChats(animalId)
                if (animalIdState.value == animalId) {
                    chatIdState.value = null
                    animalIdState.value = null
                }
                loadingState.value = false
                streamingState.value = false
            } catch (e: Exception) {
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            }
        }
    }

    /**
     * Deletes every chat and resets all four state values.
     */
    fun clearHistory() {
        viewModelScope.launch {
            try {
                repository.clearAllChats()
                chatIdState.value = null
                animalIdState.value = null
                loadingState.value = false
                streamingState.value = false
            } catch (e: Exception) {
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            }
        }
    }

    /**
     * State is cleared synchronously before the launch; the chat made by createChat is not made
     * active, so chatIdFlow stays null until another action sets it.
     */
    fun clearActiveChatForFreshStart() {
        chatIdState.value = null
        animalIdState.value = null
        loadingState.value = true
        streamingState.value = false
        viewModelScope.launch {
            try {
                repository.createChat()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("AiChatViewModel", "clearActiveChatForFreshStart failed", e)
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            } finally {
                loadingState.value = false
            }
        }
    }

    /**
     * The send is cancelled first so that its cancellation path runs instead of its error path.
     * clearActiveChatForFreshStart raises loadingFlow, the lines below lower it at once, and the
     * launched createChat lowers it again when it ends.
     */
    fun stopAndReset() {
        sendJob?.cancel()
        clearActiveChatForFreshStart()
        sendJob = null
        animalIdState.value = null
        loadingState.value = false
        streamingState.value = false
    }

    /**
     * Cancels any send in progress before the base class cleanup.
     */
    override fun onCleared() {
        stopAndReset()
        super.onCleared()
    }

    fun sendMessage(
        message: String,
        imageBase64: String?,
        imagePath: String?,
        imageMimeType: String?,
        animalId: String?,
        animalName: String?,
        deviceId: String,
        deviceToken: String
    ) {
        // A second call made while a send is running is dropped, not queued.
        if (sendJob?.isActive == true) return
        sendJob = viewModelScope.launch {
            try {
                // An explicit id wins when it is non-blank after trimming, so " cat " becomes
                // "cat"; otherwise the active animal id is used.
                val selectedAnimalId = animalId?.trim()?.takeIf { it.isNotBlank() } ?: animalIdState.value
                // An active chat is reused. Otherwise a new chat is created, titled with the first
                // 40 characters of the message: a 100-character message keeps characters 1 to 40,
                // and a 12-character one is kept whole. It is created as an animal chat when an
                // animal id was resolved.
                val chatIdValue = chatIdState.value
                    ?: if (selectedAnimalId.isNullOrBlank()) {
                        val title = message.take(40)
                        val chat = repository.createChatWithTitle(title)
                        chatIdState.value = chat.chatId
                        animalIdState.value = chat.animalId
                        chat.chatId
                    } else {
                        val title = message.take(40)
                        val chat = repository.createAnimalChat(selectedAnimalId, title)
                        chatIdState.value = chat.chatId
                        animalIdState.value = chat.animalId
                        chat.chatId
                    }
                // Without a chat id, nothing is sent and no flag changes.
                val chatId = chatIdValue ?: return@launch
                // collect suspends until the reply flow completes, so sendJob stays active, and
                // further sends are blocked, for the whole reply.
                repository.sendMessage(
                    chatId,
                    message,
                    imageBase64,
                    imagePath,
                    imageMimeType,
                    animalName?.trim().orEmpty(),
                    deviceId,
                    deviceToken
                ).collect { state ->
                    when (state) {
                        is ZabanFlyUiState.Idle -> {
                            uiEvents.emit(state)
                        }

                        is ZabanFlyUiState.Loading -> {
                            // Loading raises both flags, Streaming keeps only streaming raised,
                            // and Error or Done lower both, so both flags end false after a normal
                            // reply.
                            loadingState.value = true
                            streamingState.value = true
                            uiEvents.emit(state)
                        }

                        is ZabanFlyUiState.Streaming -> {
                            loadingState.value = false
                            streamingState.value = true
                            uiEvents.emit(state)
                        }

                        is ZabanFlyUiState.Error -> {
                            loadingState.value = false
                            streamingState.value = false
                            // An error goes out on both flows: the error alone on errorEventsFlow
                            // and the whole state on uiEventsFlow.
                            errorEvents.emit(state.error)
                            uiEvents.emit(state)
                        }

                        is ZabanFlyUiState.Done -> {
                            loadingState.value = false
                            streamingState.value = false
                            uiEvents.emit(state)
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure, whether from creating the chat or from the reply flow, is
                // reported as ConnectionFailed, whatever its cause.
                loadingState.value = false
                streamingState.value = false
                errorEvents.emit(ZabanFlyAiError.ConnectionFailed)
            }
        }
    }

    /**
     * Clears the active ids only when the deleted chat is the active one.
     */
    fun deleteChat(chatId: String) {
        viewModelScope.launch {
            try {
                repository.deleteChat(chatId)
                if (chatIdState.value == chatId) {
                    chatIdState.value = null
                    animalIdState.value = null
                }
            } catch (e: Exception) {
                errorEvents.emit(ZabanFlyAiError.Unknown(e.message))
            }
        }
    }
}
