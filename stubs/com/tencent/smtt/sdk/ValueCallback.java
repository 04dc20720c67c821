// Stand-in for Tencent X5's ValueCallback (not served by any registry here): only the members this
// app calls.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
