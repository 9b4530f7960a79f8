/*
 * Five bubble constants, each holding its number, one to five.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

enum class NumberBubble(val value: Int) {
    BUBBLE_1(1),
    BUBBLE_2(2),
    BUBBLE_3(3),
    BUBBLE_4(4),
    BUBBLE_5(5)
}
