/*
 * Implements ImageDao's storage of ImageModelEntity rows in tbl_image using Room's connection API.
 * Each query method prepares one statement, binds arguments from position 1, steps it and closes
 * it in a finally block. It runs through performSuspending with a read-only flag and a transaction
 * flag. The sync, change and page-writing methods run the base class's logic inside one
 * transaction. Two paging sources list rows with the highest Id first, and they are registered on
 * tbl_image so they reload when it changes.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class ImageDao_Impl(
  __db: RoomDatabase,
) : ImageDao() {
  /**
   * The Room database that every statement and paging source in this class runs against.
   */
  private val database: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<ImageModelEntity>

  /**
   * Deletes one row per entity, matched by Id alone.
   */
  private val deleteAdapter: EntityDeleteOrUpdateAdapter<ImageModelEntity>

  /**
   * Rewrites every column of the row whose Id matches; UPDATE OR ABORT aborts the statement on a
   * constraint error.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<ImageModelEntity>

  /**
   * Inserts a row, or on an Id conflict updates the stored row in place with the incoming values.
   */
  private val upsertAdapter: EntityDeleteOrUpdateAdapter<ImageModelEntity>

  init {
    this.database = __db
    this.insertAdapter = object : EntityInsertAdapter<ImageModelEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tbl_image` (`Id`,`image`,`title`,`createDate`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ImageModelEntity) {
        // Bind positions follow the query's column list: 1 Id, 2 image, 3 title, 4 createDate.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.image)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.createDate)
      }
    }
    this.deleteAdapter = object : EntityDeleteOrUpdateAdapter<ImageModelEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `tbl_image` WHERE `Id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ImageModelEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<ImageModelEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `tbl_image` SET `Id` = ?,`image` = ?,`title` = ?,`createDate` = ? WHERE `Id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ImageModelEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.image)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.createDate)
        // Id is bound twice from the same entity: position 1 is the new value and position 5
        // selects the row, so the Id itself never changes.
        statement.bindLong(5, entity.id)
      }
    }
    this.upsertAdapter = object : EntityDeleteOrUpdateAdapter<ImageModelEntity>() {
      // excluded is the row that failed to insert; e.g. writing Id 7 when 7 exists copies its
      // image, title and createDate onto the stored row.
      protected override fun createQuery(): String =
          "INSERT INTO `tbl_image` (`Id`,`image`,`title`,`createDate`) VALUES(?,?,?,?) ON CONFLICT(`Id`) DO UPDATE SET `Id`=`excluded`.`Id`,`image`=`excluded`.`image`,`title`=`excluded`.`title`,`createDate`=`excluded`.`createDate` WHERE `Id`=`excluded`.`Id`"

      protected override fun bind(statement: SQLiteStatement, entity: ImageModelEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.image)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.createDate)
      }
    }
  }

  /**
   * Runs the base class's sync inside one transaction, so all of its statements commit or roll
   * back together.
   */
  public override suspend fun syncWithServer(serverItems: List<ImageModelEntity>): Unit = performInTransactionSuspending(database) {
      super@ImageDao_Impl.syncWithServer(serverItems)
  }

  /**
   * Applies upserts and deletions as one transactional unit.
   */
  public override suspend fun applyChanges(upserts: List<ImageModelEntity>, deleteIds: List<Long>): Unit = performInTransactionSuspending(database) {
      super@ImageDao_Impl.applyChanges(upserts, deleteIds)
  }

  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    // One placeholder per id; e.g. ids [4, 9] gives IN (?,?).
    val _sql: String = buildString {
          append("DELETE FROM tbl_image WHERE Id IN (")
          appendPlaceholders(this, ids.size)
          append(")")
      }
    // Not read-only, and run inside a transaction.
    return performSuspending(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQL placeholders are numbered from 1, so the first id binds at 1.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun queryExistingIds(ids: List<Long>): List<Long> {
    val _sql: String = buildString {
          append("SELECT Id FROM tbl_image WHERE Id IN (")
          appendPlaceholders(this, ids.size)
          append(")")
      }
    // Read-only, and with no transaction.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<Long> = mutableListOf()
        // Each step yields one stored Id from column 0, and ids that are not stored are simply
        // absent. Asking for [4, 9] when only 9 exists returns [9], and [9, 9] still returns a
        // single 9.
        while (_stmt.step()) {
          val _item_1: Long
          _item_1 = _stmt.getLong(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every item goes through the INSERT OR REPLACE adapter in a transaction, so a row whose Id
   * already exists is replaced.
   */
  public override suspend fun upsert(items: List<ImageModelEntity>) {
    performSuspending(database, false, true) { _connection ->
      this@ImageDao_Impl.insertAdapter.insert(_connection, items)
    }
  }

  /**
   * Transactional wrapper around the base class's page-writing logic.
   */
  public override suspend fun upsertPages(pages: List<ImageModelEntity>): Unit = performInTransactionSuspending(database) {
      super@ImageDao_Impl.upsertPages(pages)
  }

  public override suspend fun deleteAll(): Long? {
    // Returns the largest Id; with Ids 3, 7 and 12 the result is 12.
    val _sql: String = "SELECT MAX(Id) FROM tbl_image"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): Long? {
    // Returns the smallest Id; with Ids 3, 7 and 12 the result is 3, and it is null when the table
    // is empty.
    val _sql: String = "SELECT MIN(Id) FROM tbl_image"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun pagedImages(): PagingSource<Int, ImageModelEntity> {
    // LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page it loads.
    val _sql: String = "SELECT * FROM tbl_image ORDER BY Id DESC"
    val _rawStatement: RoomRawQuery = RoomRawQuery(_sql)
    val _tableNames: Array<String> = arrayOf("tbl_image")
    return object : LimitOffsetPagingSource<ImageModelEntity>(_rawStatement, database, *_tableNames) {
      // Turns one page's rows into entities; the limit/offset query carries its own bindings,
      // which are applied before any step.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<ImageModelEntity> = performSuspending(this@ImageDao_Impl.database, true, false) { _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
              // Columns are found by name because SELECT * fixes no positions; a missing column
              // throws.
              val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
              val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
              val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
              val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
              val _result:
                  MutableList<ImageModelEntity> = mutableListOf()
              while (_stmt.step()) {
                  val _item: ImageModelEntity
                  val _tmpId: Long
                  _tmpId = _stmt.getLong(_columnIndexOfId)
                  val _tmpImage: String
                  _tmpImage = _stmt.getText(_columnIndexOfImage)
                  val _tmpTitle: String
                  _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                  val _tmpCreateDate: String
                  _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate)
                  _item = ImageModelEntity(_tmpId,_tmpImage,_tmpTitle,_tmpCreateDate)
                  _result.add(_item)
              }
              _result
          } finally {
              _stmt.close()
          }
      }
    }
  }

  public override fun searchImages(query: String): PagingSource<Int, ImageModelEntity> {
    // Matches titles containing the query anywhere, ignoring case: "cat" matches "Wildcat" and
    // "CAT". A % or _ in the query acts as a LIKE wildcard.
    val _sql: String = """
        |
        |        SELECT * FROM tbl_image
        |        WHERE title LIKE '%' || ? || '%' COLLATE NOCASE
        |        ORDER BY Id DESC
        |        
        """.trimMargin()
    // The search text is bound as an argument, not spliced into the SQL, and the paging source
    // reapplies this binding for every page.
    val _rawStatement: RoomRawQuery = RoomRawQuery(_sql) { stmt ->
      var _argIndex: Int = 1
      stmt.bindText(_argIndex, query)
    }
    val _tableNames: Array<String> = arrayOf("tbl_image")
    return object : LimitOffsetPagingSource<ImageModelEntity>(_rawStatement, database, *_tableNames) {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<ImageModelEntity> = performSuspending(this@ImageDao_Impl.database, true, false) { _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
          // Reapplies the bound search text before reading.
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
              val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
              val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
              val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
              val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
              val _result:
                  MutableList<ImageModelEntity> = mutableListOf()
              while (_stmt.step()) {
                  val _item: ImageModelEntity
                  val _tmpId: Long
                  _tmpId = _stmt.getLong(_columnIndexOfId)
                  val _tmpImage: String
                  _tmpImage = _stmt.getText(_columnIndexOfImage)
                  val _tmpTitle: String
                  _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                  val _tmpCreateDate: String
                  _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate)
                  _item = ImageModelEntity(_tmpId,_tmpImage,_tmpTitle,_tmpCreateDate)
                  _result.add(_item)
              }
              _result
          } finally {
              _stmt.close()
          }
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps straight to a Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
