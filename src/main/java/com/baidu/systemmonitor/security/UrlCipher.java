/*
 * Turns a string into a URL-safe encrypted token and back. encrypt hashes a fixed passphrase with
 * MD5, keeps the second half of the hex digest as the key string, and hands it to AESUtil with a
 * fixed 16-character string. It then Base64-encodes the result and URL-encodes that. decrypt
 * repeats the key derivation and undoes the steps in reverse order. Neither method keeps state
 * between calls.
 */
package com.baidu.systemmonitor.security;

import com.baidu.android.common.security.AESUtil;
import com.baidu.android.common.security.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class UrlCipher {
    /**
     * Plaintext bytes come from getBytes() with the platform default charset. decrypt's new
     * String(text) reproduces the input only where the default charset is the same.
     */
    public static String encrypt(String txt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String keyStr = "";
        try {
            keyStr = md5Hex("YOUR_AES_PASSPHRASE");
        } catch (NoSuchAlgorithmException ex) {
        }
        // The uppercase hex digest is 32 characters, so substring(16) keeps the last 16 as the key
        // string. This step must match the one in decrypt, or tokens will not decrypt.
        keyStr = keyStr.substring(keyStr.length() / 2);
        byte[] cipher = AESUtil.encrypt("2013010111143000", keyStr, txt.getBytes());
        String base64 = Base64.encode(cipher, "utf-8");
        return URLEncoder.encode(base64, "utf-8");
    }

    public static String decrypt(String cipher) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String keyStr = "";
        try {
            keyStr = md5Hex("YOUR_AES_PASSPHRASE");
        } catch (NoSuchAlgorithmException ex) {
        }
        keyStr = keyStr.substring(keyStr.length() / 2);
        byte[] cipherBytes = null;
        // URL decoding must come before Base64 decoding, because encrypt Base64-encodes first and
        // URL-encodes last.
        String urlDecodeRet = URLDecoder.decode(cipher, "utf-8");
        try {
            cipherBytes = Base64.decode(urlDecodeRet.getBytes());
        } catch (Exception ex) {
        }
        byte[] text = AESUtil.decrypt("2013010111143000", keyStr, cipherBytes);
        return new String(text);
    }

    /**
     * Returns the MD5 of the text's default-charset bytes as uppercase hex, two characters per
     * byte, 32 in all.
     */
    private static String md5Hex(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(text.getBytes());
        byte[] buf = md.digest();
        StringBuilder out = new StringBuilder(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            int n = buf[i];
            // buf[i] widens to a sign-extended int, so masking is needed. For byte 0xFF, n is -1,
            // (n & 0xf0) >>> 4 is 15 and n & 0xf is 15, giving "FF".
            out.append(HEX_DIGITS[(n & 0xf0) >>> 4]);
            out.append(HEX_DIGITS[n & 0xf]);
        }
        return out.toString();
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
