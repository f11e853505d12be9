/*
 * Hashes the UTF-8 bytes of the input with MD5 and returns 32 lowercase hex digits; any exception,
 * including one from a null input, yields an empty string.
 */
package com.elteren.utils;

import java.security.MessageDigest;

/**
 * MD5 加密，32位小写十六进制
 */
public class AppMD5Util {
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a byte such as -1 into 255, printed as ff, so each byte gives
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
