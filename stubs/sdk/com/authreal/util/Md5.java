// Stand-in for the real-name SDK (not served): MD5 of the UTF-8 text as lower-case hex.
package com.authreal.util;

import java.security.MessageDigest;

public class Md5 {
    public static String encrypt(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
