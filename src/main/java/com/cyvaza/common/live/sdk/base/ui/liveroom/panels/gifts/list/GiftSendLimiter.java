/*
 * Limits how often an action may pass by keeping a timestamp for each granted call and allowing at
 * most permits of them within the last windowMillis. Example with 2 permits and a 1000 ms window:
 * calls at 0 and 300 pass, 900 is refused, and 1000 passes because the stamp from 0 has expired.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * 连送限速：一个时间窗内最多放行 permits 次
 */
public class GiftSendLimiter {

    private int permits = 1;
    private long windowMillis = 1000;
    private final ArrayDeque<Long> acquired = new ArrayDeque<>();

    /**
     * @param permits 每个时间窗放行的次数
     * @param seconds 时间窗的秒数
     */
    public void setRate(int permits, int seconds) {
        this.permits = permits;
        this.windowMillis = seconds * 1000L;
    }

    /**
     * 时间窗内还有余量时记下这一次并返回 true
     */
    public synchronized boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        // A stamp exactly windowMillis old counts as expired. elapsedRealtime keeps running when
        // the wall clock is changed.
        while (!acquired.isEmpty() && now - acquired.peekFirst() >= windowMillis) {
            acquired.pollFirst();
        }
        if (acquired.size() >= permits) {
            return false;
        }
        acquired.addLast(now);
        return true;
    }
}
