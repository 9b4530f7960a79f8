/*
 * Reads and writes ImageModelStoryEntity rows in the tbl_image_story SQLite table on behalf of the
 * abstract ImageStoryDao. Each write operation builds or picks its SQL, then runs it through
 * performSuspending on a writable connection. The work is handed to companion helpers that prepare
 * a statement, bind values, step it and close it. Reads come back as LiveData that re-runs the
 * full-table query whenever Room marks tbl_image_story as changed. syncWithServer runs the base
 * class logic inside one transaction, and every path reaches the database through the db field set
 * in init.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStoryEntity
import kotlin.reflect.KClass

/**
 * Subclass that supplies the SQL for ImageStoryDao, holding the database handle and prebuilt
 * statement adapters.
 */
class ImageStoryDao_Impl(database: RoomDatabase) : ImageStoryDao() {
    private val db: RoomDatabase

    /**
     * INSERT OR REPLACE means an entity whose Id already exists overwrites the stored row instead
     * of failing with a constraint error.
     */
    private val insertionAdapter = object : EntityInsertAdapter<ImageModelStoryEntity>() {
        protected override fun createQuery() =
            "INSERT OR REPLACE INTO `tbl_image_story` (`Id`,`image`,`title`,`isShow`,`createDate`,`expiresDate`) VALUES (?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: ImageModelStoryEntity) {
            // Bind indexes are 1-based and must follow the column order in createQuery: Id, image,
            // title, isShow, createDate, expiresDate.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.image)
            statement.bindText(3, entity.title)
            // The Boolean is stored as 1 or 0, and queryImageStories turns any nonzero value back
            // into true.
            val _tmp: Int = if (entity.isShow) 1 else 0
            statement.bindLong(4, _tmp.toLong())
            statement.bindText(5, entity.createDate)
            statement.bindText(6, entity.expiresDate)
        }
    }

    private val deleteAdapter = object : EntityDeleteOrUpdateAdapter<ImageModelStoryEntity>() {
        protected override fun createQuery() =
            "DELETE FROM `tbl_image_story` WHERE `Id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: ImageModelStoryEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<ImageModelStoryEntity>() {
        protected override fun createQuery() =
            "UPDATE OR ABORT `tbl_image_story` SET `Id` = ?,`image` = ?,`title` = ?,`isShow` = ?,`createDate` = ?,`expiresDate` = ? WHERE `Id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: ImageModelStoryEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.image)
            statement.bindText(3, entity.title)
            val _tmp: Int = if (entity.isShow) 1 else 0
            statement.bindLong(4, _tmp.toLong())
            statement.bindText(5, entity.createDate)
            statement.bindText(6, entity.expiresDate)
            statement.bindLong(7, entity.id)
        }
    }

    private val updateAdapter_1 = object : EntityDeleteOrUpdateAdapter<ImageModelStoryEntity>() {
        protected override fun createQuery() =
            "UPDATE OR ABORT `tbl_image_story` SET `Id` = ?,`image` = ?,`title` = ?,`isShow` = ?,`createDate` = ?,`expiresDate` = ? WHERE `Id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: ImageModelStoryEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.image)
            statement.bindText(3, entity.title)
            val _tmp: Int = if (entity.isShow) 1 else 0
            statement.bindLong(4, _tmp.toLong())
            statement.bindText(5, entity.createDate)
            statement.bindText(6, entity.expiresDate)
            statement.bindLong(7, entity.id)
        }
    }

    init {
        this.db = database
    }

    public override suspend fun delete(items: List<ImageModelStoryEntity>) {
        return performSuspending(db, false, true) { _connection ->
            insertAllWithConnection(this, items, _connection)
        }
    }

    /**
     * No WHERE clause, so a single step empties the table.
     */
    public override suspend fun deleteAll() {
        return performSuspending(db, false, true) { _connection ->
            executeStatement("DELETE FROM tbl_image_story", _connection)
        }
    }

    // Removes every row whose Id is not in the given list.
    public override suspend fun deleteByIds(serverIds: List<Long>) {
        // The SQL is built per call because the placeholder count follows the list size, so three
        // ids give "WHERE Id NOT IN (?,?,?)".
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("\n")
        _stringBuilder.append("        DELETE FROM tbl_image_story")
        _stringBuilder.append("\n")
        _stringBuilder.append("        WHERE Id NOT IN (")
        appendPlaceholders(_stringBuilder, serverIds.size)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("        ")
        val _sql = _stringBuilder.toString()
        // executeWithIds binds the ids in list order, matching the placeholders just appended.
        return performSuspending(db, false, true) { _connection ->
            executeWithIds(_sql, serverIds, _connection)
        }
    }

    /**
     * Room observes tbl_image_story and recomputes the whole list with queryImageStories after
     * each change, delivering it to active observers.
     */
    public override fun getLiveItems(): LiveData<List<ImageModelStoryEntity>?> =
        db.invalidationTracker.createLiveData(arrayOf("tbl_image_story"), false)
            { _connection ->
                queryImageStories("SELECT * FROM tbl_image_story", _connection)
            }

    // Runs the base implementation inside a single transaction.
    public override suspend fun syncWithServer(items: List<ImageModelStoryEntity>) {
        // Any separate writes made by the base implementation commit together, and if one throws
        // they are all rolled back.
        return performInTransactionSuspending(db) {
            super@ImageStoryDao_Impl.syncWithServer(items)
        }
    }

    public companion object {
        /**
         * Returns an empty list because every entity field binds directly as a long or text value.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Suits SQL with no parameters and no result rows: one step runs it, and finally closes
         * the statement even if step throws.
         */
        public fun executeStatement(sql: String, _connection: SQLiteConnection) {
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

        /**
         * The caller must supply exactly as many placeholders as ids; for [4, 9], ?1 gets 4 and ?2
         * gets 9.
         */
        public fun executeWithIds(sql: String, intArray: List<Long>, _connection: SQLiteConnection) {
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in intArray) {
                    _stmt.bindLong(_argIndex, _item.toLong())
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

        public fun queryImageStories(sql: String, _connection: SQLiteConnection): List<ImageModelStoryEntity> {
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                // Column positions are looked up by name once, before the row loop, so the SELECT
                // column order does not matter; a missing column throws.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "isShow")
                val _columnIndexOfCreateDate: Int = getColumnIndexOrThrow(_stmt, "createDate")
                val _columnIndexOfExpiresDate: Int = getColumnIndexOrThrow(_stmt, "expiresDate")
                val _result: MutableList<ImageModelStoryEntity> = mutableListOf<ImageModelStoryEntity>()
                // step returns true for each row and false when done, so an empty table yields an
                // empty list.
                while (_stmt.step()) {
                    val _item: ImageModelStoryEntity
                    val _tmpImage: String = _stmt.getText(_columnIndexOfImage)
                    val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
                    val _tmp: Int = _stmt.getLong(_columnIndexOfIsShow).toInt()
                    val _tmpIsShow: Boolean = _tmp != 0
                    val _tmpCreateDate: String = _stmt.getText(_columnIndexOfCreateDate)
                    val _tmpExpiresDate: String = _stmt.getText(_columnIndexOfExpiresDate)
                    _item = ImageModelStoryEntity(_stmt.getLong(_columnIndexOfId), _tmpImage, _tmpTitle, _tmpIsShow, _tmpCreateDate, _tmpExpiresDate)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * A companion-level helper that takes the DAO instance so it can reach its private
         * insertion adapter, which inserts or replaces each item.
         */
        public fun insertAllWithConnection(_this: ImageStoryDao_Impl, items: List<ImageModelStoryEntity>, _connection: SQLiteConnection) {
            _this.insertionAdapter.insert(_connection, items)
        }
    }
}
