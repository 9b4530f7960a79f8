/*
 * Concrete Room database for the app: it creates eight tables and their indexes in a new file,
 * records an identity hash, turns on SQLite foreign keys and starts invalidation tracking when
 * opened, and can check each live table against an expected TableInfo. Each DAO implementation is
 * built lazily and bound to this instance, so every DAO works through the same database and
 * invalidation tracker. The table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and these lists must be kept in
 * step. A table missing from one of them is left out of that step: for example, it goes
 * unvalidated, its writes never reach observers, or it keeps its rows after clearAllTables.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.jalvotia.entertainment.kids_animal.chat.ChatBotGptDao
import com.jalvotia.entertainment.kids_animal.chat.ChatBotGptDao_Impl
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatDao
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatDao_Impl
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageDao
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageDao_Impl
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryDao
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryDao_Impl
import kotlin.reflect.KClass

/**
 * Subclass of MainDatabase that gives Room the schema callbacks, the invalidation tracker, the
 * converter requirements and the DAO instances. One instance owns all eight DAOs.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class MainDatabase_Impl : MainDatabase() {
  /**
   * Built on the first getImageDao call and reused after that. Kotlin's default lazy is
   * synchronized, so concurrent first calls still produce a single ImageDao_Impl bound to this
   * database.
   */
  private val imageDao: Lazy<ImageDao> = lazy {
    ImageDao_Impl(this)
  }

  /**
   * Same lazy, single-instance pattern as imageDao. The DAO receives this database, so its queries
   * run through it.
   */
  private val imageStoryDao: Lazy<ImageStoryDao> = lazy {
    ImageStoryDao_Impl(this)
  }

  private val chatBotGptDao: Lazy<ChatBotGptDao> = lazy {
    ChatBotGptDao_Impl(this)
  }

  private val aiChatDao: Lazy<AiChatDao> = lazy {
    AiChatDao_Impl(this)
  }

  private val aiMessageDao: Lazy<AiMessageDao> = lazy {
    AiMessageDao_Impl(this)
  }

  private val videoDao: Lazy<VideoDao> = lazy {
    VideoDao_Impl(this)
  }

  private val audioDao: Lazy<AudioDao> = lazy {
    AudioDao_Impl(this)
  }

  /**
   * Last of the eight lazy DAO holders. Each getter at the end of the class reads one of these
   * values, so no DAO object exists until it is first requested.
   */
  private val aiImageHistoryDao: Lazy<AiImageHistoryDao> = lazy {
    AiImageHistoryDao_Impl(this)
  }

  /**
   * Builds the delegate Room uses to create, open, migrate and validate the file. The first
   * argument, 8, is the schema version. The two strings are identity hashes that Room compares
   * with the hash stored in room_master_table to decide whether the file matches this schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8,
        "62ac922f70ff69c3917ae319679bf285", "6d5080a03d3387e7ca12ca482ccbe2c5") {
      // Runs when the file has no schema yet, executing the statements in the order shown. Every
      // statement uses IF NOT EXISTS, so anything that already exists is skipped instead of
      // raising an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Id is the whole primary key, so a second row with the same Id conflicts with the first.
        // How that conflict resolves depends on the insert strategy of the DAO that writes the
        // row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_image` (`Id` INTEGER NOT NULL, `image` TEXT NOT NULL, `title` TEXT NOT NULL, `createDate` TEXT NOT NULL, PRIMARY KEY(`Id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_image_story` (`Id` INTEGER NOT NULL, `image` TEXT NOT NULL, `title` TEXT NOT NULL, `isShow` INTEGER NOT NULL, `createDate` TEXT NOT NULL, `expiresDate` TEXT NOT NULL, PRIMARY KEY(`Id`))")
        // AUTOINCREMENT lets SQLite assign Id when none is given and keeps it from reusing the Id
        // of a deleted row. The other tbl_ tables declare their Id without it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_chat_bot_gpt` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` TEXT NOT NULL, `text` TEXT NOT NULL, `image` TEXT NOT NULL, `categoryTitle` TEXT NOT NULL, `role` TEXT NOT NULL, `animal_name` TEXT NOT NULL, `lang` TEXT NOT NULL, `with_voice` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_video` (`Id` INTEGER NOT NULL, `video` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `title` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `createDate` TEXT NOT NULL, PRIMARY KEY(`Id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_audio` (`Id` INTEGER NOT NULL, `audio` TEXT NOT NULL, `cover` TEXT NOT NULL, `title` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `createDate` TEXT NOT NULL, PRIMARY KEY(`Id`))")
        // lastMessage is the only nullable column in this table. The DEFAULT clause lets a row
        // inserted without animalId still satisfy NOT NULL, and onValidateSchema expects exactly
        // the same default text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_chats` (`chatId` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastMessage` TEXT, `hasImage` INTEGER NOT NULL, `animalId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`chatId`))")
        // Non-unique index, so many chats may share one animalId. Queries that filter on animalId
        // can use it instead of scanning the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ai_chats_animalId` ON `ai_chats` (`animalId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_messages` (`messageId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `imageBase64` TEXT, `imagePath` TEXT, `imageMimeType` TEXT, `isError` INTEGER NOT NULL, PRIMARY KEY(`messageId`), FOREIGN KEY(`chatId`) REFERENCES `ai_chats`(`chatId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the foreign-key column, so cascading deletes and per-chat lookups can find a
        // chat's messages without a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ai_messages_chatId` ON `ai_messages` (`chatId`)")
        // Queries that filter or sort messages on createdAt can use this index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ai_messages_createdAt` ON `ai_messages` (`createdAt`)")
        // operationId is a plain INTEGER primary key without AUTOINCREMENT, so a row is keyed by
        // the id the caller supplies. localImagePath, mimeType and imageExpiresAtUtc may be null,
        // while remoteImageUrl may not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_image_history` (`operationId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `remoteImageUrl` TEXT NOT NULL, `localImagePath` TEXT, `mimeType` TEXT, `imageExpiresAtUtc` TEXT, `createdAt` INTEGER NOT NULL, `chargedAmount` INTEGER NOT NULL, `balanceAfter` INTEGER NOT NULL, PRIMARY KEY(`operationId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ai_image_history_createdAt` ON `ai_image_history` (`createdAt`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps the master table at a single row with this fixed id; running it
        // again overwrites that row instead of adding one. Room reads the stored hash on later
        // opens to detect a schema that no longer matches.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62ac922f70ff69c3917ae319679bf285')")
      }

      // Drops the eight app tables, and SQLite removes each table's indexes along with it.
      // room_master_table is not dropped; the next createAllTables overwrites its row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `tbl_image`")
        connection.execSQL("DROP TABLE IF EXISTS `tbl_image_story`")
        connection.execSQL("DROP TABLE IF EXISTS `tbl_chat_bot_gpt`")
        connection.execSQL("DROP TABLE IF EXISTS `tbl_video`")
        connection.execSQL("DROP TABLE IF EXISTS `tbl_audio`")
        connection.execSQL("DROP TABLE IF EXISTS `ai_chats`")
        connection.execSQL("DROP TABLE IF EXISTS `ai_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `ai_image_history`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // foreign_keys is a per-connection SQLite setting that is off by default. The cascade from
      // ai_chats to ai_messages and the chatId check take effect only once it is on.
      // internalInitInvalidationTracker then sets up the tracker built by
      // createInvalidationTracker on this connection.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Runs before migration steps: dropFtsSyncTriggers removes any Room FTS sync triggers found
      // in the file.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with read(connection,
      // name), which inspects the live table's columns, foreign keys and indexes. The first table
      // that differs ends the check with a false result, and tables after it are not examined.
      // Only when all eight match is the result true with no message.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsImage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are the name, the declared type, the not-null flag, the position in the
        // primary key (1 for the only key column, 0 for the rest), the default value and
        // createdFrom. Each must agree with the CREATE statement for equals to succeed.
        _columnsImage.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null, 1))
        _columnsImage.put("image", TableInfo.Column("image", "TEXT", true, 0, null, 1))
        _columnsImage.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsImage.put("createDate", TableInfo.Column("createDate", "TEXT", true, 0, null, 1))
        val _foreignKeysImage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Both sets are empty, so tbl_image is expected to have no foreign keys and no indexes.
        val _indicesImage: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoImage: TableInfo = TableInfo("tbl_image", _columnsImage, _foreignKeysImage,
            _indicesImage)
        val _existingImage: TableInfo = read(connection, "tbl_image")
        // equals compares the table name, columns, foreign keys and indexes. On a mismatch, the
        // return below stops validation before tbl_image_story is checked, and Room rejects the
        // database.
        if (!_infoImage.equals(_existingImage)) {
          // trimMargin strips each line up to its bar. The message reads as the table and entity
          // name, a line with Expected: followed by the expected description, then a blank line,
          // then Found: followed by the live description.
          return RoomOpenDelegate.ValidationResult(false, """
              |tbl_image(com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelEntity).
              | Expected:
              |""".trimMargin() + _infoImage + """
              |
              | Found:
              |""".trimMargin() + _existingImage)
        }
        // Same pattern for tbl_image_story: six non-null columns, with Id as the only key column.
        val _columnsImageStory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImageStory.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null, 1))
        _columnsImageStory.put("image", TableInfo.Column("image", "TEXT", true, 0, null, 1))
        _columnsImageStory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsImageStory.put("isShow", TableInfo.Column("isShow", "INTEGER", true, 0, null, 1))
        _columnsImageStory.put("createDate", TableInfo.Column("createDate", "TEXT", true, 0, null,
            1))
        _columnsImageStory.put("expiresDate", TableInfo.Column("expiresDate", "TEXT", true, 0, null,
            1))
        val _foreignKeysImageStory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesImageStory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoImageStory: TableInfo = TableInfo("tbl_image_story", _columnsImageStory,
            _foreignKeysImageStory, _indicesImageStory)
        val _existingImageStory: TableInfo = read(connection, "tbl_image_story")
        if (!_infoImageStory.equals(_existingImageStory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tbl_image_story(com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStoryEntity).
              | Expected:
              |""".trimMargin() + _infoImageStory + """
              |
              | Found:
              |""".trimMargin() + _existingImageStory)
        }
        // The expected Id column records only type, not-null flag and key position. The
        // AUTOINCREMENT keyword from the CREATE statement is not one of the values compared here.
        val _columnsChatBot: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatBot.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null, 1))
        _columnsChatBot.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 0, null, 1))
        _columnsChatBot.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsChatBot.put("image", TableInfo.Column("image", "TEXT", true, 0, null, 1))
        _columnsChatBot.put("categoryTitle", TableInfo.Column("categoryTitle", "TEXT", true, 0,
            null, 1))
        _columnsChatBot.put("role", TableInfo.Column("role", "TEXT", true, 0, null, 1))
        _columnsChatBot.put("animal_name", TableInfo.Column("animal_name", "TEXT", true, 0, null, 1))
        _columnsChatBot.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, 1))
        _columnsChatBot.put("with_voice", TableInfo.Column("with_voice", "INTEGER", true, 0, null,
            1))
        val _foreignKeysChatBot: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatBot: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatBot: TableInfo = TableInfo("tbl_chat_bot_gpt", _columnsChatBot,
            _foreignKeysChatBot, _indicesChatBot)
        val _existingChatBot: TableInfo = read(connection, "tbl_chat_bot_gpt")
        if (!_infoChatBot.equals(_existingChatBot)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tbl_chat_bot_gpt(com.jalvotia.entertainment.kids_animal.chat.ChatBotEntity).
              | Expected:
              |""".trimMargin() + _infoChatBot + """
              |
              | Found:
              |""".trimMargin() + _existingChatBot)
        }
        // Same pattern for tbl_video. durationMs is expected as INTEGER and createDate as TEXT,
        // both non-null.
        val _columnsVideo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVideo.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null, 1))
        _columnsVideo.put("video", TableInfo.Column("video", "TEXT", true, 0, null, 1))
        _columnsVideo.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1))
        _columnsVideo.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsVideo.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, null, 1))
        _columnsVideo.put("createDate", TableInfo.Column("createDate", "TEXT", true, 0, null, 1))
        val _foreignKeysVideo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVideo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVideo: TableInfo = TableInfo("tbl_video", _columnsVideo, _foreignKeysVideo,
            _indicesVideo)
        val _existingVideo: TableInfo = read(connection, "tbl_video")
        if (!_infoVideo.equals(_existingVideo)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tbl_video(com.jalvotia.entertainment.kids_animal.kotlin.explore.VideoModelEntity).
              | Expected:
              |""".trimMargin() + _infoVideo + """
              |
              | Found:
              |""".trimMargin() + _existingVideo)
        }
        // tbl_audio mirrors tbl_video, with audio and cover columns in place of video and
        // thumbnail.
        val _columnsAudio: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAudio.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null, 1))
        _columnsAudio.put("audio", TableInfo.Column("audio", "TEXT", true, 0, null, 1))
        _columnsAudio.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null, 1))
        _columnsAudio.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsAudio.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, null, 1))
        _columnsAudio.put("createDate", TableInfo.Column("createDate", "TEXT", true, 0, null, 1))
        val _foreignKeysAudio: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAudio: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAudio: TableInfo = TableInfo("tbl_audio", _columnsAudio, _foreignKeysAudio,
            _indicesAudio)
        val _existingAudio: TableInfo = read(connection, "tbl_audio")
        if (!_infoAudio.equals(_existingAudio)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tbl_audio(com.jalvotia.entertainment.kids_animal.kotlin.explore.AudioModelEntity).
              | Expected:
              |""".trimMargin() + _infoAudio + """
              |
              | Found:
              |""".trimMargin() + _existingAudio)
        }
        val _columnsAiChats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAiChats.put("chatId", TableInfo.Column("chatId", "TEXT", true, 1, null, 1))
        _columnsAiChats.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, 1))
        _columnsAiChats.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsAiChats.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsAiChats.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1))
        _columnsAiChats.put("lastMessage", TableInfo.Column("lastMessage", "TEXT", false, 0, null,
            1))
        _columnsAiChats.put("hasImage", TableInfo.Column("hasImage", "INTEGER", true, 0, null, 1))
        // The default is given as the SQL text of the DEFAULT clause, quotes included. Changing
        // the DEFAULT in createAllTables without changing this string makes freshly created files
        // fail validation.
        _columnsAiChats.put("animalId", TableInfo.Column("animalId", "TEXT", true, 0, "''", 1))
        val _foreignKeysAiChats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiChats: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index must match the created one in name, uniqueness (false), column list
        // and ASC order.
        _indicesAiChats.add(TableInfo.Index("index_ai_chats_animalId", false,
            listOf("animalId"), listOf("ASC")))
        val _infoAiChats: TableInfo = TableInfo("ai_chats", _columnsAiChats, _foreignKeysAiChats,
            _indicesAiChats)
        val _existingAiChats: TableInfo = read(connection, "ai_chats")
        if (!_infoAiChats.equals(_existingAiChats)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ai_chats(com.jalvotia.entertainment.kids_animal.chat.ai.AiChatEntity).
              | Expected:
              |""".trimMargin() + _infoAiChats + """
              |
              | Found:
              |""".trimMargin() + _existingAiChats)
        }
        val _columnsAiMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAiMessages.put("messageId", TableInfo.Column("messageId", "TEXT", true, 1, null, 1))
        _columnsAiMessages.put("chatId", TableInfo.Column("chatId", "TEXT", true, 0, null, 1))
        _columnsAiMessages.put("role", TableInfo.Column("role", "TEXT", true, 0, null, 1))
        _columnsAiMessages.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
        _columnsAiMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        _columnsAiMessages.put("imageBase64", TableInfo.Column("imageBase64", "TEXT", false, 0,
            null, 1))
        _columnsAiMessages.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, 1))
        _columnsAiMessages.put("imageMimeType", TableInfo.Column("imageMimeType", "TEXT", false, 0,
            null, 1))
        _columnsAiMessages.put("isError", TableInfo.Column("isError", "INTEGER", true, 0, null, 1))
        val _foreignKeysAiMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns. CASCADE and NO ACTION here mirror the CREATE
        // statement for ai_messages.
        _foreignKeysAiMessages.add(TableInfo.ForeignKey("ai_chats", "CASCADE", "NO ACTION",
            listOf("chatId"), listOf("chatId")))
        val _indicesAiMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both ai_messages indexes are expected, under exactly the names used in createAllTables.
        _indicesAiMessages.add(TableInfo.Index("index_ai_messages_chatId", false,
            listOf("chatId"), listOf("ASC")))
        _indicesAiMessages.add(TableInfo.Index("index_ai_messages_createdAt", false,
            listOf("createdAt"), listOf("ASC")))
        val _infoAiMessages: TableInfo = TableInfo("ai_messages", _columnsAiMessages,
            _foreignKeysAiMessages, _indicesAiMessages)
        val _existingAiMessages: TableInfo = read(connection, "ai_messages")
        if (!_infoAiMessages.equals(_existingAiMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ai_messages(com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageEntity).
              | Expected:
              |""".trimMargin() + _infoAiMessages + """
              |
              | Found:
              |""".trimMargin() + _existingAiMessages)
        }
        val _columnsAiImageHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // operationId is the only key column. Of the ten columns, only localImagePath, mimeType
        // and imageExpiresAtUtc are expected to be nullable.
        _columnsAiImageHistory.put("operationId", TableInfo.Column("operationId", "INTEGER", true, 1,
            null, 1))
        _columnsAiImageHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsAiImageHistory.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
        _columnsAiImageHistory.put("remoteImageUrl", TableInfo.Column("remoteImageUrl", "TEXT", true,
            0, null, 1))
        _columnsAiImageHistory.put("localImagePath", TableInfo.Column("localImagePath", "TEXT",
            false, 0, null, 1))
        _columnsAiImageHistory.put("mimeType", TableInfo.Column("mimeType", "TEXT", false, 0, null, 1))
        _columnsAiImageHistory.put("imageExpiresAtUtc", TableInfo.Column("imageExpiresAtUtc", "TEXT",
            false, 0, null, 1))
        _columnsAiImageHistory.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        _columnsAiImageHistory.put("chargedAmount", TableInfo.Column("chargedAmount", "INTEGER", true,
            0, null, 1))
        _columnsAiImageHistory.put("balanceAfter", TableInfo.Column("balanceAfter", "INTEGER", true,
            0, null, 1))
        val _foreignKeysAiImageHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiImageHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAiImageHistory.add(TableInfo.Index("index_ai_image_history_createdAt", false,
            listOf("createdAt"), listOf("ASC")))
        val _infoAiImageHistory: TableInfo = TableInfo("ai_image_history", _columnsAiImageHistory,
            _foreignKeysAiImageHistory, _indicesAiImageHistory)
        val _existingAiImageHistory: TableInfo = read(connection, "ai_image_history")
        if (!_infoAiImageHistory.equals(_existingAiImageHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ai_image_history(com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoAiImageHistory + """
              |
              | Found:
              |""".trimMargin() + _existingAiImageHistory)
        }
        // Reached only after all eight tables have matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker is given the eight table names that observers and DAO queries can watch, and a
   * write to any of them marks that table as changed. The empty maps mean no FTS shadow tables and
   * no views are mapped to base tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_image", "tbl_image_story",
        "tbl_chat_bot_gpt", "tbl_video", "tbl_audio", "ai_chats", "ai_messages",
        "ai_image_history")
  }

  /**
   * Passes the same eight table names to the base class's performClear. A table left out of this
   * list keeps its rows when clearAllTables is called.
   */
  public override fun clearAllTables() {
    super.performClear(false, "tbl_image", "tbl_image_story", "tbl_chat_bot_gpt", "tbl_video",
        "tbl_audio", "ai_chats", "ai_messages", "ai_image_history")
  }

  /**
   * For each DAO interface, this lists the converter classes its implementation reports needing.
   * Room uses the map to check that those converters are supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ImageDao::class, ImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImageStoryDao::class, ImageStoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatBotGptDao::class, ChatBotGptDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AiChatDao::class, AiChatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AiMessageDao::class, AiMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VideoDao::class, VideoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AudioDao::class, AudioDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AiImageHistoryDao::class, AiImageHistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the lazy value: the first call constructs the DAO, and every later call
   * returns that same object.
   */
  public override fun getImageDao(): ImageDao = imageDao.value

  public override fun getImageStoryDao(): ImageStoryDao = imageStoryDao.value

  public override fun getChatBotGptDao(): ChatBotGptDao = chatBotGptDao.value

  public override fun getAiChatDao(): AiChatDao = aiChatDao.value

  public override fun getAiMessageDao(): AiMessageDao = aiMessageDao.value

  public override fun getVideoDao(): VideoDao = videoDao.value

  public override fun getAudioDao(): AudioDao = audioDao.value

  /**
   * Last of the eight getters; it follows the same first-call construction as the others.
   */
  public override fun getAiImageHistoryDao(): AiImageHistoryDao = aiImageHistoryDao.value
}
