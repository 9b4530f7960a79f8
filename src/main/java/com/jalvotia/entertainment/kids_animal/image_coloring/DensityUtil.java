/*
 * Declares a public class with no fields or methods.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring;

public class DensityUtil {
}
