/*
 * Converts ChatBotModel to and from a JSON object whose keys partly differ from the property
 * names, such as text for message and animal_name for animalName. Reading matches each key against
 * a fixed option list, collects values in locals and records in a bit mask which constructor
 * parameters that have defaults were present. When all of them were present the primary
 * constructor is called; otherwise a reflected constructor taking the mask applies the defaults,
 * and that constructor is cached in a shared field. Writing emits all nine keys in a fixed order.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused")
class ChatBotModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatBotModel>() {

    /**
     * Holds the reflected constructor, filled on the first read that needs defaults; Volatile
     * makes the write visible to other threads, and a race between threads only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChatBotModel>? = null

    /**
     * The position of each key here is the index selectName returns, so reordering this list means
     * renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "id",
        "categoryTitle",
        "animal_name",
        "lang",
        "with_voice",
        "categoryId",
        "text",
        "image",
        "role"
    )

    private val idAdapter = moshi.adapter<Long>(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "id"
    )

    /**
     * One string adapter reads and writes all seven string properties; the name passed last is
     * only the one Moshi uses if it reports a lookup failure.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "categoryTitle"
    )

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "withVoice"
    )

    /**
     * A key present with a JSON null throws at once, a missing required key throws after the
     * object is closed, and for a duplicate key the last value wins.
     */
    override fun fromJson(reader: JsonReader): ChatBotModel {

        // These starting values are placeholders: whether id or withVoice keeps them is decided by
        // the mask bits, since an unread parameter gets the class default instead.
        var id = 0L
        var categoryTitle: String? = null
        var animalName: String? = null
        var lang: String? = null
        var withVoice = false
        var categoryId: String? = null
        var message: String? = null
        var image: String? = null
        var role: String? = null

        // A cleared bit marks a parameter read from JSON, so its default value is not used
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bit n stands for constructor parameter n, so id clears 0x1, categoryTitle
                    // 0x2, lang 0x8 and withVoice 0x10; the required parameters never touch the
                    // mask.
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    categoryTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "categoryTitle",
                            "categoryTitle",
                            reader
                        )
                    mask = mask and 0x2.inv()
                }

                // Parameter 2 has no default, so bit 0x4 stays set and this value is only checked
                // for presence at the end.
                2 -> animalName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "animalName",
                        "animal_name",
                        reader
                    )

                3 -> {
                    lang = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lang", "lang", reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    withVoice = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "withVoice",
                            "with_voice",
                            reader
                        )
                    mask = mask and 0x10.inv()
                }

                5 -> categoryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "categoryId",
                        "categoryId",
                        reader
                    )

                6 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "message",
                        "text",
                        reader
                    )

                7 -> image = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)

                8 -> role = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)

                -1 -> {
                    // selectName returns -1 for a key not in options; both the name and its value
                    // are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Clearing 0x1, 0x2, 0x8 and 0x10 from -1 gives -1 - 27 = -28, so this branch runs only
        // when all four defaulted fields were read, which is why the casts below cannot fail.
        if (mask == -28) {
            return ChatBotModel(
                id = id,
                categoryTitle = categoryTitle as String,
                animalName = animalName
                    ?: throw Util.missingProperty(
                        "animalName",
                        "animal_name",
                        reader
                    ),
                lang = lang as String,
                withVoice = withVoice,
                categoryId = categoryId
                    ?: throw Util.missingProperty(
                        "categoryId",
                        "categoryId",
                        reader
                    ),
                message = message
                    ?: throw Util.missingProperty(
                        "message",
                        "text",
                        reader
                    ),
                image = image
                    ?: throw Util.missingProperty("image", "image", reader),
                role = role
                    ?: throw Util.missingProperty("role", "role", reader)
            )
        }

        // Defaults are needed: go through the synthetic constructor that applies them
        val constructor = constructorRef
            ?: ChatBotModel::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // The mask tells this constructor which of the four defaulted arguments to replace, so a
        // null categoryTitle or lang passed here is discarded; the trailing null fills the marker
        // parameter.
        return constructor.newInstance(
            id,
            categoryTitle,
            animalName
                ?: throw Util.missingProperty(
                    "animalName",
                    "animal_name",
                    reader
                ),
            lang,
            withVoice,
            categoryId
                ?: throw Util.missingProperty(
                    "categoryId",
                    "categoryId",
                    reader
                ),
            message
                ?: throw Util.missingProperty(
                    "message",
                    "text",
                    reader
                ),
            image
                ?: throw Util.missingProperty("image", "image", reader),
            role
                ?: throw Util.missingProperty("role", "role", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatBotModel?) {

        // Null is rejected rather than written; wrapping this adapter with nullSafe is the way to
        // accept it.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("categoryTitle")
        stringAdapter.toJson(writer, value_.categoryTitle)

        writer.name("animal_name")
        stringAdapter.toJson(writer, value_.animalName)

        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)

        writer.name("with_voice")
        booleanAdapter.toJson(writer, value_.withVoice)

        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)

        // The message property goes out under the key text, matching the key fromJson reads it
        // from.
        writer.name("text")
        stringAdapter.toJson(writer, value_.message)

        writer.name("image")
        stringAdapter.toJson(writer, value_.image)

        writer.name("role")
        stringAdapter.toJson(writer, value_.role)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(ChatBotModel)"
}
