/*
 * Progress API kinds with numeric ids; None uses -1, and ids skip 1.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep

@Keep
enum class ProgressApiType(var id: Long) {
    MAIN(id = 0),
    CUSTOM(id = 2),
    None(id = -1)
}
