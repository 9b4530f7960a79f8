/*
 * Defines one row of ai_image_history per operationId, holding the image texts, its remote and
 * optional local location, its creation time, and the charged amount with the balance after.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_image_history")
data class AiImageHistoryEntity(
    @PrimaryKey
    val operationId: Long,

    val title: String,
    val description: String,

    val remoteImageUrl: String,

    /**
     * локальный файл после скачивания
     */
    val localImagePath: String?,

    val mimeType: String?,

    /**
     * когда истечёт доступ к картинке на сервере
     */
    val imageExpiresAtUtc: String?,

    val createdAt: Long,

    val chargedAmount: Long,

    val balanceAfter: Long
)
