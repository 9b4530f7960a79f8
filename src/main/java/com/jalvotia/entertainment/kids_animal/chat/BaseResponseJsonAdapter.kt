/*
 * Reads and writes BaseResponse<T> with Moshi, in the form of a generated adapter. The type
 * argument for T arrives in types, and the per-field adapters are looked up once at construction.
 * fromJson matches keys through Options, and toJson always writes both keys.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class BaseResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<BaseResponse<T>>() {

    init {
        // Exactly one type is required, the argument for T. For example, BaseResponse<String>
        // passes an array holding String.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * The index order here matches the when branches below: 0 is Message and 1 is Data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Message", "Data")

    private val messageAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val dataAdapter: JsonAdapter<T?> =
        moshi.adapter(types[0], emptySet(), "data")

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        reader.beginObject()
        var message: String? = null
        var data: T? = null
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped with its value. A missing key leaves null,
            // and a repeated key keeps the last value.
            when (reader.selectName(options)) {
                0 -> message = messageAdapter.fromJson(reader)
                1 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BaseResponse(message, data)
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse<T>?) {
        if (value_ == null) {
            // A null top-level value is rejected; a nullSafe wrapper is needed to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("Data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(34).append("GeneratedJsonAdapter(").append("BaseResponse").append(')').toString()
}
