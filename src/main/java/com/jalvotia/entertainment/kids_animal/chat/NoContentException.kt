/*
 * Signals a successful response with no body; the default message embeds statusCode, so 204 gives
 * "...code (204)...".
 */
package com.jalvotia.entertainment.kids_animal.chat

class NoContentException(
    val statusCode: Int,
    override val message: String = "The server has successfully fulfilled the request with the code ($statusCode) " +
            "and that there is no additional content to send in the response payload body."
) :
    Throwable(
        message
    )
