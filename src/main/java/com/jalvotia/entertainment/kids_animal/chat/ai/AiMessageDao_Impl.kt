/*
 * Implements AiMessageDao against SQLite through Room's connection API, turning each abstract
 * query into a prepared statement that binds arguments by position and maps result rows into
 * AiMessageEntity objects. Each public method builds its SQL, then hands a lambda to
 * performSuspending or createFlow, which supplies a connection and calls a companion function to
 * do the statement work. Writes run inside a transaction, and the one-shot read runs read-only.
 * The role column passes through one shared AiTypeConverters instance on both write and read, and
 * isError is stored as the integer 1 or 0.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length", "UNCHECKED_CAST", "RemoveRedundantQualifierName")
class AiMessageDao_Impl(__db: RoomDatabase) : AiMessageDao() {
    /**
     * Database handle that every query method passes to performSuspending or createFlow to obtain
     * a connection.
     */
    private val __db: RoomDatabase

    /**
     * Writes a whole message row in one statement; upsert reaches it through insertMessageRow.
     */
    private val __insertAdapterOfAiMessageEntity: EntityInsertAdapter<AiMessageEntity>

    private val __deleteAdapterOfAiMessageEntity: EntityDeleteOrUpdateAdapter<AiMessageEntity>

    private val __updateAdapterOfAiMessageEntity: EntityDeleteOrUpdateAdapter<AiMessageEntity>

    private val __replaceAdapterOfAiMessageEntity: EntityDeleteOrUpdateAdapter<AiMessageEntity>

    /**
     * Built here rather than supplied from outside, which is why getRequiredConverters returns an
     * empty list; the same instance converts role when binding and when reading rows.
     */
    private val __aiTypeConverters = AiTypeConverters()

    /**
     * Inside init, this.__db names the field and bare __db names the constructor parameter of the
     * same name; the adapter bodies run only when a statement executes, by which time
     * __aiTypeConverters is already set.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfAiMessageEntity = object : EntityInsertAdapter<AiMessageEntity>() {
            // With OR REPLACE, a row that conflicts with an existing one replaces it instead of
            // making the insert fail, so all nine columns are overwritten; bind fills the nine
            // placeholders in column order.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ai_messages` (`messageId`,`chatId`,`role`,`content`,`createdAt`,`imageBase64`,`imagePath`,`imageMimeType`,`isError`) VALUES (?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: AiMessageEntity,
            ) {
                // SQLite parameters are 1-based, and indices 1 to 9 must line up with the column
                // list in createQuery.
                statement.bindText(1, entity.messageId)
                statement.bindText(2, entity.chatId)
                statement.bindText(3, __aiTypeConverters.roleToString(entity.role))
                statement.bindText(4, entity.content)
                statement.bindLong(5, entity.createdAt)
                // Nullable fields use bindNull because bindText only accepts a non-null String, so
                // a null field is stored as SQL NULL rather than as text.
                val _tmpImageBase64: String? = entity.imageBase64
                if (_tmpImageBase64 == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpImageBase64)
                }
                val _tmpImagePath: String? = entity.imagePath
                if (_tmpImagePath == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpImagePath)
                }
                val _tmpImageMimeType: String? = entity.imageMimeType
                if (_tmpImageMimeType == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpImageMimeType)
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // map any nonzero value back to true.
                val _tmp: Int = if (entity.isError) 1 else 0
                statement.bindLong(9, _tmp.toLong())
            }
        }
        this.__deleteAdapterOfAiMessageEntity = object : EntityDeleteOrUpdateAdapter<AiMessageEntity>() {
            protected override fun createQuery(): String = "DELETE FROM `ai_messages` WHERE `messageId` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: AiMessageEntity,
            ) {
                statement.bindText(1, entity.messageId)
            }
        }
        this.__updateAdapterOfAiMessageEntity = object : EntityDeleteOrUpdateAdapter<AiMessageEntity>() {
            protected override fun createQuery(): String = "UPDATE OR ABORT `ai_messages` SET `messageId` = ?,`chatId` = ?,`role` = ?,`content` = ?,`createdAt` = ?,`imageBase64` = ?,`imagePath` = ?,`imageMimeType` = ?,`isError` = ? WHERE `messageId` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: AiMessageEntity,
            ) {
                bindUpdateRow(statement, entity)
            }
        }
        this.__replaceAdapterOfAiMessageEntity = object : EntityDeleteOrUpdateAdapter<AiMessageEntity>() {
            protected override fun createQuery(): String = "UPDATE OR REPLACE `ai_messages` SET `messageId` = ?,`chatId` = ?,`role` = ?,`content` = ?,`createdAt` = ?,`imageBase64` = ?,`imagePath` = ?,`imageMimeType` = ?,`isError` = ? WHERE `messageId` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: AiMessageEntity,
            ) {
                bindUpdateRow(statement, entity)
            }
        }
    }

    // Binds all columns followed by the key used in the WHERE clause of an update
    private fun bindUpdateRow(
        statement: SQLiteStatement,
        entity: AiMessageEntity,
    ) {
        statement.bindText(1, entity.messageId)
        statement.bindText(2, entity.chatId)
        statement.bindText(3, __aiTypeConverters.roleToString(entity.role))
        statement.bindText(4, entity.content)
        statement.bindLong(5, entity.createdAt)
        val _tmpImageBase64: String? = entity.imageBase64
        if (_tmpImageBase64 == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpImageBase64)
        }
        val _tmpImagePath: String? = entity.imagePath
        if (_tmpImagePath == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpImagePath)
        }
        val _tmpImageMimeType: String? = entity.imageMimeType
        if (_tmpImageMimeType == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpImageMimeType)
        }
        val _tmp: Int = if (entity.isError) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.messageId)
    }

    /**
     * Runs on a writable connection inside a transaction and returns the row ID that
     * insertAndReturnId reports; because the insert uses OR REPLACE, a conflicting existing row is
     * replaced rather than the call failing.
     */
    public override suspend fun upsert(item: AiMessageEntity): Long = performSuspending(this.__db, false, true) { _connection ->
        val _result: Long = insertMessageRow(this@AiMessageDao_Impl, item, _connection)
        _result
    }

    public override fun observeMessagesByChatId(chatId: String): Flow<List<AiMessageEntity>> {
        // trimMargin strips everything up to each margin character, leaving only blank lines and
        // indentation around the query, which SQLite ignores; the single ? takes chatId.
        val _sql: String =
            """
            |
        |        SELECT * FROM ai_messages
        |        WHERE chatId = ?
        |        ORDER BY createdAt ASC
        |        
            """.trimMargin()
        // createFlow runs the lambda when collected and again whenever Room reports a change to
        // the ai_messages table, so any write to that table, even for another chat, makes
        // collectors receive a freshly queried full list for this chat.
        return createFlow(
            __db,
            false,
            arrayOf("ai_messages"),
        ) { _connection ->
            val _result: List<AiMessageEntity> = observeChatMessages(_sql, chatId, this@AiMessageDao_Impl, _connection)
            _result
        }
    }

    public override suspend fun getMessagesByChatId(chatId: String): List<AiMessageEntity> {
        val _sql: String =
            """
            |
        |        SELECT * FROM ai_messages
        |        WHERE chatId = ?
        |        ORDER BY createdAt ASC
        |        
            """.trimMargin()
        // The flags request a read-only connection with no transaction for this single SELECT;
        // unlike the Flow version, it returns one snapshot and does not track later changes.
        return performSuspending(__db, true, false) { _connection ->
            val _result: List<AiMessageEntity> = queryChatMessages(_sql, chatId, this@AiMessageDao_Impl, _connection)
            _result
        }
    }

    /**
     * Only content and isError change; messageId, role, createdAt and the image columns keep their
     * stored values.
     */
    public override suspend fun updateMessage(
        messageId: String,
        content: String,
        isError: Boolean,
    ): Int {
        val _sql: String =
            """
            |
        |        UPDATE ai_messages
        |        SET 
        |            content = ?,
        |            isError = ?
        |        WHERE messageId = ?
        |        
            """.trimMargin()
        // Runs on a writable connection inside a transaction; the result is the count of rows the
        // UPDATE changed.
        return performSuspending(__db, false, true) { _connection ->
            val _result: Int = updateMessageContent(_sql, content, isError, messageId, _connection)
            _result
        }
    }

    /**
     * Helpers receive the DAO instance as _this so they can reach its private adapter and
     * converter fields, which a companion object may access; each works on an already open
     * connection and does no transaction handling of its own.
     */
    companion object {
        /**
         * The insert adapter prepares the INSERT OR REPLACE statement, binds the entity and
         * returns the row ID of the written row.
         */
        fun insertMessageRow(
            _this: AiMessageDao_Impl,
            entity: AiMessageEntity,
            _connection: SQLiteConnection,
        ): Long = _this.__insertAdapterOfAiMessageEntity.insertAndReturnId(_connection, entity)

        fun observeChatMessages(
            sql: String,
            chatId: String,
            _this: AiMessageDao_Impl,
            _connection: SQLiteConnection,
        ): List<AiMessageEntity> {
            // The finally block closes the statement whether mapping finishes or a column lookup
            // or conversion throws, so no prepared statement is left open on the connection.
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                var _argIndex: Int = 1
                // Binds the query's only placeholder, the chatId in the WHERE clause.
                _stmt.bindText(_argIndex, chatId)
                // Column positions are resolved by name once before stepping, so the mapping does
                // not depend on the column order of SELECT *; a missing column throws here before
                // any row is read.
                val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
                val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfImageBase64: Int = getColumnIndexOrThrow(_stmt, "imageBase64")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
                val _columnIndexOfImageMimeType: Int = getColumnIndexOrThrow(_stmt, "imageMimeType")
                val _columnIndexOfIsError: Int = getColumnIndexOrThrow(_stmt, "isError")
                val _result: MutableList<AiMessageEntity> = mutableListOf<AiMessageEntity>()
                // step advances one row per call and returns false after the last row, so a chat
                // with no messages yields an empty list rather than null; rows arrive in ascending
                // createdAt order as the SQL sorts them.
                while (_stmt.step()) {
                    val _item: AiMessageEntity
                    val _tmpMessageId: String
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
                    val _tmpChatId: String
                    _tmpChatId = _stmt.getText(_columnIndexOfChatId)
                    val _tmpRole: AiMessageRole
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    // Turns the stored role text back into an AiMessageRole through the same
                    // converter instance that wrote it.
                    _tmpRole = _this.__aiTypeConverters.stringToRole(_tmp)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_columnIndexOfContent)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    // Each nullable column is checked with isNull before it is read, so a stored
                    // NULL becomes a Kotlin null instead of text.
                    val _tmpImageBase64: String?
                    if (_stmt.isNull(_columnIndexOfImageBase64)) {
                        _tmpImageBase64 = null
                    } else {
                        _tmpImageBase64 = _stmt.getText(_columnIndexOfImageBase64)
                    }
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpImageMimeType: String?
                    if (_stmt.isNull(_columnIndexOfImageMimeType)) {
                        _tmpImageMimeType = null
                    } else {
                        _tmpImageMimeType = _stmt.getText(_columnIndexOfImageMimeType)
                    }
                    val _tmpIsError: Boolean
                    val _tmp_1: Int
                    // Reads the integer flag written as 1 or 0: 1 gives true, 0 gives false, and
                    // any other nonzero value would also read as true.
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsError).toInt()
                    _tmpIsError = _tmp_1 != 0
                    _item =
                        AiMessageEntity(
                            messageId = _tmpMessageId,
                            chatId = _tmpChatId,
                            role = _tmpRole,
                            content = _tmpContent,
                            createdAt = _tmpCreatedAt,
                            imageBase64 = _tmpImageBase64,
                            imagePath = _tmpImagePath,
                            imageMimeType = _tmpImageMimeType,
                            isError = _tmpIsError,
                        )
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Uses the same row mapping as observeChatMessages and serves the one-shot
         * getMessagesByChatId; the two copies are separate, so any change to the column mapping
         * must be made in both.
         */
        fun queryChatMessages(
            sql: String,
            chatId: String,
            _this: AiMessageDao_Impl,
            _connection: SQLiteConnection,
        ): MutableList<AiMessageEntity> {
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, chatId)
                val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
                val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfImageBase64: Int = getColumnIndexOrThrow(_stmt, "imageBase64")
                val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
                val _columnIndexOfImageMimeType: Int = getColumnIndexOrThrow(_stmt, "imageMimeType")
                val _columnIndexOfIsError: Int = getColumnIndexOrThrow(_stmt, "isError")
                val _result: MutableList<AiMessageEntity> = mutableListOf<AiMessageEntity>()
                while (_stmt.step()) {
                    val _item: AiMessageEntity
                    val _tmpMessageId: String
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
                    val _tmpChatId: String
                    _tmpChatId = _stmt.getText(_columnIndexOfChatId)
                    val _tmpRole: AiMessageRole
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    _tmpRole = _this.__aiTypeConverters.stringToRole(_tmp)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_columnIndexOfContent)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpImageBase64: String?
                    if (_stmt.isNull(_columnIndexOfImageBase64)) {
                        _tmpImageBase64 = null
                    } else {
                        _tmpImageBase64 = _stmt.getText(_columnIndexOfImageBase64)
                    }
                    val _tmpImagePath: String?
                    if (_stmt.isNull(_columnIndexOfImagePath)) {
                        _tmpImagePath = null
                    } else {
                        _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
                    }
                    val _tmpImageMimeType: String?
                    if (_stmt.isNull(_columnIndexOfImageMimeType)) {
                        _tmpImageMimeType = null
                    } else {
                        _tmpImageMimeType = _stmt.getText(_columnIndexOfImageMimeType)
                    }
                    val _tmpIsError: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsError).toInt()
                    _tmpIsError = _tmp_1 != 0
                    _item =
                        AiMessageEntity(
                            messageId = _tmpMessageId,
                            chatId = _tmpChatId,
                            role = _tmpRole,
                            content = _tmpContent,
                            createdAt = _tmpCreatedAt,
                            imageBase64 = _tmpImageBase64,
                            imagePath = _tmpImagePath,
                            imageMimeType = _tmpImageMimeType,
                            isError = _tmpIsError,
                        )
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds the placeholders in SQL order: content is 1, the isError integer is 2 and
         * messageId is 3.
         */
        fun updateMessageContent(
            sql: String,
            content: String,
            isError: Boolean,
            messageId: String,
            _connection: SQLiteConnection,
        ): Int {
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, content)
                _argIndex = 2
                val _tmp: Int = if (isError) 1 else 0
                _stmt.bindLong(_argIndex, _tmp.toLong())
                _argIndex = 3
                _stmt.bindText(_argIndex, messageId)
                // A single step runs the UPDATE to completion, and it yields no rows.
                _stmt.step()
                // getTotalChangedRows asks the connection how many rows the last statement
                // changed, for example 1 when the messageId exists and 0 when none matches, so
                // callers can detect a missing message.
                return getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }

        /**
         * Returns no classes because the only converter this DAO uses is constructed directly as
         * __aiTypeConverters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
