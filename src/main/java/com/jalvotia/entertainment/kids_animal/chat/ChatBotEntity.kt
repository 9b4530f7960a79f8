/*
 * Room entity for table tbl_chat_bot_gpt, holding one stored chat bot message per row;
 * ChatBotGptDao reads and writes it, and the mappers in ChatBotEntityKt convert it to and from
 * ChatBotModel.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "tbl_chat_bot_gpt")
data class ChatBotEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "Id") var id: Long = 0,
    @ColumnInfo var categoryId: String,
    @ColumnInfo(name = "text") val message: String,
    @ColumnInfo val image: String,
    @ColumnInfo(defaultValue = "") val categoryTitle: String = "",
    @ColumnInfo val role: String,
    @ColumnInfo(name = "animal_name") val animalName: String,
    @ColumnInfo(defaultValue = "fa") val lang:String="fa",
    @ColumnInfo(name = "with_voice", defaultValue = "0") val withVoice:Boolean=false,
)
