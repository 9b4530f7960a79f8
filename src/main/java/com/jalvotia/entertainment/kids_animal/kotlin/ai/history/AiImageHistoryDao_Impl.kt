/*
 * Implements the database access object for table ai_image_history, which holds one row per
 * operationId. Writes go through either the insert adapter (upsert) or a hand-prepared DELETE or
 * UPDATE statement, and each runs in a write transaction via performSuspending. Reads prepare a
 * SELECT and look up every column index by name. They then copy each row into an
 * AiImageHistoryEntity, giving a list ordered newest createdAt first, or a single row or null.
 * observeAll wraps the same query in LiveData, and the invalidation tracker re-runs it after
 * writes to the table. The only shared state is the database handle and the adapters built once in
 * init.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Takes the RoomDatabase at construction and builds the adapters in init, so every method can run
 * straight away without any setup call.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class AiImageHistoryDao_Impl(
  __db: RoomDatabase,
) : AiImageHistoryDao() {
  /**
   * Source of connections for every method and of the invalidationTracker used by observeAll.
   */
  private val __db: RoomDatabase

  /**
   * Used by upsert; it pairs the INSERT OR REPLACE statement with a bind that fills all ten
   * placeholders from one entity.
   */
  private val __insertAdapter: EntityInsertAdapter<AiImageHistoryEntity>

  private val __deleteAdapter: EntityDeleteOrUpdateAdapter<AiImageHistoryEntity>

  private val __updateAdapter: EntityDeleteOrUpdateAdapter<AiImageHistoryEntity>

  private val __deleteOrUpdateAdapter: EntityDeleteOrUpdateAdapter<AiImageHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapter = object : EntityInsertAdapter<AiImageHistoryEntity>() {
      // OR REPLACE means a row with an existing operationId is deleted and inserted again with all
      // new values. Example: stored row 7 has localImagePath set, and upserting id 7 with
      // localImagePath null leaves that column NULL.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ai_image_history` (`operationId`,`title`,`description`,`remoteImageUrl`,`localImagePath`,`mimeType`,`imageExpiresAtUtc`,`createdAt`,`chargedAmount`,`balanceAfter`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Placeholder positions 1 to 10 follow the column list in createQuery, so reordering columns
      // there means reordering these binds too.
      protected override fun bind(statement: SQLiteStatement, entity: AiImageHistoryEntity) {
        statement.bindLong(1, entity.operationId)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.remoteImageUrl)
        // The three nullable columns are bound with bindNull when empty because bindText accepts
        // only a non-null String.
        val _tmpLocalImagePath: String? = entity.localImagePath
        if (_tmpLocalImagePath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLocalImagePath)
        }
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMimeType)
        }
        val _tmpImageExpiresAtUtc: String? = entity.imageExpiresAtUtc
        if (_tmpImageExpiresAtUtc == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpImageExpiresAtUtc)
        }
        // createdAt, chargedAmount and balanceAfter are stored as 64-bit integers with no
        // conversion.
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.chargedAmount)
        statement.bindLong(10, entity.balanceAfter)
      }
    }
    this.__deleteAdapter = object : EntityDeleteOrUpdateAdapter<AiImageHistoryEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `ai_image_history` WHERE `operationId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AiImageHistoryEntity) {
        statement.bindLong(1, entity.operationId)
      }
    }
    this.__updateAdapter = object : EntityDeleteOrUpdateAdapter<AiImageHistoryEntity>() {
      protected override fun createQuery(): String = "UPDATE `ai_image_history` SET `operationId` = ?,`title` = ?,`description` = ?,`remoteImageUrl` = ?,`localImagePath` = ?,`mimeType` = ?,`imageExpiresAtUtc` = ?,`createdAt` = ?,`chargedAmount` = ?,`balanceAfter` = ? WHERE `operationId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AiImageHistoryEntity) {
        statement.bindLong(1, entity.operationId)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.remoteImageUrl)
        val _tmpLocalImagePath: String? = entity.localImagePath
        if (_tmpLocalImagePath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLocalImagePath)
        }
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMimeType)
        }
        val _tmpImageExpiresAtUtc: String? = entity.imageExpiresAtUtc
        if (_tmpImageExpiresAtUtc == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpImageExpiresAtUtc)
        }
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.chargedAmount)
        statement.bindLong(10, entity.balanceAfter)
        statement.bindLong(11, entity.operationId)
      }
    }
    this.__deleteOrUpdateAdapter = object : EntityDeleteOrUpdateAdapter<AiImageHistoryEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `ai_image_history` SET `operationId` = ?,`title` = ?,`description` = ?,`remoteImageUrl` = ?,`localImagePath` = ?,`mimeType` = ?,`imageExpiresAtUtc` = ?,`createdAt` = ?,`chargedAmount` = ?,`balanceAfter` = ? WHERE `operationId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AiImageHistoryEntity) {
        statement.bindLong(1, entity.operationId)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.remoteImageUrl)
        val _tmpLocalImagePath: String? = entity.localImagePath
        if (_tmpLocalImagePath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLocalImagePath)
        }
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMimeType)
        }
        val _tmpImageExpiresAtUtc: String? = entity.imageExpiresAtUtc
        if (_tmpImageExpiresAtUtc == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpImageExpiresAtUtc)
        }
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.chargedAmount)
        statement.bindLong(10, entity.balanceAfter)
        statement.bindLong(11, entity.operationId)
      }
    }
  }

  /**
   * Runs as a write in a transaction and returns the row id that insertAndReturnId reports for the
   * inserted or replacing row.
   */
  public override suspend fun upsert(obj: AiImageHistoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapter.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * With no WHERE clause this single statement removes every row, and an empty table is left
   * unchanged without error.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ai_image_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Returns a one-time read-only snapshot of all rows sorted newest first by createdAt, or an
   * empty list when the table has no rows.
   */
  public override suspend fun getAll(): List<AiImageHistoryEntity> {
    val _sql: String = "SELECT * FROM ai_image_history ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operationId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRemoteImageUrl: Int = getColumnIndexOrThrow(_stmt, "remoteImageUrl")
        val _columnIndexOfLocalImagePath: Int = getColumnIndexOrThrow(_stmt, "localImagePath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfImageExpiresAtUtc: Int = getColumnIndexOrThrow(_stmt, "imageExpiresAtUtc")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChargedAmount: Int = getColumnIndexOrThrow(_stmt, "chargedAmount")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _result: MutableList<AiImageHistoryEntity> = mutableListOf()
        // step advances one row per call and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: AiImageHistoryEntity
          val _tmpOperationId: Long
          _tmpOperationId = _stmt.getLong(_columnIndexOfOperationId)
          val _tmpTitle: String
          // title, description and remoteImageUrl are read without a null check because the entity
          // declares them non-null.
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRemoteImageUrl: String
          _tmpRemoteImageUrl = _stmt.getText(_columnIndexOfRemoteImageUrl)
          val _tmpLocalImagePath: String?
          if (_stmt.isNull(_columnIndexOfLocalImagePath)) {
            _tmpLocalImagePath = null
          } else {
            _tmpLocalImagePath = _stmt.getText(_columnIndexOfLocalImagePath)
          }
          val _tmpMimeType: String?
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          }
          val _tmpImageExpiresAtUtc: String?
          if (_stmt.isNull(_columnIndexOfImageExpiresAtUtc)) {
            _tmpImageExpiresAtUtc = null
          } else {
            _tmpImageExpiresAtUtc = _stmt.getText(_columnIndexOfImageExpiresAtUtc)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChargedAmount: Long
          _tmpChargedAmount = _stmt.getLong(_columnIndexOfChargedAmount)
          val _tmpBalanceAfter: Long
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter)
          // Arguments are passed by position in the entity's declared field order, so a change to
          // that order must be mirrored here.
          _item = AiImageHistoryEntity(_tmpOperationId,_tmpTitle,_tmpDescription,_tmpRemoteImageUrl,_tmpLocalImagePath,_tmpMimeType,_tmpImageExpiresAtUtc,_tmpCreatedAt,_tmpChargedAmount,_tmpBalanceAfter)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns LiveData whose query runs when it becomes active and again whenever the tracker sees
   * ai_image_history invalidated, for example after upsert or a delete. The false argument means
   * the query runs outside a transaction.
   */
  public override fun observeAll(): LiveData<List<AiImageHistoryEntity>> {
    val _sql: String = "SELECT * FROM ai_image_history ORDER BY createdAt DESC"
    return __db.invalidationTracker.createLiveData(arrayOf("ai_image_history"), false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operationId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRemoteImageUrl: Int = getColumnIndexOrThrow(_stmt, "remoteImageUrl")
        val _columnIndexOfLocalImagePath: Int = getColumnIndexOrThrow(_stmt, "localImagePath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfImageExpiresAtUtc: Int = getColumnIndexOrThrow(_stmt, "imageExpiresAtUtc")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChargedAmount: Int = getColumnIndexOrThrow(_stmt, "chargedAmount")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _result: MutableList<AiImageHistoryEntity> = mutableListOf()
        // Builds the list the same way getAll does, so each emission is a complete list ordered
        // newest first.
        while (_stmt.step()) {
          val _item: AiImageHistoryEntity
          val _tmpOperationId: Long
          _tmpOperationId = _stmt.getLong(_columnIndexOfOperationId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRemoteImageUrl: String
          _tmpRemoteImageUrl = _stmt.getText(_columnIndexOfRemoteImageUrl)
          val _tmpLocalImagePath: String?
          if (_stmt.isNull(_columnIndexOfLocalImagePath)) {
            _tmpLocalImagePath = null
          } else {
            _tmpLocalImagePath = _stmt.getText(_columnIndexOfLocalImagePath)
          }
          val _tmpMimeType: String?
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          }
          val _tmpImageExpiresAtUtc: String?
          if (_stmt.isNull(_columnIndexOfImageExpiresAtUtc)) {
            _tmpImageExpiresAtUtc = null
          } else {
            _tmpImageExpiresAtUtc = _stmt.getText(_columnIndexOfImageExpiresAtUtc)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChargedAmount: Long
          _tmpChargedAmount = _stmt.getLong(_columnIndexOfChargedAmount)
          val _tmpBalanceAfter: Long
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter)
          _item = AiImageHistoryEntity(_tmpOperationId,_tmpTitle,_tmpDescription,_tmpRemoteImageUrl,_tmpLocalImagePath,_tmpMimeType,_tmpImageExpiresAtUtc,_tmpCreatedAt,_tmpChargedAmount,_tmpBalanceAfter)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Looks up one row by primary key and returns null when no row has that operationId.
   */
  public override suspend fun findByOperationId(operationId: Long): AiImageHistoryEntity? {
    val _sql: String = "SELECT * FROM ai_image_history WHERE operationId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // SQLite parameters are 1-based, so the single placeholder is index 1.
        _stmt.bindLong(_argIndex, operationId)
        val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operationId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRemoteImageUrl: Int = getColumnIndexOrThrow(_stmt, "remoteImageUrl")
        val _columnIndexOfLocalImagePath: Int = getColumnIndexOrThrow(_stmt, "localImagePath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfImageExpiresAtUtc: Int = getColumnIndexOrThrow(_stmt, "imageExpiresAtUtc")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChargedAmount: Int = getColumnIndexOrThrow(_stmt, "chargedAmount")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _result: AiImageHistoryEntity?
        if (_stmt.step()) {
          val _tmpOperationId: Long
          _tmpOperationId = _stmt.getLong(_columnIndexOfOperationId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpRemoteImageUrl: String
          _tmpRemoteImageUrl = _stmt.getText(_columnIndexOfRemoteImageUrl)
          val _tmpLocalImagePath: String?
          if (_stmt.isNull(_columnIndexOfLocalImagePath)) {
            _tmpLocalImagePath = null
          } else {
            _tmpLocalImagePath = _stmt.getText(_columnIndexOfLocalImagePath)
          }
          val _tmpMimeType: String?
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          }
          val _tmpImageExpiresAtUtc: String?
          if (_stmt.isNull(_columnIndexOfImageExpiresAtUtc)) {
            _tmpImageExpiresAtUtc = null
          } else {
            _tmpImageExpiresAtUtc = _stmt.getText(_columnIndexOfImageExpiresAtUtc)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChargedAmount: Long
          _tmpChargedAmount = _stmt.getLong(_columnIndexOfChargedAmount)
          val _tmpBalanceAfter: Long
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter)
          _result = AiImageHistoryEntity(_tmpOperationId,_tmpTitle,_tmpDescription,_tmpRemoteImageUrl,_tmpLocalImagePath,_tmpMimeType,_tmpImageExpiresAtUtc,_tmpCreatedAt,_tmpChargedAmount,_tmpBalanceAfter)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Deletes the row with this operationId in a write transaction. An unknown id deletes nothing
   * and returns normally, because no row count is reported.
   */
  public override suspend fun deleteByOperationId(operationId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ai_image_history WHERE operationId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, operationId)
      _stmt.step()
    }
  }

  /**
   * Changes only localImagePath and mimeType and leaves the other columns as stored. If no row has
   * this operationId, nothing changes and no error is raised. The blank lines and indentation that
   * trimMargin leaves in the SQL are ignored by SQLite.
   */
  public override suspend fun updateLocalPath(
    operationId: Long,
    localPath: String,
    mimeType: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE ai_image_history
        |        SET localImagePath = ?, mimeType = ?
        |        WHERE operationId = ?
        |        
        """.trimMargin()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Binding order follows the placeholders in the SQL: localPath at 1, mimeType at 2 and
      // operationId at 3 in the WHERE clause.
      _stmt.bindText(_argIndex, localPath)
      _argIndex = 2
      _stmt.bindText(_argIndex, mimeType)
      _argIndex = 3
      _stmt.bindLong(_argIndex, operationId)
      _stmt.step()
    }
  }

  /**
   * Returns an empty list because every column is a Long or String stored directly, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
