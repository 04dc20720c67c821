/*
 * A callback that receives its result as a map from string keys to values.
 */
package com.dorvonor.shop.http;

import java.util.Map;

public interface OnVersionListener {
    public void onSuccess(Map<String, Object> map);
}
