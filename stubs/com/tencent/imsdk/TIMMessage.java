/*
 * Holds elements in a list; send or poll sets sender, uniqueId and conversation.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK v4 (not served): a message of elements. */
public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    long uniqueId;
    long timestamp = System.currentTimeMillis() / 1000L;
    String sender = "";
    TIMConversation conversation;

    /** 0 when added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
