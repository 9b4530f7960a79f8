/*
 * Holds a parsed plans response: a market string plus a list of plans, each with its SKU, price,
 * request counts, wallet credit and display text, read from the snake_case JSON keys named on each
 * property.
 */
package subscription.dialogPlans

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PlansResult(
    @Json(name = "market") val market: String,
    @Json(name = "plans") val plans: List<Plan>
) {
    /**
     * Every Plan property is non-null with no default, so an object missing any of these keys, or
     * holding null for one, fails to parse instead of yielding a partial plan.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Plan(
        @Json(name = "badge") val badge: String,
        @Json(name = "base_requests") val baseRequests: Int,
        @Json(name = "gift_requests") val giftRequests: Int,
        @Json(name = "is_recommended") val isRecommended: Boolean,
        @Json(name = "market") val market: String,
        @Json(name = "plan_id") val planId: Int,
        @Json(name = "price_toman") val priceToman: Int,
        @Json(name = "sku") val sku: String,
        @Json(name = "subtitle") val subtitle: String,
        @Json(name = "title") val title: String,
        @Json(name = "total_requests") val totalRequests: Int,
        @Json(name = "wallet_credit") val walletCredit: Int,
        @Json(name = "image_url") val imageUrl: String

    )

}
