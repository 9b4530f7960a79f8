/*
 * Turns a string holding two numbers around "&image=" into a formatted URL string, falling back to
 * the input unchanged on any error. "a12&image=b7" gives ids 12 and 7.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring;

public class ImageSaveUtil {

    public static String buildImageUrl(String raw) {
        try {
            int[] ids = splitIds(raw);

            return String.format( "http://203.0.113.10/%d/f_%d.png", ids[0], ids[1]);
        } catch (Exception e) {
            return raw;
        }
    }

    /**
     * Strips every non-digit; if nothing is left, or the digits exceed the int range, parseInt
     * throws NumberFormatException.
     */
    public static int parseDigits(String raw) {
        String safeRaw = raw != null ? raw : "";
        String digitsOnly = safeRaw.replaceAll("[^0-9]", "");
        return Integer.parseInt(digitsOnly);
    }

    public static int[] splitIds(String raw) {
        String[] parts = raw.split("&image=");
        return new int[]{parseDigits(parts[0]), parseDigits(parts[1])};
    }
}
