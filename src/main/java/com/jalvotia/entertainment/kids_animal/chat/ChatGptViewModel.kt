/*
 * Sends a child's chat message for one category through ChatRepository and reports the outcome to
 * the UI as one-shot Event values on two LiveData streams. chatGpt runs the request inside
 * callSafeApi from BaseViewModel. On success it posts the reply text; on failure it stores
 * errorMessage as a local chat entry and posts the user's own message. observeMessages exposes the
 * stored chats of a category as a Flow.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow

class ChatGptViewModel(chatGptRepository: ChatRepository) :
    BaseViewModel() {
    private val repository: ChatRepository = chatGptRepository
    private val mutableResponseLiveData =
        MutableLiveData<Event<String>>()
    val responseLiveData: LiveData<Event<String>>
        get() = mutableResponseLiveData
    /**
     * This failure channel carries the text the user sent, while the readable error wording is
     * written to the local chat store instead.
     */
    private val mutableErrorLiveData =
        MutableLiveData<Event<String>>()
    val errorLiveData: LiveData<Event<String>>
        get() = mutableErrorLiveData

    fun chatGpt(
        categoryId: String,
        message: String,
        animalName: String,
        lang: String,
        chatId: String,
        file: FileData?,
        errorMessage: String,
        action: (() -> Unit)?,
    ) {
        // Requests are tagged with the lowercased USER role, and when file is null,
        // file?.data.toString() gives the text "null" for image. The failure entry is saved with
        // id 0L and a role that is neither user nor model.
        callSafeApi(
            requestMethod = {
                val id = ChatBotRole.USER.toString().lowercase()
                repository.sendMessage(
                    ChatBotModel(
                        message = message, animalName = animalName,
                        lang = lang,
                        categoryId = categoryId,
                        image = file?.data.toString(), role = id
                    ), chatId,
                    file
                )
            },
            onSuccess = {
                mutableResponseLiveData.postValue(Event(it.getRequiredData() as String))
            },
            onFailure = {
                val saveChatBotModel = ChatBotModel(
                    0L,
                    message = errorMessage, animalName = animalName,
                    lang = lang,
                    categoryId = categoryId,
                    image = file?.data.toString(), role = ""
                )
                repository.saveChat(saveChatBotModel)
                // The user's original message is handed back so it can be restored
                mutableErrorLiveData.postValue(Event(message))
            },
        )
    }

    fun observeMessages(categoryId: String): Flow<*> {
        return repository.observeChats(categoryId)
    }
}
