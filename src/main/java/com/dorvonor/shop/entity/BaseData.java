/*
 * Paging counters inherited by the Data classes that extend it.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class BaseData implements Serializable{
    public int current_page;
    public int last_page;
    public int total;
    public int per_page;
}
