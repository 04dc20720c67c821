/*
 * Response whose data field is one UserInfo object, with no nested wrapper.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class LoginData extends BaseEntity{
    public UserInfo data;
}
