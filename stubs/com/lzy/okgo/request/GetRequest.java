// Stand-in for OkGo 2.x's GetRequest (not served by any registry here): only the members this app
// calls, plus what the DownloadManager stand-in needs to run it.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest<T> {

    private final String mUrl;

    public GetRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The OkHttp GET request for this url. */
    public Request generateRequest() {
        return new Request.Builder().url(mUrl).get().build();
    }
}
