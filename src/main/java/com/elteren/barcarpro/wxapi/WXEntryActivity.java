/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.elteren.barcarpro.wxapi;

public class WXEntryActivity {
}
