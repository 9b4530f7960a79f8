/*
 * Throwable whose message is a settable property, null until a caller assigns it.
 */
package com.jalvotia.entertainment.kids_animal.chat

class CustomException : Throwable() {
    override var message: String? = null

}
