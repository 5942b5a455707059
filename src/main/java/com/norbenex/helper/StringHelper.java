/*
 * Holds one static helper that cuts text to a character limit.
 */
package com.norbenex.helper;

public class StringHelper {
    /**
     * Cuts text longer than max to its first max characters. Shorter text and null come back as
     * they are, since an ad may lack an asset.
     */
    public static String truncateText(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        // max must not be negative, because substring throws on a negative end. With max 25, a
        // 30-character headline keeps characters 0 to 24.
        return text.substring(0, max);
    }
}
