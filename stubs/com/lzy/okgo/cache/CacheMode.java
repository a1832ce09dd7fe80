package com.lzy.okgo.cache;

// Stand-in for OkGo's cache modes (com.lzy.okgo, not served). The stand-in keeps no cache.
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
