/*
 * Declares an empty abstract class with no members.
 */
package com.jalvotia.entertainment.kids_animal.gallery_online;

public abstract class GalleryBase {
}
