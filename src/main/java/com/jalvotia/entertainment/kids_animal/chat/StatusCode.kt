package com.jalvotia.entertainment.kids_animal.chat

/**
 * HTTP status of a response, as NetworkResponse reports it; a code not listed is Unknown.
 */
enum class StatusCode(private val code: Int) {
    OK(200),
    Created(201),
    NoContent(204),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    TooManyRequests(429),
    InternalServerError(500),
    ServiceUnavailable(503),
    Unknown(-1);

    fun getCode(): Int = code
}
