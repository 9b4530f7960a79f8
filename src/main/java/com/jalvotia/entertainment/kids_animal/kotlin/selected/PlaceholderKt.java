/*
 * Package holding an abstract holder class with an empty static method.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.selected;

public abstract class PlaceholderKt
{

    public static void noOp() {
    }
}
