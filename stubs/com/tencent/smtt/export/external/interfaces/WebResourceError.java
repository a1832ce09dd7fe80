package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 WebView SDK: a load error. */
public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
