/*
 * Room data access for the ai_chats table. Reads go through queryChats, which maps rows to
 * AiChatEntity by column name, and single-statement writes go through write. upsert goes through
 * an EntityUpsertAdapter that pairs an INSERT with an UPDATE keyed on chatId. Reads run read-only
 * without a transaction, writes run on a writable connection inside one, and observeChats
 * re-queries whenever ai_chats changes.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements AiChatDao in the form of AiMessageDao_Impl. Every bind index must match the column
 * order in the SQL text it goes with.
 */
class AiChatDao_Impl(__db: RoomDatabase) : AiChatDao() {
    private val __db: RoomDatabase

    // An upsert updates an existing chat in place, so its messages are not cascaded away.
    private val __upsertAdapterOfAiChatEntity: EntityUpsertAdapter<AiChatEntity>

    init {
        this.__db = __db
        // The insert is tried first; a conflict on the chatId primary key falls back to the
        // UPDATE.
        this.__upsertAdapterOfAiChatEntity = EntityUpsertAdapter(
            object : EntityInsertAdapter<AiChatEntity>() {
                protected override fun createQuery(): String = "INSERT INTO `ai_chats` (`chatId`,`sessionId`,`title`,`createdAt`,`updatedAt`,`lastMessage`,`hasImage`,`animalId`) VALUES (?,?,?,?,?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: AiChatEntity) {
                    bindRow(statement, entity)
                }
            },
            object : EntityDeleteOrUpdateAdapter<AiChatEntity>() {
                // All eight columns are set, chatId to its own value, and the WHERE parameter is
                // bound separately.
                protected override fun createQuery(): String = "UPDATE `ai_chats` SET `chatId` = ?,`sessionId` = ?,`title` = ?,`createdAt` = ?,`updatedAt` = ?,`lastMessage` = ?,`hasImage` = ?,`animalId` = ? WHERE `chatId` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: AiChatEntity) {
                    bindRow(statement, entity)
                    // bindRow fills 1 to 8, so index 9 is the WHERE chatId.
                    statement.bindText(9, entity.chatId)
                }
            },
        )
    }

    /**
     * Index order follows the column list of both the INSERT and the UPDATE.
     */
    private fun bindRow(statement: SQLiteStatement, entity: AiChatEntity) {
        statement.bindText(1, entity.chatId)
        statement.bindText(2, entity.sessionId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.updatedAt)
        val _tmpLastMessage: String? = entity.lastMessage
        if (_tmpLastMessage == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpLastMessage)
        }
        // Stored as 1 or 0; queryChats reads any non-zero value as true.
        statement.bindLong(7, if (entity.hasImage) 1L else 0L)
        statement.bindText(8, entity.animalId)
    }

    public override suspend fun upsert(obj: AiChatEntity): Long = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfAiChatEntity.upsertAndReturnId(_connection, obj)
    }

    public override suspend fun getAllChats(): List<AiChatEntity> =
        performSuspending(__db, true, false) { _connection ->
            queryChats("SELECT * FROM ai_chats ORDER BY updatedAt DESC", _connection)
        }

    public override suspend fun getChatsByAnimal(animalId: String): List<AiChatEntity> =
        performSuspending(__db, true, false) { _connection ->
            queryChats("SELECT * FROM ai_chats WHERE animalId = ? ORDER BY updatedAt DESC", _connection, animalId)
        }

    public override suspend fun getChatById(chatId: String): AiChatEntity? =
        performSuspending(__db, true, false) { _connection ->
            queryChats("SELECT * FROM ai_chats WHERE chatId = ? LIMIT 1", _connection, chatId).firstOrNull()
        }

    public override suspend fun getLatestChatForAnimal(animalId: String): AiChatEntity? =
        performSuspending(__db, true, false) { _connection ->
            queryChats("SELECT * FROM ai_chats WHERE animalId = ? ORDER BY updatedAt DESC LIMIT 1", _connection, animalId).firstOrNull()
        }

    public override fun observeChats(): Flow<List<AiChatEntity>> =
        createFlow(__db, false, arrayOf("ai_chats")) { _connection ->
            queryChats("SELECT * FROM ai_chats ORDER BY updatedAt DESC", _connection)
        }

    public override suspend fun deleteChat(chatId: String) {
        // An id that matches no row changes nothing and raises no error.
        write("DELETE FROM ai_chats WHERE chatId = ?") { it.bindText(1, chatId) }
    }

    public override suspend fun deleteAllChats() {
        write("DELETE FROM ai_chats") {}
    }

    public override suspend fun deleteChatsByAnimal(animalId: String) {
        write("DELETE FROM ai_chats WHERE animalId = ?") { it.bindText(1, animalId) }
    }

    public override suspend fun updateChatSummary(
        chatId: String,
        title: String,
        updatedAt: Long,
        lastMessage: String?,
        hasImage: Boolean,
    ) {
        // Only these four columns change; sessionId, createdAt and animalId are kept. An unknown
        // chatId updates nothing.
        write("UPDATE ai_chats SET title = ?, updatedAt = ?, lastMessage = ?, hasImage = ? WHERE chatId = ?") { _stmt ->
            _stmt.bindText(1, title)
            _stmt.bindLong(2, updatedAt)
            if (lastMessage == null) _stmt.bindNull(3) else _stmt.bindText(3, lastMessage)
            _stmt.bindLong(4, if (hasImage) 1L else 0L)
            _stmt.bindText(5, chatId)
        }
    }

    public override suspend fun updateChatLastMessage(
        chatId: String,
        updatedAt: Long,
        lastMessage: String?,
        hasImage: Boolean,
    ) {
        // Like updateChatSummary, but the title is left as it is.
        write("UPDATE ai_chats SET updatedAt = ?, lastMessage = ?, hasImage = ? WHERE chatId = ?") { _stmt ->
            _stmt.bindLong(1, updatedAt)
            if (lastMessage == null) _stmt.bindNull(2) else _stmt.bindText(2, lastMessage)
            _stmt.bindLong(3, if (hasImage) 1L else 0L)
            _stmt.bindText(4, chatId)
        }
    }

    // Runs one statement on a writable connection inside a transaction.
    private suspend fun write(sql: String, bind: (SQLiteStatement) -> Unit) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                bind(_stmt)
                // One step executes the statement; no rows are read.
                _stmt.step()
            } finally {
                // The statement is closed even when bind or step throws.
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Each vararg is bound as text from index 1, in order, so the count must match the
         * placeholders; getChatsByAnimal binds animalId at 1.
         */
        fun queryChats(sql: String, _connection: SQLiteConnection, vararg args: String): List<AiChatEntity> {
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
                // Indexes are found by name, so the column order of SELECT * does not matter, but
                // a missing column throws.
                val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfLastMessage: Int = getColumnIndexOrThrow(_stmt, "lastMessage")
                val _columnIndexOfHasImage: Int = getColumnIndexOrThrow(_stmt, "hasImage")
                val _columnIndexOfAnimalId: Int = getColumnIndexOrThrow(_stmt, "animalId")
                val _result: MutableList<AiChatEntity> = mutableListOf()
                // step returns true for each row and false after the last, so an empty result
                // gives an empty list.
                while (_stmt.step()) {
                    _result.add(
                        AiChatEntity(
                            chatId = _stmt.getText(_columnIndexOfChatId),
                            sessionId = _stmt.getText(_columnIndexOfSessionId),
                            title = _stmt.getText(_columnIndexOfTitle),
                            createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
                            updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt),
                            lastMessage = if (_stmt.isNull(_columnIndexOfLastMessage)) null else _stmt.getText(_columnIndexOfLastMessage),
                            hasImage = _stmt.getLong(_columnIndexOfHasImage) != 0L,
                            animalId = _stmt.getText(_columnIndexOfAnimalId),
                        )
                    )
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * No type converters are needed: every column is a String, Long or Boolean.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
