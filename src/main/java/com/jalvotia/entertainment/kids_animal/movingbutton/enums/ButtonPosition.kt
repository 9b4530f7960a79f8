/*
 * Lists an origin plus eight surrounding positions, running clockwise on screen from right.
 */
package com.jalvotia.entertainment.kids_animal.movingbutton.enums

enum class ButtonPosition {
    ORIGIN,
    RIGHT,
    RIGHT_DOWN,
    DOWN,
    LEFT_DOWN,
    LEFT,
    LEFT_UP,
    UP,
    RIGHT_UP;
}
