/*
 * Serializable record with id and name; its only constructor takes the name.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class EmsInfo implements Serializable {
    public EmsInfo(String name) {
        this.name = name;
    }

    public int id;
    public String name;
}
