/*
 * Null and zero-length strings count as empty; a string of spaces such as " " does not.
 */
package com.elteren.timeselector;

/**
 * 字符串工具
 */
public class TextUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
