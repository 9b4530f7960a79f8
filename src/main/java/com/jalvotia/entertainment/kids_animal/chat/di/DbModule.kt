/*
 * Defines the Room migrations from schema version 1 to 4 and a Koin module that exposes one shared
 * MainDatabase. The 1→2 and 2→3 steps each add a table with CREATE TABLE IF NOT EXISTS. The 3→4
 * step rebuilds tbl_image and tbl_image_story: it copies rows into a new table, drops the old one
 * and renames the copy, because SQLite's ALTER TABLE cannot change a column's key or default
 * clauses.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * IF NOT EXISTS turns this step into a no-op when the chat table is already present; the DEFAULT
 * clauses fill categoryTitle, lang and with_voice when an insert leaves them out.
 */
val migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS `tbl_chat_bot_gpt` (
    `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    `categoryId` TEXT NOT NULL,
    `text` TEXT NOT NULL,
    `image` TEXT NOT NULL,
    `categoryTitle` TEXT NOT NULL DEFAULT '',
    `role` TEXT NOT NULL,
    `animal_name` TEXT NOT NULL,
    `lang` TEXT NOT NULL DEFAULT 'fa',
    `with_voice` INTEGER NOT NULL DEFAULT 0
)"""
        )
    }
}

/**
 * isShow defaults to 1 when an insert omits it, and AUTOINCREMENT assigns Id.
 */
val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS tbl_image_story (
    Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    image TEXT NOT NULL,
    title TEXT NOT NULL,
    isShow INTEGER NOT NULL DEFAULT 1,
    createDate TEXT NOT NULL,
    expiresDate TEXT NOT NULL
)"""
        )
    }
}

/**
 * Rebuilds both image tables in one step, and the new definitions drop the AUTOINCREMENT of the
 * earlier ones.
 */
val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        migrateImageTable(database)
        applyMigration3To4(database)
    }
}

// ─── Koin module ──────────────────────────────────────────────────────────────

val dbModule = module {
    single {
        MainDatabase.getDatabase(androidApplication())
    }
}
// ─── Migration helpers ────────────────────────────────────────────────────────

private fun applyMigration3To4(db: SupportSQLiteDatabase) {
    // Same columns as before, but Id is a plain PRIMARY KEY without AUTOINCREMENT and isShow has
    // no default.
    db.execSQL(
        """
            CREATE TABLE IF NOT EXISTS `tbl_image_story_new` (
                `Id` INTEGER NOT NULL,
                `image` TEXT NOT NULL,
                `title` TEXT NOT NULL,
                `isShow` INTEGER NOT NULL,
                `createDate` TEXT NOT NULL,
                `expiresDate` TEXT NOT NULL,
                PRIMARY KEY(`Id`)
            )
        """.trimIndent()
    )
    // Copies every row with its Id, so existing keys survive the rebuild.
    db.execSQL(
        """
            INSERT INTO `tbl_image_story_new` (
                `Id`,
                `image`,
                `title`,
                `isShow`,
                `createDate`,
                `expiresDate`
            )
            SELECT
                `Id`,
                `image`,
                `title`,
                `isShow`,
                `createDate`,
                `expiresDate`
            FROM `tbl_image_story`
        """.trimIndent()
    )

    // Drops the old table before the rename, because that name must be free first.
    db.execSQL(
        """
            DROP TABLE `tbl_image_story`
        """.trimIndent()
    )

    db.execSQL("""
            ALTER TABLE `tbl_image_story_new`
            RENAME TO `tbl_image_story`
        """.trimIndent())
}

/**
 * Rebuilds tbl_image with the same copy, drop and rename steps; tbl_image must already exist at
 * version 3, or the INSERT ... SELECT throws.
 */
private fun migrateImageTable(db: SupportSQLiteDatabase) {
    db.execSQL(
        """
            CREATE TABLE IF NOT EXISTS `tbl_image_new` (
                `Id` INTEGER NOT NULL,
                `image` TEXT NOT NULL,
                `title` TEXT NOT NULL,
                `createDate` TEXT NOT NULL,
                PRIMARY KEY(`Id`)
            )
        """.trimIndent()
    )

    db.execSQL(
        """
            INSERT INTO `tbl_image_new` (
                `Id`,
                `image`,
                `title`,
                `createDate`
            )
            SELECT
                `Id`,
                `image`,
                `title`,
                `createDate`
            FROM `tbl_image`
        """.trimIndent()
    )

    db.execSQL(
        """
            DROP TABLE `tbl_image`
        """.trimIndent()
    )

    db.execSQL("""
            ALTER TABLE `tbl_image_new`
            RENAME TO `tbl_image`
        """.trimIndent())
}
