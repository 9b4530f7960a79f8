/*
 * Mutable state of one circle: centre, radius and growth rate.
 */
package com.jalvotia.entertainment.kids_animal;

public class Drop {
    public float posX;
    public float posY;
    public float size;
    public float speed;
}
