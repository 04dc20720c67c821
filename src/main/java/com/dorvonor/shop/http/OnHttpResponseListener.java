/*
 * A callback for request outcomes: a parsed success with a cache flag, a lost network, or error
 * text.
 */
package com.dorvonor.shop.http;

public interface OnHttpResponseListener<T> {
    public void onSucces(T obj,boolean isCache);//请求成功
    public void onNetDisconnect();//网络中断
    public void onError(String info);//请求失败
}
