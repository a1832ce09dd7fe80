/*
 * Group calls go to the local server's /tim/group endpoints via TIMManager.call as the logged-in
 * identifier; createGroup returns the server's groupId, the rest only success or an error code.
 */
package com.tencent.imsdk;

import org.json.JSONObject;

/** Stand-in for the Tencent IM SDK v4 (not served): groups kept by the local server. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public static class CreateGroupParam {
        final String type;
        final String name;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callback) {
        TIMManager m = TIMManager.getInstance();
        m.call("/tim/group/create", new String[]{"identifier", m.identifier, "type", param.type, "name", param.name},
                new TIMManager.Reply() {
                    @Override
                    public void done(int code, String desc, JSONObject body) {
                        if (code != 0) {
                            callback.onError(code, desc);
                        } else {
                            callback.onSuccess(body.optString("groupId"));
                        }
                    }
                });
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        m.call("/tim/group/join", new String[]{"identifier", m.identifier, "groupId", groupId, "reason", reason},
                TIMManager.reply(callback));
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        m.call("/tim/group/quit", new String[]{"identifier", m.identifier, "groupId", groupId}, TIMManager.reply(callback));
    }

    public void deleteGroup(String groupId, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        m.call("/tim/group/delete", new String[]{"identifier", m.identifier, "groupId", groupId}, TIMManager.reply(callback));
    }
}
