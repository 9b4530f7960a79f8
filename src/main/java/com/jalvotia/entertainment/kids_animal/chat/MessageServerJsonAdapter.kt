/*
 * Moshi adapter for MessageServer that keeps the data class's default values. fromJson records
 * which of the three keys it has seen by clearing bits in mask. If all three were present it calls
 * the primary constructor; otherwise a cached reflective constructor lets Kotlin fill the missing
 * values from their defaults. toJson always writes all three keys in a fixed order.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageServerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageServer>() {
   private val options: JsonReader.Options = JsonReader.Options.of("ShowType", "Status", "Text")

   private val showMessageTypeAdapter: JsonAdapter<ShowMessageType?> =
      moshi.adapter(ShowMessageType::class.java, emptySet(), "showType")

   private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),

           "status")

   private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
           emptySet(), "text")

   @Volatile
   private var constructorRef: Constructor<MessageServer>? = null

   override fun toString(): String {
      return buildString(35) {
         append("GeneratedJsonAdapter(").append("MessageServer").append(')')
      }
   }

    override fun fromJson(reader: JsonReader): MessageServer {
        var showType: ShowMessageType? = null
        var status: Status? = null
        var text: String? = null
        // All bits start set, and bits 0, 1 and 2 are cleared when ShowType, Status or Text is
        // read; a bit that is still set tells the defaults constructor to use that parameter's
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike Status and Text, a JSON null is accepted here and kept as null
                    // instead of being replaced by the Toast default.
                    showType = showMessageTypeAdapter.fromJson(reader)
                    mask = mask and (1).inv()
                }
                1 -> {
                    status = statusAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "Status", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    text = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("text", "Text", reader)
                    mask = mask and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, which means every key was present; for example, JSON
        // with only Text gives -5, so ShowType and Status take their defaults.
        if (mask == -8) {
            return MessageServer(showType, status as Status, text as String)
        }

        // The defaults constructor is looked up once and stored in the volatile field; bit 3 for
        // offline stays set, so the false passed for it is replaced by its default.
        val constructorRef_ = constructorRef ?: MessageServer::class.java.getDeclaredConstructor(
                ShowMessageType::class.java, Status::class.java,
                String::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        return constructorRef_.newInstance(showType, status, text, false, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: MessageServer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ShowType")
        showMessageTypeAdapter.toJson(writer, value.showType)

        writer.name("Status")
        statusAdapter.toJson(writer, value.status)

        writer.name("Text")
        stringAdapter.toJson(writer, value.text)

        writer.endObject()
    }
}
