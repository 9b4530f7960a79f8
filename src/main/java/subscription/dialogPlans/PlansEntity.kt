/*
 * Room table row describing a purchasable plan, keyed by planId, with its pricing, request counts,
 * wallet credit, display texts and store identifiers.
 */
package subscription.dialogPlans

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keep stops code shrinking from renaming or removing the class and its fields.
 */
@Keep
@Entity
data class PlansEntity(
    @ColumnInfo
    @PrimaryKey
    val planId: Int,
    @ColumnInfo
    val badge: String,
    @ColumnInfo
    val baseRequests: Int,
    @ColumnInfo
    val giftRequests: Int,
    @ColumnInfo
    val isRecommended: Boolean,
    @ColumnInfo
    val market: String,
    @ColumnInfo
    val priceToman: Int,
    @ColumnInfo
    val sku: String,
    @ColumnInfo
    val subtitle: String,
    @ColumnInfo
    val title: String,
    @ColumnInfo
    val totalRequests: Int,
    @ColumnInfo
    val walletCredit: Int,
    @ColumnInfo
    val imageUrl: String
)
