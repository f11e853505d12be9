/*
 * Decodes Base64 text and reads the bytes as UTF-8, returning null only if UTF-8 is unsupported;
 * malformed Base64 makes Base64.decode throw IllegalArgumentException to the caller.
 */
package com.elteren.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 解码
 */
public class EncryptUtils {
    public static String getBase64Decode(String str) {
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
