/*
 * Plain holder for the version check reply; its getters return the fields unchanged with no
 * defaults, so an absent number reads as 0 and an absent text as null.
 */
package com.dorvonor.shop.entity;

/**
 * Version check payload (UpdateAppData.data): version code, type 1 shows desc, force_type 1
 * makes the update mandatory, url is the download address.
 */
public class UpdateMsgInfo {
    public int version;
    public int type;
    public String desc;
    public int force_type;
    public String url;

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public int getForce_type() {
        return force_type;
    }

    public String getUrl() {
        return url;
    }
}
