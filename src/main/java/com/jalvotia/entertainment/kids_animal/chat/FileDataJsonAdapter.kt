/*
 * Converts FileData to and from a JSON object whose keys mimeType and data are both required
 * strings. fromJson keeps both values in local variables while it scans the object. It builds
 * FileData only after endObject, so a missing key is reported only once the whole object has been
 * read. toJson writes both keys in a fixed order and refuses a null value.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FileDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FileData>() {
    /**
     * The position in this list is what selectName returns: 0 for mimeType, 1 for data and -1 for
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mimeType", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "mimeType"
    )

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("FileData").append(')')
    }

    override fun fromJson(reader: JsonReader): FileData {
        var mimeType: String? = null
        var data: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // later with missingProperty; if a key appears twice, the later value wins.
                0 -> mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mimeType", "mimeType", reader
                )
                1 -> data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "data", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return FileData(
            mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: FileData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mimeType")
        stringAdapter.toJson(writer, value.mimeType)

        writer.name("data")
        stringAdapter.toJson(writer, value.data)

        writer.endObject()
    }
}
