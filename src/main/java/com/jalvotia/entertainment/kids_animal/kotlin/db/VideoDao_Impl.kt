/*
 * Reads and writes tbl_video for the video feed through Room's connection API. Writes use a shared
 * INSERT OR REPLACE adapter, so an existing Id is overwritten, not duplicated. Lookups and deletes
 * by id build an IN list with one placeholder per id. applyChanges and upsertVideos run the base
 * class's versions inside one transaction. The paging sources list rows newest Id first and are
 * bound to tbl_video, so any write to the table invalidates them.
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
import com.jalvotia.entertainment.kids_animal.kotlin.explore.VideoModelEntity
import kotlin.reflect.KClass

/**
 * Generated-style Room DAO for tbl_video, in the form of AudioDao_Impl.
 */
public class VideoDao_Impl(
  db: RoomDatabase,
) : VideoDao() {
  private val db: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<VideoModelEntity>
  init {
    this.db = db
    this.insertAdapter = object : EntityInsertAdapter<VideoModelEntity>() {
      // OR REPLACE makes each insert an upsert keyed on Id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tbl_video` (`Id`,`video`,`thumbnail`,`title`,`durationMs`,`createDate`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VideoModelEntity) {
        // Parameter positions 1 to 6 follow the column list of the INSERT above.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.video)
        statement.bindText(3, entity.thumbnail)
        statement.bindText(4, entity.title)
        statement.bindLong(5, entity.durationMs)
        statement.bindText(6, entity.createDate)
      }
    }
  }

  /**
   * The whole list is written in one transaction, so either every item is stored or none is.
   */
  public override suspend fun upsert(items: List<VideoModelEntity>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, items)
  }

  /**
   * On an empty table, MIN and MAX return one row holding NULL, which queryId turns into null.
   */
  public override suspend fun getOldestId(): Long? = queryId("SELECT MIN(Id) FROM tbl_video")

  public override suspend fun getNewestId(): Long? = queryId("SELECT MAX(Id) FROM tbl_video")

  private suspend fun queryId(_sql: String): Long? = performSuspending(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Both a missing row and a NULL value give null, never 0.
      if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM tbl_video WHERE Id IN (")
    // One placeholder per id, so the list's size is bounded by SQLite's limit on host parameters
    // in a single statement.
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are numbered from 1.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the DELETE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findExistingIdsChunk(ids: List<Long>): List<Long> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT Id FROM tbl_video WHERE Id IN (")
    appendPlaceholders(_stringBuilder, ids.size)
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
        // Only ids present in the table come back, one row each, in no order the SQL promises.
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun applyChanges(upserts: List<VideoModelEntity>, deletedIds: List<Long>): Unit = performInTransactionSuspending(db) {
    // Whatever the base implementation calls runs inside one transaction and commits or rolls back
    // as a unit.
    super@VideoDao_Impl.applyChanges(upserts, deletedIds)
  }

  public override suspend fun upsertVideos(items: List<VideoModelEntity>): Unit = performInTransactionSuspending(db) {
    super@VideoDao_Impl.upsertVideos(items)
  }

  /**
   * Newest first; a larger Id counts as newer.
   */
  public override fun pagingSource(): PagingSource<Int, VideoModelEntity> =
      pagedQuery(RoomRawQuery("SELECT * FROM tbl_video ORDER BY Id DESC"))

  public override fun searchPagingSource(query: String): PagingSource<Int, VideoModelEntity> =
      pagedQuery(RoomRawQuery("SELECT * FROM tbl_video WHERE title LIKE '%' || ? || '%' COLLATE NOCASE ORDER BY Id DESC") {
        _stmt -> _stmt.bindText(1, query)
      })

  private fun pagedQuery(_rawStmt: RoomRawQuery): PagingSource<Int, VideoModelEntity> =
      object : LimitOffsetPagingSource<VideoModelEntity>(_rawStmt, db, "tbl_video") {
    protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
        List<VideoModelEntity> = performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
      // The query with LIMIT and OFFSET added must be bound again, so the search term carries over
      // to every page.
      limitOffsetQuery.getBindingFunction().invoke(_stmt)
      try {
        // Columns are looked up by name because the query selects *.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfVideo: Int = getColumnIndexOrThrow(_stmt, "video")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
        val _result: MutableList<VideoModelEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(VideoModelEntity(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfVideo),
              _stmt.getText(_columnIndexOfThumbnail), _stmt.getText(_columnIndexOfTitle),
              _stmt.getLong(_columnIndexOfDurationMs), _stmt.getText(_columnIndexOfCreateDate)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
