/*
 * How a message is shown; each @Json name equals its constant, so JSON "Toast" maps to Toast.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
enum class ShowMessageType {
    @Json(name = "Dialog")
    Dialog,

    @Json(name = "Toast")
    Toast,

    @Json(name = "SnackBar")
    SnackBar,

    @Json(name = "None")
    None
}
