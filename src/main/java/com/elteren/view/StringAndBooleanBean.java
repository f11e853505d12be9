/*
 * Plain holder with a public int id and text in mText, and no behaviour.
 */
package com.elteren.view;

/**
 * 搜索历史记录
 */
public class StringAndBooleanBean {
    public int id;
    public String mText;
}
