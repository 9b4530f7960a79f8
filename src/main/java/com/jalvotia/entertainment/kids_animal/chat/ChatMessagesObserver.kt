package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.flow.transformLatest

/**
 * Message lists from every chat, whichever id is current, go to one ChatListCollector.
 */
class ChatMessagesObserver(private val fragment: ChatGptFragment) {
    suspend fun observe() {
        // Switches to the messages of the latest chat id, dropping the previous chat's stream
        fragment.getViewModelFor().chatIdFlow
            .transformLatest { chatId ->
                ChatMessagesFlatMapper(fragment).collect(this, chatId)
            }
            .collect(ChatListCollector(fragment))
    }
}
