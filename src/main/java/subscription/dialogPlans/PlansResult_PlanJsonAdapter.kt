/*
 * Converts one plan object between JSON and PlansResult.Plan with Moshi. Reading walks the
 * object's keys once and matches each against a fixed table of snake_case names. Each value goes
 * to a shared String, Int or Boolean adapter and is held in a nullable local. Only after the
 * object closes are all thirteen values checked and passed to the constructor. Writing emits the
 * same thirteen keys in the same order. Every field is required: a JSON null or a missing key
 * raises an error naming both the Kotlin property and the JSON key.
 */
package subscription.dialogPlans

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlansResult_PlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlansResult.Plan>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order. For example, "plan_id" is index 5, and inserting a name
     * shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("badge", "base_requests",
        "gift_requests", "is_recommended", "market", "plan_id", "price_toman", "sku", "subtitle",
        "title", "total_requests", "wallet_credit", "image_url")

    /**
     * One adapter serves all six string fields: badge, market, sku, subtitle, title and image_url.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "badge")

    /**
     * One adapter serves all six int fields: base, gift and total requests, plan_id, price_toman
     * and wallet_credit.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "baseRequests")

    /**
     * Used only for is_recommended.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isRecommended")

    /**
     * Locals start null so that, after the loop, null means the key never appeared. A key repeated
     * in the JSON simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PlansResult.Plan {
        var badge: String? = null
        var baseRequests: Int? = null
        var giftRequests: Int? = null
        var isRecommended: Boolean? = null
        var market: String? = null
        var planId: Int? = null
        var priceToman: Int? = null
        var sku: String? = null
        var subtitle: String? = null
        var title: String? = null
        var totalRequests: Int? = null
        var walletCredit: Int? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index, or returns -1 and leaves
            // an unknown name unread.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed; without skipValue the next loop pass would try to
                    // read the value as a name.
                    reader.skipValue()
                }

                0 -> {
                    // A key present with a JSON null is rejected here, before the missing-key
                    // check. So {"badge": null} and an absent badge produce different errors.
                    badge = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("badge",
                        "badge", reader)
                }

                1 -> {
                    baseRequests = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("baseRequests", "base_requests", reader)
                }

                2 -> {
                    giftRequests = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("giftRequests", "gift_requests", reader)
                }

                3 -> {
                    isRecommended = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isRecommended", "is_recommended", reader)
                }

                4 -> {
                    market = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("market",
                        "market", reader)
                }

                5 -> {
                    planId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId",
                        "plan_id", reader)
                }

                6 -> {
                    priceToman = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("priceToman", "price_toman", reader)
                }

                7 -> {
                    sku = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku", "sku",
                        reader)
                }

                8 -> {
                    subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
                        "subtitle", reader)
                }

                9 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }

                10 -> {
                    totalRequests = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalRequests", "total_requests", reader)
                }

                11 -> {
                    walletCredit = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("walletCredit", "wallet_credit", reader)
                }

                12 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("imageUrl", "image_url", reader)
                }
            }
        }
        // Closing the object before validating means a missing-key error is raised only after the
        // whole object, including unknown keys, has been consumed.
        reader.endObject()
        // Each elvis throw turns a never-seen key into an error. Arguments are evaluated in order,
        // so if both sku and title are missing, the error names sku.
        return PlansResult.Plan(
            badge = badge ?: throw Util.missingProperty("badge", "badge", reader),
            baseRequests = baseRequests ?: throw Util.missingProperty("baseRequests",
                "base_requests", reader),
            giftRequests = giftRequests ?: throw Util.missingProperty("giftRequests",
                "gift_requests", reader),
            isRecommended = isRecommended ?: throw Util.missingProperty("isRecommended",
                "is_recommended", reader),
            market = market ?: throw Util.missingProperty("market", "market", reader),
            planId = planId ?: throw Util.missingProperty("planId", "plan_id", reader),
            priceToman = priceToman ?: throw Util.missingProperty("priceToman", "price_toman",
                reader),
            sku = sku ?: throw Util.missingProperty("sku", "sku", reader),
            subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            totalRequests = totalRequests ?: throw Util.missingProperty("totalRequests",
                "total_requests", reader),
            walletCredit = walletCredit ?: throw Util.missingProperty("walletCredit",
                "wallet_credit", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader)
        )
    }

    /**
     * Writes every key with the same snake_case names and order as the options table. A key
     * renamed here must also be renamed there, or the output will no longer read back. A null plan
     * is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PlansResult.Plan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("badge")
        stringAdapter.toJson(writer, value_.badge)
        writer.name("base_requests")
        intAdapter.toJson(writer, value_.baseRequests)
        writer.name("gift_requests")
        intAdapter.toJson(writer, value_.giftRequests)
        writer.name("is_recommended")
        booleanAdapter.toJson(writer, value_.isRecommended)
        writer.name("market")
        stringAdapter.toJson(writer, value_.market)
        writer.name("plan_id")
        intAdapter.toJson(writer, value_.planId)
        writer.name("price_toman")
        intAdapter.toJson(writer, value_.priceToman)
        writer.name("sku")
        stringAdapter.toJson(writer, value_.sku)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("total_requests")
        intAdapter.toJson(writer, value_.totalRequests)
        writer.name("wallet_credit")
        intAdapter.toJson(writer, value_.walletCredit)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable label naming the Plan type, for example when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "PlansResult.Plan" + ")"
    }
}
