/*
 * Member and whole-group silence both go to the server's /tim/group/mute endpoint, told apart by
 * sending member and silence or all.
 */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/** Stand-in for the Tencent IM SDK v4 (not served): group member / group settings (mute). */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        int silence;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        /** Seconds of silence; 0 lifts it. */
        public void setSilence(int seconds) {
            this.silence = seconds;
        }
    }

    public static class ModifyGroupInfoParam {
        final String groupId;
        boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setSilenceAll(boolean silenceAll) {
            this.silenceAll = silenceAll;
        }
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        m.call("/tim/group/mute", new String[]{"identifier", m.getLoginUser(), "groupId", param.groupId,
                "member", param.identifier, "silence", String.valueOf(param.silence)}, TIMManager.reply(callback));
    }

    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack callback) {
        TIMManager m = TIMManager.getInstance();
        m.call("/tim/group/mute", new String[]{"identifier", m.getLoginUser(), "groupId", param.groupId,
                "all", String.valueOf(param.silenceAll)}, TIMManager.reply(callback));
    }
}
