/*
 * Shared constants: the server base URLs, which are not final and can be reassigned at runtime,
 * network error text, the phone regex, the database name and version, and a search-history key.
 */
package com.elteren.utils;

/***
 * 常量
 */
public class ConstantUtils {
    public static String BASE_H5 = "https://www.service.example";
    public static String BASE_URL = "https://www.service.example/api";
    public static String BASE_IMG_URL ="https://www.service.example";
    public static final String NET_ERROR = "网络不佳，请检查网络";
    /**
     * Eleven characters: a 1, one character from the bracketed set, then nine digits.
     */
    public static final String MATCHER = "^1[3|4|5|8|7][0-9][0-9]{8}$";
    public static final String DATABASE_NAME = "elteren.db";
    public static final int DATABASE_VERSION = 1;
    public static String SEARCH_HISTORY = "search_history";
}
