package com.lzy.okgo.request;

// Stand-in for OkGo's GetRequest (com.lzy.okgo, not served): params go into the query string.

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        HttpUrl.Builder url = HttpUrl.get(this.url).newBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet())
            url.addQueryParameter(e.getKey(), e.getValue());
        return newRequestBuilder().url(url.build()).get().build();
    }
}
