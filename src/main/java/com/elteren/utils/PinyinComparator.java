/*
 * An empty class with no members.
 */
package com.elteren.utils;

public class PinyinComparator  {

}
