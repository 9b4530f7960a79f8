/*
 * Keeps AI chats and their messages in a local store and runs prompts through a remote data source
 * that holds one conversation session at a time. Reads and observers go straight to the local
 * store. Creating a chat inserts it, marks it active and starts an empty remote session. Sending
 * saves the user message and an empty assistant placeholder, then relays each remote state to the
 * caller and writes the final answer or error into the placeholder. The shared activeChatId
 * records which chat's history the remote session holds; switching chats reloads that history, and
 * deletes or resets clear it.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Before a message is sent, activeChatId is compared with the target chat, and the remote session
 * is reloaded only when they differ.
 */
internal class AiRepositoryImpl(
    private val localDataSource: DataSourceLocalChatAi,
    private val remoteDataSource: DataSourceRemoteChatAi,
) : AiRepository {

    /**
     * True while chats or a chat's messages are being loaded.
     */
    private val loadingState = MutableStateFlow(false)

    override fun observeChats(): Flow<List<AiChatModel>> {
        return localDataSource.observeChats()
    }

    override fun observeMessages(chatId: String): Flow<List<AiMessageModel>> {
        return localDataSource.observeMessages(chatId)
    }

    override fun getLoadingState(): StateFlow<Boolean> {
        return loadingState
    }

    override suspend fun getChat(chatId: String): AiChatModel? {
        return localDataSource.getChatById(chatId)
    }

    override suspend fun getAnimalChat(animalId: String): AiChatModel? {
        return localDataSource.getLatestChat(animalId)
    }

    /**
     * Clearing activeChatId means the next sendMessage, whatever the chat, first reloads that
     * chat's stored history into the fresh remote session.
     */
    suspend fun resetActiveSession() {
        activeChatId = null
        remoteDataSource.resetSession()
    }

    /**
     * After this returns, the new chat is active, so a first sendMessage on it skips
     * restoreChatSession.
     */
    override suspend fun createChat(): AiChatModel {
        return createNewChat(null).also { chat ->
            activeChatId = chat.chatId
        }
    }

    override suspend fun createChatWithTitle(title: String): AiChatModel {
        return createNewChat(title).also { chat ->
            activeChatId = chat.chatId
        }
    }

    override suspend fun createAnimalChat(animalId: String, title: String?): AiChatModel {
        return createNewChatForAnimal(
            animalId = animalId,
            title = title,
        ).also { chat ->
            activeChatId = chat.chatId
        }
    }

    /**
     * The flow is cold, so nothing is saved or sent until it is collected; flowOn moves the
     * database and network work to Dispatchers.IO.
     */
    override fun sendMessage(
        chatId: String,
        message: String,
        imageBase64: String?,
        imagePath: String?,
        imageMimeType: String?,
        animalName: String?,
        deviceId: String,
        deviceToken: String,
    ): Flow<ZabanFlyUiState> = flow {
        try {
            // The check runs before any lookup or insert, so a blank prompt leaves the store
            // untouched.
            if (message.isBlank()) {
                emit(
                    ZabanFlyUiState.Error(
                        error = ZabanFlyAiError.EmptyPrompt,
                    ),
                )
                return@flow
            }

            val chat = localDataSource.getChatById(chatId)
                ?: run {
                    emit(
                        ZabanFlyUiState.Error(
                            error = ZabanFlyAiError.Unknown("Chat not found"),
                        ),
                    )
                    return@flow
                }

            // When the remote session already belongs to this chat, its history is not reloaded,
            // and the new prompt continues that session.
            if (activeChatId != chat.chatId) {
                restoreChatSession(chat.chatId)
            }
            val hasImage = imageBase64 != null || imagePath != null
            val userMessage = saveUserMessage(
                chatId = chat.chatId,
                message = message,
                imageBase64 = imageBase64,
                imagePath = imagePath,
                imageMimeType = imageMimeType,
            )

            // The placeholder is stored with empty content before the remote call; if no Done or
            // Error arrives, it stays blank, and restoreChatSession skips it as history.
            val assistantMessage = saveAssistantEmptyMessage(
                chatId = chat.chatId,
            )

            var lastAnswer = ""
            var hasError = false

            // The operation key comes from the freshly generated user message id, so each send
            // gets its own key.
            remoteDataSource.sendMessage(
                prompt = message,
                imageBase64 = imageBase64,
                animalName = animalName?.trim().orEmpty(),
                deviceId = deviceId,
                deviceToken = deviceToken,
                operationKey = "chat:${userMessage.messageId}",
            ).collect { state ->
                when (state) {
                    is ZabanFlyUiState.Idle,
                    is ZabanFlyUiState.Loading -> {
                        emit(state)
                    }

                    is ZabanFlyUiState.Streaming -> {
                        // Streamed text is only passed on; the store is written when Done or Error
                        // arrives.
                        lastAnswer = state.answer
                        emit(state)
                    }

                    is ZabanFlyUiState.Error -> {
                        // hasError stops a later Done from overwriting the stored error text with
                        // an answer.
                        hasError = true
                        // The error's toString becomes the placeholder content with isError set,
                        // so restoreChatSession leaves it out of the remote history.
                        val failedText = state.error.toString()
                        updateAssistantMessage(
                            messageId = assistantMessage.messageId,
                            content = failedText,
                            isError = true,
                        )
                        localDataSource.updateChatPreview(
                            chatId = chat.chatId,
                            updatedAt = System.currentTimeMillis(),
                            lastMessage = failedText,
                            hasImage = hasImage,
                        )
                        emit(state)
                    }

                    is ZabanFlyUiState.Done -> {
                        lastAnswer = state.answer
                        if (!hasError) {
                            updateAssistantMessage(
                                messageId = assistantMessage.messageId,
                                content = lastAnswer,
                                isError = false,
                            )
                            localDataSource.updateChatPreview(
                                chatId = chat.chatId,
                                updatedAt = System.currentTimeMillis(),
                                lastMessage = lastAnswer,
                                hasImage = hasImage,
                            )
                        }
                        emit(state)
                    }
                }
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: UnknownHostException) {
            emit(ZabanFlyUiState.Error(error = ZabanFlyAiError.ConnectionFailed))
        } catch (exception: ConnectException) {
            emit(ZabanFlyUiState.Error(error = ZabanFlyAiError.ConnectionFailed))
        } catch (exception: SocketTimeoutException) {
            emit(ZabanFlyUiState.Error(error = ZabanFlyAiError.ConnectionFailed))
        } catch (exception: IOException) {
            emit(ZabanFlyUiState.Error(error = ZabanFlyAiError.ConnectionFailed))
        } catch (exception: Exception) {
            emit(
                ZabanFlyUiState.Error(
                    error = ZabanFlyAiError.Unknown(
                        message = exception.message,
                    ),
                ),
            )
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun deleteChat(
        chatId: String,
    ) {
        localDataSource.deleteChat(chatId)
        // The remote session is reset only when the deleted chat is the active one, so deleting
        // some other chat keeps the current conversation.
        if (activeChatId == chatId) {
            activeChatId = null
            remoteDataSource.resetSession()
        }
    }

    override suspend fun deleteAnimalChats(
        animalId: String,
    ) {
        // The active chat is read before the delete so that its animalId can still be compared
        // afterwards.
        val activeChat = activeChatId?.let { chatId ->
            localDataSource.getChatById(chatId)
        }
        localDataSource.deleteChatsByAnimalId(animalId)
        if (activeChat?.animalId == animalId) {
            activeChatId = null
            remoteDataSource.resetSession()
        }
    }

    /**
     * The reset here does not depend on which chat was active, since every chat is removed.
     */
    override suspend fun clearAllChats() {
        localDataSource.clearChats()
        activeChatId = null
        remoteDataSource.resetSession()
    }

    override suspend fun fetchChats(): List<AiChatModel> {
        return loading { localDataSource.getChats() }
    }

    override suspend fun fetchChatsForAnimal(animalId: String): List<AiChatModel> {
        return loading { localDataSource.getChats(animalId) }
    }

    /**
     * Nothing is returned; the chat becomes active and its history goes to the remote session,
     * while callers read messages through observeMessages.
     */
    override suspend fun fetchMessages(chatId: String) {
        loading {
            activeChatId = chatId
            restoreChatSession(chatId)
        }
    }

    /**
     * The finally block sets the flag back to false even when block throws or is cancelled.
     */
    private suspend fun <T> loading(block: suspend () -> T): T {
        loadingState.value = true
        try {
            return block()
        } finally {
            loadingState.value = false
        }
    }

    /**
     * Holds the id of the local chat whose history the remote session currently holds; null means
     * no chat is bound, so the next send restores one.
     */
    private var activeChatId: String? = null

    private fun generateId(): String = UUID.randomUUID().toString()

    private suspend fun createNewChat(
        title: String?,
    ): AiChatModel {
        // An empty animalId marks a chat that belongs to no animal.
        return createNewChatInternal(
            animalId = "",
            title = title,
        )
    }

    private suspend fun createNewChatForAnimal(
        animalId: String,
        title: String?,
    ): AiChatModel {
        return createNewChatInternal(
            animalId = animalId,
            title = title,
        )
    }

    private suspend fun createNewChatInternal(
        animalId: String,
        title: String?,
    ): AiChatModel {
        val now = System.currentTimeMillis()
        val newId = generateId()
        // Two ids are created: newId is the local chatId, while the prefixed id, such as
        // "zaban_fly_" followed by a UUID, becomes the sessionId sent to the remote.
        val chatId = generateChatId()

        val chat = AiChatModel(
            chatId = newId,
            sessionId = chatId,
            title = title ?: "",
            createdAt = now,
            updatedAt = now,
            lastMessage = null,
            hasImage = false,
            animalId = animalId,
        )
        localDataSource.insertChat(chat)
        activeChatId = newId
        // The new session is loaded with an empty history, so the remote starts clean for this
        // chat.
        remoteDataSource.loadMessages(
            sessionId = chatId,
            messages = emptyList(),
        )
        return chat
    }

    private fun generateChatId(): String = "zaban_fly_${UUID.randomUUID()}"

    // Reloads the remote session with the chat's stored history, skipping failed and empty messages.
    private suspend fun restoreChatSession(
        chatId: String,
    ) {
        // An unknown chat id returns early, leaving activeChatId and the remote session unchanged.
        val chat = localDataSource.getChatById(chatId) ?: return
        val visibleHistory = localDataSource
            .getMessages(chatId)
            .filterNot { it.isError }
            .filterNot { it.content.isBlank() }
            .map { it.toUiMessage() }

        // activeChatId is set before the load, so a failing load still leaves this chat marked
        // active.
        activeChatId = chatId
        remoteDataSource.loadMessages(
            sessionId = chat.sessionId,
            messages = visibleHistory,
        )
    }

    private suspend fun saveAssistantEmptyMessage(
        chatId: String,
    ): AiMessageModel {
        return AiMessageModel(
            messageId = generateId(),
            chatId = chatId,
            role = AiMessageRole.ASSISTANT,
            content = "",
            createdAt = System.currentTimeMillis(),
            imageBase64 = null,
            imagePath = null,
            imageMimeType = null,
            isError = false,
        ).also { message ->
            localDataSource.insertMessage(message)
        }
    }

    private suspend fun saveUserMessage(
        chatId: String,
        message: String,
        imageBase64: String?,
        imagePath: String?,
        imageMimeType: String?,
    ): AiMessageModel {
        val now = System.currentTimeMillis()

        val userMessage = AiMessageModel(
            messageId = generateId(),
            chatId = chatId,
            role = AiMessageRole.USER,
            content = message,
            createdAt = now,
            imageBase64 = imageBase64,
            imagePath = imagePath,
            imageMimeType = imageMimeType,
            isError = false,
        )
        localDataSource.insertMessage(userMessage)

        val chat = localDataSource.getChatById(chatId)
        // The first message names a chat that has no title; later messages keep the existing
        // non-blank title.
        val chatTitle = chat?.title?.takeIf { it.isNotBlank() } ?: message.toChatTitle()
        val hasImage = imageBase64 != null || imagePath != null

        // The preview shows the user's text for now; it is replaced by the reply or the error text
        // when the remote finishes.
        localDataSource.updateChatTitleAndPreview(
            chatId = chatId,
            title = chatTitle,
            updatedAt = now,
            lastMessage = message,
            hasImage = hasImage,
        )
        return userMessage
    }

    private fun String.toChatTitle(): String {
        // Only "\n" is replaced. For example, "  Hello\nlion  " is trimmed to "Hello\nlion" and
        // becomes "Hello lion", and a 100-character message keeps only its first 40 characters.
        val normalized = trim().replace("\n", " ").take(40)
        return normalized.ifBlank { "" }
    }

    private fun AiMessageModel.toUiMessage(): ZabanFlyChatMessage {
        // The when has no else branch, so it compiles only while these two branches cover every
        // AiMessageRole value.
        return ZabanFlyChatMessage(
            role = when (role) {
                AiMessageRole.USER -> ZabanFlyRole.USER
                AiMessageRole.ASSISTANT -> ZabanFlyRole.ASSISTANT
            },
            content = content,
        )
    }

    private suspend fun updateAssistantMessage(
        messageId: String,
        content: String,
        isError: Boolean,
    ) {
        // Both content and isError are overwritten, turning the empty placeholder into either the
        // final answer or an error entry.
        localDataSource.updateMessage(
            messageId = messageId,
            content = content,
            isError = isError,
        )
    }
}
