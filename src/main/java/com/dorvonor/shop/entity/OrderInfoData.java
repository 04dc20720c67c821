/*
 * Response whose data is one OrderInfo, and which itself declares Serializable.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;

public class OrderInfoData extends BaseEntity implements Serializable {
    public OrderInfo data;
}
