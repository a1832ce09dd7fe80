package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 WebView SDK (Tencent, not served): a JS dialog's result. */
public interface JsResult {
    void confirm();

    void cancel();
}
