/*
 * Lists the failures a chat request can report: five cases carry no data, HTTP errors keep the
 * status code, and server or unknown errors keep a message, which may be null.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

sealed class ZabanFlyAiError {
    data object EmptyPrompt : ZabanFlyAiError()
    data object ConnectionFailed : ZabanFlyAiError()
    data object EmptyResponse : ZabanFlyAiError()
    data object StreamReadFailed : ZabanFlyAiError()
    data object UnknownServerError : ZabanFlyAiError()
    data class HttpError(val code: Int) : ZabanFlyAiError()
    data class ServerMessage(val message: String) : ZabanFlyAiError()
    data class Unknown(val message: String?) : ZabanFlyAiError()
}
