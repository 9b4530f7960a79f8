/*
 * Names three bubble game kinds, each with a fixed integer from 1 to 3.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

enum class TypeGameBubble(val value: Int) {
    SOUND_ANIMAL(1),
    ENGLISH_NAME(2),
    FARSI_NAME(3),
}
