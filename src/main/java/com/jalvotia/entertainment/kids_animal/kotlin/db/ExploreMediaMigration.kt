/*
 * Defines two Room schema migrations that add tables, one from version 4 to 5 and one from 5 to 6.
 * Every statement uses IF NOT EXISTS, so a table or index that is already present is left
 * unchanged. Column names, types, nullability and keys must match what Room expects for the
 * entities, or its schema check after migrating fails.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val migration4To5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {

        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `tbl_video` (
                `Id` INTEGER NOT NULL,
                `video` TEXT NOT NULL,
                `thumbnail` TEXT NOT NULL,
                `title` TEXT NOT NULL,
                `durationMs` INTEGER NOT NULL,
                `createDate` TEXT NOT NULL,
                PRIMARY KEY(`Id`)
            )
            """.trimIndent()
        )

        // These six columns match the ones AudioDao_Impl writes and reads.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `tbl_audio` (
                `Id` INTEGER NOT NULL,
                `audio` TEXT NOT NULL,
                `cover` TEXT NOT NULL,
                `title` TEXT NOT NULL,
                `durationMs` INTEGER NOT NULL,
                `createDate` TEXT NOT NULL,
                PRIMARY KEY(`Id`)
            )
            """.trimIndent()
        )

    }
}

internal val migration5To6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {

        db.execSQL("""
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
        """.trimIndent())

        // Each message belongs to a chat through chatId. Deleting a chat also deletes its messages
        // when SQLite enforces foreign keys. The image columns may be null.
        db.execSQL("""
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
        """.trimIndent())

        // The index names follow Room's index_table_column pattern, which its schema check
        // compares against.
        db.execSQL("""
            CREATE INDEX IF NOT EXISTS `index_ai_messages_chatId`
            ON `ai_messages` (`chatId`)
        """.trimIndent())

        db.execSQL("""
            CREATE INDEX IF NOT EXISTS `index_ai_messages_createdAt`
            ON `ai_messages` (`createdAt`)
        """.trimIndent())

    }
}
