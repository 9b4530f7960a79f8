/*
 * Room row for table tbl_image_story, keyed by id in column Id; both dates are stored as text, and
 * Room stores the Boolean isShow as an integer.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "tbl_image_story")
data class ImageModelStoryEntity(
    @PrimaryKey @ColumnInfo(name = "Id") val id: Long,
    @ColumnInfo val image: String,
    @ColumnInfo val title: String,
    @ColumnInfo val isShow: Boolean,
    @ColumnInfo val createDate: String,
    @ColumnInfo val expiresDate: String
)
