package com.dorvonor.shop.http;

/**
 * Defaults for the network-lost and error callbacks, so a subclass only has to handle success.
 */
public abstract class AbstractHttpRepsonse<T> implements OnHttpResponseListener<T> {

    @Override
    public void onNetDisconnect() {
        onFailure();
    }

    @Override
    public void onError(String result) {
        System.out.println("error = " + result);
        onFailure();
    }

    /**
     * Called by both defaults above, so a list that handles a failed or lost request the same way
     * overrides only this.
     */
    public void onFailure() {
    }

}
