package com.elteren.bean;

import java.io.Serializable;

/**
 * Serializable message entry with id, publish time, title, type and content as strings.
 */
public class BeanMess implements Serializable{

    public String id;
    public String pubtime;
    public String title;
    public String type;
    public String content;
}
