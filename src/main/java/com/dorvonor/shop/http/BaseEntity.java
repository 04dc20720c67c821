/*
 * Base of the reply classes. Subclasses such as GzhQrcodeData add their data, and callers check
 * getErrcode before using it.
 */
package com.dorvonor.shop.http;

import java.io.Serializable;

/**
 * The envelope every API answer shares: errcode 0 is success, errmsg says what went wrong.
 */
public class BaseEntity implements Serializable {
    public int errcode;
    public String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
