/*
 * Reads and writes PlansResult as a JSON object. fromJson walks the keys, hands each value to a
 * child adapter taken from the supplied Moshi instance, and builds the result only after both
 * fields are seen. toJson always writes market, then plans.
 */
package subscription.dialogPlans

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlansResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlansResult>() {
  /**
   * selectName returns 0 for "market" and 1 for "plans", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("market", "plans")

  private val marketAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "market")

  private val plansAdapter: JsonAdapter<List<PlansResult.Plan>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlansResult.Plan::class.java),
      emptySet(), "plans")

  override fun fromJson(reader: JsonReader): PlansResult {
    var market: String? = null
    var plans: List<PlansResult.Plan>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. An explicit JSON null throws here at once,
        // while an absent key is reported only after the loop.
        0 -> market = marketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("market", "market",
            reader)
        1 -> plans = plansAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plans", "plans",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlansResult(
        market = market ?: throw Util.missingProperty("market", "market", reader),
        plans = plans ?: throw Util.missingProperty("plans", "plans", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlansResult?) {
    // Nullable values need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("market")
    marketAdapter.toJson(writer, value_.market)
    writer.name("plans")
    plansAdapter.toJson(writer, value_.plans)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PlansResult").append(')') }
}
