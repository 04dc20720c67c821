/*
 * Serializable activity record with id, name, time strings and content; the two-argument
 * constructor sets only name and start_time.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
    public int id;
    public String name;
    public String start_time;
    public String end_time;
    public String content;

    public ActivityInfo(String name, String start_time) {
        this.name = name;
        this.start_time = start_time;

    }

    public ActivityInfo() {

    }
}
