/*
 * Sends a message by turning its custom (Base64) and text elements into JSON and posting them with
 * type and peer via TIMManager.call; success copies the server's uniqueId into the message.
 */
package com.tencent.imsdk;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Tencent IM SDK v4 (not served): a C2C or group conversation. */
public class TIMConversation {
    final TIMConversationType type;
    final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends through the local server, which hands the message to the other members. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final JSONArray elems = new JSONArray();
        try {
            for (TIMElem e : msg.elems) {
                JSONObject o = new JSONObject();
                o.put("type", e.getType().name());
                if (e instanceof TIMCustomElem) {
                    byte[] data = ((TIMCustomElem) e).getData();
                    o.put("data", Base64.encodeToString(data == null ? new byte[0] : data, Base64.NO_WRAP));
                } else if (e instanceof TIMTextElem) {
                    o.put("text", ((TIMTextElem) e).getText());
                }
                elems.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final TIMManager manager = TIMManager.getInstance();
        msg.sender = manager.identifier;
        msg.conversation = this;
        manager.call("/tim/send", new String[]{"identifier", manager.identifier, "type", type.name(), "peer", peer,
                "elems", elems.toString()}, new TIMManager.Reply() {
            @Override
            public void done(int code, String desc, JSONObject body) {
                if (code != 0) {
                    callback.onError(code, desc);
                } else {
                    msg.uniqueId = body.optLong("uniqueId");
                    callback.onSuccess(msg);
                }
            }
        });
    }
}
