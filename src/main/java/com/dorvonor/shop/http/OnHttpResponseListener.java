package com.dorvonor.shop.http;

public interface OnHttpResponseListener {
    public void onSucces(Object obj,boolean isJsonData);//请求成功
    public void onNetDisconnect();//网络中断
    public void onError(String info);//请求失败
}
