/*
 * Converts ChatBotRequestHistory to and from JSON with keys such as animal_name, chat_history and
 * chat_id. Reading fills locals from matched keys and then calls the constructor directly; lang
 * and withVoice start at the class's own defaults, so no mask is needed. message, animal_name and
 * chat_history must be present and non-null, while chat_id and file may be null or absent. Writing
 * emits all seven keys in a fixed order.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused")
class ChatBotRequestHistoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatBotRequestHistory>() {

    private val options = JsonReader.Options.of(
        "message",
        "animal_name",
        "lang",
        "with_voice",
        "chat_history",
        "chat_id",
        "file"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "message"
    )

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "withVoice"
    )

    /**
     * Builds the type List<ChatBotModel> so Moshi resolves the adapter for ChatBotModel elements
     * and wraps it in a list adapter.
     */
    private val chatHistoryAdapter = moshi.adapter<List<ChatBotModel>>(
        Types.newParameterizedType(
            List::class.java,
            ChatBotModel::class.java
        ),
        emptySet(),
        "chatHistory"
    )

    /**
     * Requested as String?, and its read result is assigned without a null check, so a JSON null
     * for chat_id stays null.
     */
    private val chatIdAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "chatId"
    )

    private val fileAdapter = moshi.adapter<FileData?>(
        FileData::class.java,
        emptySet(),
        "file"
    )

    override fun fromJson(reader: JsonReader): ChatBotRequestHistory {

        var message: String? = null
        var animalName: String? = null
        // Absent lang or with_voice keys leave these values, which equal the class defaults "fa"
        // and false, so the plain constructor gives the same result.
        var lang = "fa"
        var withVoice = false
        var chatHistory: List<ChatBotModel>? = null
        var chatId: String? = null
        var file: FileData? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)

                1 -> animalName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("animalName", "animal_name", reader)

                2 -> lang = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lang", "lang", reader)

                3 -> withVoice = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("withVoice", "with_voice", reader)

                4 -> chatHistory = chatHistoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chatHistory", "chat_history", reader)

                5 -> chatId = chatIdAdapter.fromJson(reader)

                6 -> file = fileAdapter.fromJson(reader)

                -1 -> {
                    // Keys outside options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Required properties missing from the JSON throw here, after endObject, with the reader
        // passed for the error location.
        return ChatBotRequestHistory(
            message = message
                ?: throw Util.missingProperty("message", "message", reader),
            animalName = animalName
                ?: throw Util.missingProperty("animalName", "animal_name", reader),
            lang = lang,
            withVoice = withVoice,
            chatHistory = chatHistory
                ?: throw Util.missingProperty("chatHistory", "chat_history", reader),
            chatId = chatId,
            file = file
        )
    }

    /**
     * Null is rejected rather than written; every key, including the optional ones, is written in
     * a fixed order through its own adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ChatBotRequestHistory?) {

        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("message")
        stringAdapter.toJson(writer, value_.message)

        writer.name("animal_name")
        stringAdapter.toJson(writer, value_.animalName)

        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)

        writer.name("with_voice")
        booleanAdapter.toJson(writer, value_.withVoice)

        writer.name("chat_history")
        chatHistoryAdapter.toJson(writer, value_.chatHistory)

        // chat_id and file are handed to their adapters even when they are null.
        writer.name("chat_id")
        chatIdAdapter.toJson(writer, value_.chatId)

        writer.name("file")
        fileAdapter.toJson(writer, value_.file)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(ChatBotRequestHistory)"
}
