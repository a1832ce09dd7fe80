package com.lzy.okgo.model;

// Stand-in for OkGo's Progress (com.lzy.okgo, not served): bytes so far, total, fraction, speed (bytes/s).
public class Progress {

    public long currentSize;
    public long totalSize;
    public float fraction;
    public long speed;
}
