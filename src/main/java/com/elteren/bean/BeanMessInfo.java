package com.elteren.bean;

import java.util.ArrayList;

/**
 * Wraps a list of message entries; list stays null until it is assigned.
 */
public class BeanMessInfo {

    public ArrayList<BeanMess> list;
}
