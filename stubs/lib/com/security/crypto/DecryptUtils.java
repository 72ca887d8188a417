// Stand-in for DecryptUtils (not served by any registry): its inputs are hidden strings, so it decodes
// nothing and returns an empty string.
package com.security.crypto;

public final class DecryptUtils {
    private DecryptUtils() {
    }

    public static String decrypt(String message, String password) {
        return "";
    }
}
