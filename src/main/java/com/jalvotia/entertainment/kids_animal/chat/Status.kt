/*
 * Result status read by Moshi; each JSON string matches its constant name exactly, such as
 * "Warning".
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
enum class Status {
	@Json(name = "Success")
	Success,

	@Json(name = "Error")
	Error,

	@Json(name = "Info")
	Info,

	@Json(name = "Warning")
	Warning,

	@Json(name = "Unknown")
	Unknown
}
