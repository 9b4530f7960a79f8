/*
 * An IOException subtype with getters for a MessageServer and an OkHttp Response, and with its
 * message property overridden as null.
 */
package com.jalvotia.entertainment.kids_animal.chat

import okhttp3.Response
import java.io.IOException

class ApiException : IOException() {

    override val message: String? = null

    private var messageServer: MessageServer? = null

    private var response: Response? = null

    fun getMessageServer(): MessageServer? {
        return messageServer
    }

    fun getResponse(): Response? {
        return response
    }
}
