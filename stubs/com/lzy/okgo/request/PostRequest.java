package com.lzy.okgo.request;

// Stand-in for OkGo's PostRequest (com.lzy.okgo, not served).

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }
}
