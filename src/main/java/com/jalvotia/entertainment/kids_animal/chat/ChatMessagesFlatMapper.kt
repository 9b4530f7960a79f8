/*
 * Maps one chat id to a flow of that chat's messages for use inside transformLatest. It clears the
 * fragment's typing and chat state before each switch.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageModel
import kotlinx.coroutines.flow.emitAll

class ChatMessagesFlatMapper(private val fragment: ChatGptFragment) {
    internal suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<List<AiMessageModel>>,
        chatId: String?,
    ) {
        fragment.cancelTypingAction()
        fragment.resetChatAction()
        // A null id emits one empty list instead of querying the view model.
        val flow = if (chatId == null) kotlinx.coroutines.flow.flowOf(emptyList())
        else fragment.getViewModelFor().observeMessages(chatId)
        collector.emitAll(flow)
    }
}
