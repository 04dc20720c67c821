/*
 * One distance step: int start and end bounds with a String price.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class DeliverInfo implements Serializable {
    public int step_distance_start;
    public int step_distance_end;
    public String step_distance_price;
}
