/*
 * Thrown when no internet connection is available, with that default message.
 */
package com.jalvotia.entertainment.kids_animal.chat

class OfflineException(override val message: String = "no internet connection") : Throwable(message)
