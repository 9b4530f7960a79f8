/*
 * IOException for unauthorized responses whose message starts null and can be set.
 */
package com.jalvotia.entertainment.kids_animal.chat

import java.io.IOException

class UnauthorizedException : IOException() {
    override var message: String? = null
}
