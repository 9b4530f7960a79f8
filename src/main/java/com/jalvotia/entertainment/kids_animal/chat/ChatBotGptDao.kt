/*
 * Declares the Room queries for tbl_chat_bot_gpt on top of BaseDao: a one-shot read of the rows
 * that have a role, and a Flow over the whole table.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.room.Dao
import androidx.room.Query
import com.jalvotia.entertainment.kids_animal.kotlin.db.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ChatBotGptDao : BaseDao<ChatBotEntity>() {


        /**
         * Excludes rows whose role is NULL or the empty string.
         */
        @Query("SELECT * FROM tbl_chat_bot_gpt WHERE role IS NOT NULL AND role != '' ")
        abstract suspend fun fetchWithRole(): List<ChatBotEntity>








            @Query("SELECT * FROM tbl_chat_bot_gpt ")
            abstract fun observeAll(): Flow<List<ChatBotEntity>>





}
