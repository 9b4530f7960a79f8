/*
 * Encodes a picked image by passing its URI to the fragment's encodeImage.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.kotlin.ai.PickedImage

class ImageEncoder(private val fragment: ChatGptFragment, private val image: PickedImage) {
    fun encode(): String = fragment.encodeImage(image.uri)
}
