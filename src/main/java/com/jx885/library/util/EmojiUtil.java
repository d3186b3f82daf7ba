/*
 * Scans text by code point for emoji-like characters.
 */
package com.jx885.library.util;

public class EmojiUtil {

    /**
     * True if the text holds an emoji: a character outside the basic plane or in the symbol and
     * dingbat blocks.
     */
    public static boolean findEmojis(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // 0xFE0F is the emoji presentation selector. The loop steps by Character.charCount, so
            // a surrogate pair is read as one code point rather than two halves.
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
