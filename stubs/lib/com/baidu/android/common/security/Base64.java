// Stand-in for the Baidu common library's Base64 (not served by any registry): standard Base64.
package com.baidu.android.common.security;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(java.util.Base64.getEncoder().encode(data), charset);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
