/*
 * Declares the app's Room database of eight entity tables at schema version 8, stored in the file
 * "db_image", and hands out one shared instance. getDatabase builds that instance lazily under a
 * lock, then returns it on every later call. On an older file, Room runs the registered migrations
 * in sequence to reach version 8. Migrations 5 to 8 are defined here as raw SQL, and they must
 * produce exactly the tables, columns and indexes the entities describe.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.jalvotia.entertainment.kids_animal.chat.ChatBotEntity
import com.jalvotia.entertainment.kids_animal.chat.ChatBotGptDao
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatDao
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatEntity
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageDao
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageEntity
import com.jalvotia.entertainment.kids_animal.chat.ai.AiTypeConverters
import com.jalvotia.entertainment.kids_animal.chat.di.migration1To2
import com.jalvotia.entertainment.kids_animal.chat.di.migration2To3
import com.jalvotia.entertainment.kids_animal.chat.di.migration3To4
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryDao
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.AudioModelEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStoryEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.VideoModelEntity

/**
 * Adding or changing an entity means raising version and adding a matching migration; exportSchema
 * = false means no schema file is written.
 */
@Database(
    entities = [ImageModelEntity::class, ImageModelStoryEntity::class, ChatBotEntity::class,
        VideoModelEntity::class, AudioModelEntity::class, AiChatEntity::class,
        AiMessageEntity::class, AiImageHistoryEntity::class],
    version = 8,
    exportSchema = false
)
/**
 * AiTypeConverters apply to every entity and DAO in this database.
 */
@TypeConverters(AiTypeConverters::class)
abstract class MainDatabase : RoomDatabase() {

    /**
     * Room's generated subclass implements these getters to return the DAO implementations.
     */
    abstract fun getImageDao(): ImageDao
    abstract fun getAudioDao(): AudioDao
    abstract fun getVideoDao(): VideoDao
    abstract fun getChatBotGptDao(): ChatBotGptDao
    abstract fun getAiChatDao(): AiChatDao
    abstract fun getAiMessageDao(): AiMessageDao
    abstract fun getImageStoryDao(): ImageStoryDao
    abstract fun getAiImageHistoryDao(): AiImageHistoryDao

    companion object {
        /**
         * Volatile makes an instance published inside the synchronized block visible to other
         * threads' unlocked first read.
         */
        @JvmStatic
        @Volatile
        private var INSTANCE: MainDatabase? = null

        /**
         * Creates the two AI chat tables; the column types, nullability and keys must match the
         * entities, or Room's check on open fails.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS `ai_chats` (
                    `chatId` TEXT NOT NULL,
                    `sessionId` TEXT NOT NULL,
                    `title` TEXT NOT NULL,
                    `createdAt` INTEGER NOT NULL,
                    `updatedAt` INTEGER NOT NULL,
                    `lastMessage` TEXT,
                    `hasImage` INTEGER NOT NULL,
                    PRIMARY KEY(`chatId`)
                )
                """.trimIndent()
                )
                // The foreign key declares that deleting an ai_chats row also deletes its
                // messages.
                db.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS `ai_messages` (
                    `messageId` TEXT NOT NULL,
                    `chatId` TEXT NOT NULL,
                    `role` TEXT NOT NULL,
                    `content` TEXT NOT NULL,
                    `createdAt` INTEGER NOT NULL,
                    `imageBase64` TEXT,
                    `imagePath` TEXT,
                    `imageMimeType` TEXT,
                    `isError` INTEGER NOT NULL,
                    PRIMARY KEY(`messageId`),
                    FOREIGN KEY(`chatId`)
                        REFERENCES `ai_chats`(`chatId`)
                        ON UPDATE NO ACTION
                        ON DELETE CASCADE
                )
                """.trimIndent()
                )
                db.execSQL(
                    """
                CREATE INDEX IF NOT EXISTS `index_ai_messages_chatId`
                ON `ai_messages` (`chatId`)
                """.trimIndent()
                )
                db.execSQL(
                    """
                CREATE INDEX IF NOT EXISTS `index_ai_messages_createdAt`
                ON `ai_messages` (`createdAt`)
                """.trimIndent()
                )
            }
        }

        val MIGRATION_6_7 = object: Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a default when adding a NOT NULL column, so existing chats get an
                // empty animalId.
                db.execSQL(
                """
                    ALTER TABLE `ai_chats`
                    ADD COLUMN `animalId` TEXT NOT NULL DEFAULT ''
                    """.trimIndent()
                )

                db.execSQL(
                    """
                    CREATE INDEX IF NOT EXISTS `index_ai_chats_animalId`
                    ON `ai_chats` (`animalId`)
                    """.trimIndent()
                )
            }
        }

        /**
         * Adds the image history table, keyed by operationId, with an index on createdAt.
         */
        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS `ai_image_history` (
                `operationId` INTEGER NOT NULL,
                `title` TEXT NOT NULL,
                `description` TEXT NOT NULL,
                `remoteImageUrl` TEXT NOT NULL,
                `localImagePath` TEXT,
                `mimeType` TEXT,
                `imageExpiresAtUtc` TEXT,
                `createdAt` INTEGER NOT NULL,
                `chargedAmount` INTEGER NOT NULL,
                `balanceAfter` INTEGER NOT NULL,
                PRIMARY KEY(`operationId`)
            )
            """.trimIndent()
                )

                db.execSQL(
                    """
            CREATE INDEX IF NOT EXISTS `index_ai_image_history_createdAt`
            ON `ai_image_history` (`createdAt`)
            """.trimIndent()
                )
            }
        }

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second check
         * inside synchronized stops two racing threads from both building.
         */
        fun getDatabase(context: Context): MainDatabase =
            INSTANCE ?: synchronized(this) {
                // applicationContext keeps the singleton from holding the caller's context. A
                // version-6 file runs 6→7 then 7→8, and with no fallback set, a version that has
                // no migration path fails to open.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    MainDatabase::class.java, "db_image")
                    .addMigrations(
                        migration1To2,
                        migration2To3,
                        migration3To4,
                        migration4To5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8)
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
