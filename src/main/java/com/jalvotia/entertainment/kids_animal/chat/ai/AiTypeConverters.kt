/*
 * Converts AiMessageRole to and from its enum name for Room; any unrecognised stored string
 * becomes USER instead of throwing.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import androidx.room.TypeConverter

class AiTypeConverters {
    @TypeConverter
    fun roleToString(role: AiMessageRole): String = role.name

    @TypeConverter
    fun stringToRole(value: String): AiMessageRole = try {
        AiMessageRole.valueOf(value)
    } catch (e: Exception) {
        AiMessageRole.USER
    }
}
