/*
 * Room row for table tbl_image, keyed by id in column Id; the other columns take their property
 * names.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "tbl_image")
data class ImageModelEntity(
    @PrimaryKey @ColumnInfo(name = "Id") val id: Long,
    @ColumnInfo val image: String,
    @ColumnInfo val title: String,
    @ColumnInfo val createDate: String
)
