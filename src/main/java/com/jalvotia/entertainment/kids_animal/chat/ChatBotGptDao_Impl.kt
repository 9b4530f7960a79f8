/*
 * Implements the DAO for tbl_chat_bot_gpt. Rows are written through one reusable insert adapter
 * and read by preparing SQL on a connection from the RoomDatabase. upsert binds an entity's nine
 * fields into an INSERT OR REPLACE and returns the row id. fetchWithRole runs its query once
 * inside a suspending read, while observeAll wraps the full-table query in a Flow that queries
 * again whenever the table changes. Both readers map columns to ChatBotEntity in the same way, so
 * a schema change must be mirrored in the insert SQL, in bind and in both reading blocks.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

class ChatBotGptDao_Impl(__db: RoomDatabase) : ChatBotGptDao() {
  private val db: RoomDatabase

  /**
   * Built once in init and reused for every upsert; it holds the insert SQL and the way an entity
   * is bound to it.
   */
  private val insertAdapter: EntityInsertAdapter<ChatBotEntity>

  init {
    this.db = __db
    this.insertAdapter = object : EntityInsertAdapter<ChatBotEntity>() {
      protected override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id and a new
        // entity with id 0 becomes the next row. A non-zero id such as 5 replaces any existing row
        // 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `tbl_chat_bot_gpt` (`Id`,`categoryId`,`text`,`image`,`categoryTitle`,`role`,`animal_name`,`lang`,`with_voice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
      }

      protected override fun bind(statement: SQLiteStatement, entity: ChatBotEntity) {
        // Bind indices 1 to 9 must follow the column order listed in createQuery.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.categoryId)
        statement.bindText(3, entity.message)
        statement.bindText(4, entity.image)
        statement.bindText(5, entity.categoryTitle)
        statement.bindText(6, entity.role)
        statement.bindText(7, entity.animalName)
        statement.bindText(8, entity.lang)
        // The Boolean is stored in with_voice as the integer 1 or 0.
        val _tmp: Int = if (entity.withVoice) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
  }

  /**
   * Runs as a write, not read-only, inside a transaction, and returns the id of the inserted or
   * replacing row.
   */
  public override suspend fun upsert(obj: ChatBotEntity): Long = performSuspending(db, false, true,
      { _connection -> insertAdapter.insertAndReturnId(_connection, obj) })

  public override suspend fun fetchWithRole(): List<ChatBotEntity> {
    // Read-only access without a transaction; the whole result list is built before it is
    // returned.
    return performSuspending(db, true, false) { _connection: SQLiteConnection ->
      val _sql: String = "SELECT * FROM tbl_chat_bot_gpt WHERE role IS NOT NULL AND role != ''  "
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfCategoryTitle: Int = getColumnIndexOrThrow(_stmt, "categoryTitle")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfAnimalName: Int = getColumnIndexOrThrow(_stmt, "animal_name")
        val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
        val _columnIndexOfWithVoice: Int = getColumnIndexOrThrow(_stmt, "with_voice")
        val _result: MutableList<ChatBotEntity> = mutableListOf()
        // step() advances one row per pass and returns false after the last row, so an empty table
        // yields an empty list.
        while (_stmt.step()) {
          val _item: ChatBotEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpCategoryTitle: String
          _tmpCategoryTitle = _stmt.getText(_columnIndexOfCategoryTitle)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpAnimalName: String
          _tmpAnimalName = _stmt.getText(_columnIndexOfAnimalName)
          val _tmpLang: String
          _tmpLang = _stmt.getText(_columnIndexOfLang)
          val _tmpWithVoice: Boolean
          val _tmp: Int
          // Any non-zero stored value reads as true; for example, 2 becomes true.
          _tmp = _stmt.getLong(_columnIndexOfWithVoice).toInt()
          _tmpWithVoice = _tmp != 0
          _item = ChatBotEntity(_tmpId,_tmpCategoryId,_tmpMessage,_tmpImage,_tmpCategoryTitle,_tmpRole,_tmpAnimalName,_tmpLang,_tmpWithVoice)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public override fun observeAll(): Flow<List<ChatBotEntity>> {
    val _sql: String = "SELECT * FROM tbl_chat_bot_gpt  "
    // createFlow watches tbl_chat_bot_gpt and reruns this block whenever Room sees the table
    // invalidated, for example after upsert, emitting a new full list each time.
    return createFlow(db, false, arrayOf("tbl_chat_bot_gpt")) { _connection: SQLiteConnection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfCategoryTitle: Int = getColumnIndexOrThrow(_stmt, "categoryTitle")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfAnimalName: Int = getColumnIndexOrThrow(_stmt, "animal_name")
        val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
        val _columnIndexOfWithVoice: Int = getColumnIndexOrThrow(_stmt, "with_voice")
        val _result: MutableList<ChatBotEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatBotEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpImage: String
          _tmpImage = _stmt.getText(_columnIndexOfImage)
          val _tmpCategoryTitle: String
          _tmpCategoryTitle = _stmt.getText(_columnIndexOfCategoryTitle)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpAnimalName: String
          _tmpAnimalName = _stmt.getText(_columnIndexOfAnimalName)
          val _tmpLang: String
          _tmpLang = _stmt.getText(_columnIndexOfLang)
          val _tmpWithVoice: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWithVoice).toInt()
          _tmpWithVoice = _tmp != 0
          _item = ChatBotEntity(_tmpId,_tmpCategoryId,_tmpMessage,_tmpImage,_tmpCategoryTitle,_tmpRole,_tmpAnimalName,_tmpLang,_tmpWithVoice)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column binds directly as a Long or as text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
