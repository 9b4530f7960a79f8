/*
 * Implements the audio DAO against the tbl_audio table using Room's connection-based SQLite API.
 * Writes run through performSuspending on a writable connection inside a transaction, and reads
 * run on read-only connections. Each method prepares a statement, binds 1-based arguments, steps
 * through the rows and closes the statement in finally. The two paging sources map rows the same
 * way and are invalidated when tbl_audio is written. applyDelta and upsertPage run AudioDao's own
 * bodies inside one transaction, so the calls they make commit or roll back together.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.paging.PagingSource
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.jalvotia.entertainment.kids_animal.kotlin.explore.AudioModelEntity
import kotlin.reflect.KClass

@Suppress("ConvertSecondaryConstructorToPrimary")
public class AudioDao_Impl(
  db: RoomDatabase,
) : AudioDao() {
  private val db: RoomDatabase

  /**
   * Prepared-insert helper used by upsert. Bind positions 1 to 6 must follow the column order
   * listed in createQuery, or values land in the wrong columns.
   */
  private val insertAdapter: EntityInsertAdapter<AudioModelEntity>
  init {
    this.db = db
    this.insertAdapter = object : EntityInsertAdapter<AudioModelEntity>() {
      // OR REPLACE makes an item whose Id already exists overwrite the whole stored row instead of
      // failing on the primary key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tbl_audio` (`Id`,`audio`,`cover`,`title`,`durationMs`,`createDate`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AudioModelEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.audio)
        statement.bindText(3, entity.cover)
        statement.bindText(4, entity.title)
        statement.bindLong(5, entity.durationMs)
        statement.bindText(6, entity.createDate)
      }
    }
  }

  /**
   * Inserts or replaces every item inside one write transaction, so an exception partway through
   * leaves none of the list stored. An empty list writes nothing.
   */
  public override suspend fun upsert(items: List<AudioModelEntity>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, items)
  }

  /**
   * MIN over an empty table still returns one row whose value is NULL, and that maps to null. With
   * stored Ids 4, 9 and 12 the result is 4.
   */
  public override suspend fun getAllIds(): Long? {
    val _sql: String = "SELECT MIN(Id) FROM tbl_audio"
    return performSuspending(db, true, false) { _connection ->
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

  /**
   * Builds one ? per id, so ids [5, 8] gives IN (?,?), then binds 5 at position 1 and 8 at
   * position 2. Ids that are not stored are simply not matched.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM tbl_audio WHERE Id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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

  /**
   * Returns which of the given ids are stored: [3, 7, 9] with rows 3 and 9 gives 3 and 9, in the
   * order SQLite returns them. An id repeated in the input appears at most once, because IN only
   * tests membership.
   */
  public override suspend fun queryExistingIds(ids: List<Long>): List<Long> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT Id FROM tbl_audio WHERE Id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<Long> = mutableListOf()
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
   * Runs AudioDao's own applyDelta inside one transaction, so its deletes and upserts are applied
   * together or not at all.
   */
  public override suspend fun applyDelta(deleteIds: List<Long>, upserts: List<AudioModelEntity>): Unit = performInTransactionSuspending(db) {
    super@AudioDao_Impl.applyDelta(deleteIds, upserts)
  }

  /**
   * LimitOffsetPagingSource pages this query with a limit and offset and invalidates itself when
   * tbl_audio changes. Rows come highest Id first.
   */
  public override fun pagingAll(): PagingSource<Int, AudioModelEntity> {
    val _sql: String = "SELECT * FROM tbl_audio ORDER BY Id DESC"
    val _rawStmt: RoomRawQuery = RoomRawQuery(_sql)
    return object : LimitOffsetPagingSource<AudioModelEntity>(_rawStmt, db, "tbl_audio") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          List<AudioModelEntity> = performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // Applies the argument bindings carried by the page query before any row is read.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          // Columns are looked up by name, and a missing column throws instead of reading the
          // wrong field.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
          val _columnIndexOfAudio: Int = getColumnIndexOrThrow(_stmt, "audio")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
          val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
          val _result: MutableList<AudioModelEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: AudioModelEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAudio: String
            _tmpAudio = _stmt.getText(_columnIndexOfAudio)
            val _tmpCover: String
            _tmpCover = _stmt.getText(_columnIndexOfCover)
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            val _tmpDurationMs: Long
            _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
            val _tmpCreateDate: String
            _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate)
            _item = AudioModelEntity(_tmpId,_tmpAudio,_tmpCover,_tmpTitle,_tmpDurationMs,_tmpCreateDate)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Matches titles that contain query anywhere, ignoring ASCII case: "cat" finds "Wildcat Song".
   * An empty query gives the pattern '%%', which matches every row. A % or _ typed in query keeps
   * its LIKE wildcard meaning.
   */
  public override fun searchPaged(query: String): PagingSource<Int, AudioModelEntity> {
    val _sql: String =
        "\n" +
        "        SELECT * FROM tbl_audio\n" +
        "        WHERE title LIKE '%' || ? || '%' COLLATE NOCASE\n" +
        "        ORDER BY Id DESC\n" +
        "        "
    // The binder puts query into the single ?, and the paging source reuses it for every page it
    // loads.
    val _rawStmt: RoomRawQuery = RoomRawQuery(_sql) {
        _argIndex ->
      _argIndex.bindText(1, query)
    }
    return object : LimitOffsetPagingSource<AudioModelEntity>(_rawStmt, db, "tbl_audio") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          List<AudioModelEntity> = performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
          val _columnIndexOfAudio: Int = getColumnIndexOrThrow(_stmt, "audio")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
          val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
          val _result: MutableList<AudioModelEntity> = mutableListOf()
          // The row mapping is the same as in pagingAll, so a change to the entity's columns has
          // to be made in both sources.
          while (_stmt.step()) {
            val _item: AudioModelEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAudio: String
            _tmpAudio = _stmt.getText(_columnIndexOfAudio)
            val _tmpCover: String
            _tmpCover = _stmt.getText(_columnIndexOfCover)
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            val _tmpDurationMs: Long
            _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
            val _tmpCreateDate: String
            _tmpCreateDate = _stmt.getText(_columnIndexOfCreateDate)
            _item = AudioModelEntity(_tmpId,_tmpAudio,_tmpCover,_tmpTitle,_tmpDurationMs,_tmpCreateDate)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Reads MAX(Id) on a read-only connection. An empty table gives null, because MAX over no rows
   * returns a single NULL row.
   */
  public override suspend fun deleteAll(): Long? {
    val _sql: String = "SELECT MAX(Id) FROM tbl_audio"
    return performSuspending(db, true, false) { _connection ->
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

  /**
   * Runs AudioDao's own upsertPage inside one transaction, so all of a page's writes are stored
   * together.
   */
  public override suspend fun upsertPage(items: List<AudioModelEntity>): Unit = performInTransactionSuspending(db) {
    super@AudioDao_Impl.upsertPage(items)
  }

  public companion object {
    /**
     * No type converters are needed, because every column maps directly to Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
