/*
 * Room row for table tbl_audio with the same six fields as AudioModel; id is the primary key,
 * stored under column name Id, and the other fields use their property names.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "tbl_audio")
data class AudioModelEntity(
    @PrimaryKey @ColumnInfo(name = "Id") val id: Long,
    @ColumnInfo val audio: String,
    @ColumnInfo val cover: String,
    @ColumnInfo val title: String,
    @ColumnInfo val durationMs: Long,
    @ColumnInfo val createDate: String
)
