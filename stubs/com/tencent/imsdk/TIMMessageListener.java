package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK v4 (not served): new messages, delivered on the main thread. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
