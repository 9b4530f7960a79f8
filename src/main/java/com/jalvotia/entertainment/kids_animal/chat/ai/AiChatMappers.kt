/*
 * Converts chat and message data between the domain models and the database entities in both
 * directions, copying every field as is.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

// ┌─────────────────────────────────────────────────────────────┐
// │ MODEL ↔ ENTITY MAPPERS                                       │
// └─────────────────────────────────────────────────────────────┘

fun AiChatModel.toChatEntity() =
    AiChatEntity(
        chatId, sessionId, title, createdAt, updatedAt, lastMessage, hasImage, animalId
    )

/**
 * Arguments are positional, so their order must match the parameter order of the AiMessageEntity
 * constructor.
 */
fun AiMessageModel.toMessageEntity() =
    AiMessageEntity(
        messageId, chatId, role, content, createdAt, imageBase64, imagePath,
        imageMimeType, isError
    )

fun AiChatEntity.toChatModel() =
    AiChatModel(
        chatId, sessionId, title, createdAt, updatedAt, lastMessage, hasImage, animalId
    )

fun AiMessageEntity.toMessageModel() =
    AiMessageModel(
        messageId, chatId, role, content, createdAt, imageBase64, imagePath,
        imageMimeType, isError
    )
