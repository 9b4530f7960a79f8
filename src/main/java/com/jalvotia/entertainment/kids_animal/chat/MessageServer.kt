/*
 * Server reply model that Moshi reads from ShowType, Status and Text. Absent keys default to
 * Toast, Error and an error text, and the transient offline flag is never serialized.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MessageServer(
    @Json(name = "ShowType")
    val showType: ShowMessageType? = ShowMessageType.Toast,
    @Json(name = "Status")
    val status: Status = Status.Error,
    @Json(name = "Text")
    val text: String = "Error Server",
    @Transient
    val offline: Boolean = false,
)
