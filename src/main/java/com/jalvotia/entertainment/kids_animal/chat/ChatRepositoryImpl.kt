/*
 * Joins a local chat store with a remote chat service: the local side keeps every message and the
 * remote side produces replies. sendMessage reads the stored history for the request's category,
 * stores the user's message, and sends both to the server. It stores the reply only when the call
 * succeeds. observeChats and saveChat use only the local store.
 */
package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ChatRepositoryImpl(
    private val localDataSource: DataSourceChatLocal,
    private val remoteDataSource: DataSourceChatRemote
) : ChatRepository {
    override suspend fun saveChat(chat: ChatBotModel) {
        localDataSource.insertChat(chat)
    }
    override fun observeChats(categoryId: String): Flow<*> {
        // The filter runs in memory on every emission, so each observer sees only rows whose
        // categoryId matches exactly.
        return localDataSource.getListChatLiveData().map { chats -> chats.filter { it.categoryId == categoryId } }
    }
    override suspend fun sendMessage(
        request: ChatBotModel,
        chatId: String,
        file: FileData?
    ): NetworkResponse<String> {

        // مرحله 1: گرفتن لیست چت قبلی از لوکال
        val allHistories = localDataSource.getAllHistories()
        // History is read before the new message is written, so chatHistory leaves out the current
        // message, which travels separately in the message field.
        val previousChats = allHistories.filter { it.categoryId == request.categoryId }

        // یادگاری لیست پیام، برای ارسال به سرور
        val lastMessages = previousChats

        // مرحله 2: ذخیره پیام کاربر در دیتابیس (لوکال)
        val id = ChatBotRole.USER.toString().lowercase()
        // The user's message is stored whatever the server later answers.
        localDataSource.updateChat(
            ChatBotModel(
                0L,
                message = request.message,
                animalName = request.animalName,
                lang = request.lang,
                withVoice = request.withVoice,
                categoryId = request.categoryId,
                image = file?.data.toString(), role = id
            )
        )

        // مرحله 3: ارسال پیام کاربر و لیست پیام‌های قبلی به سرور
        val responseGpt = remoteDataSource.sendMessage(
            ChatBotRequestHistory(
                message = request.message,
                animalName = request.animalName,
                lang = request.lang,
                chatHistory = lastMessages,
                chatId = chatId,
                file = file
            )
        )

        // مرحله 4: اگر جواب سرور موفق بود، جواب مدل را ذخیره کن
        if (responseGpt is NetworkResponse.Success) {
            // This shadows the outer USER role id, so the stored reply is tagged with the
            // lowercased MODEL role.
            val id = ChatBotRole.MODEL.toString().lowercase()
            localDataSource.updateChat(
                ChatBotModel(
                    0L,
                    message = responseGpt.getRequiredData(),
                    animalName = request.animalName,
                    lang = request.lang,
                    withVoice = request.withVoice,
                    categoryId = request.categoryId,
                    image = file?.data.toString(), role = id
                )
            )
        }

        // A response that is not a success is returned unchanged, and nothing is stored for it
        // here.
        return responseGpt
    }
}
