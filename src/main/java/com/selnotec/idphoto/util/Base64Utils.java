/*
 * Thin wrapper that encodes bytes with android.util.Base64.
 */
package com.selnotec.idphoto.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * Standard Base64 on one line (no line breaks).
     */
    public static String encode(byte[] data) {
        // With the default flags, a line break would be inserted every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
