/*
 * Two message API kinds; @Keep stops R8 from removing or renaming them.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep

@Keep
enum class MessageApiType {
    MAIN,
    CUSTOM,
}
