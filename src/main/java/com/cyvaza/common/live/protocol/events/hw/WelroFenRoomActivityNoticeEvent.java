/*
 * Parses a room activity notice with three phases: before, active and after. Each phase is read
 * from the child object of the same name into a NoticeInfo tagged with its phase type. The three
 * parse methods all read title and content arrays but differ in their extras: before adds a
 * countdown and toast, active adds a countdown and jump, and after adds a toast and a stay value.
 * NoticeInfo and Countdown are inner classes of the event, and the phase fields are filled from
 * the constructor through private setters.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelroFenRoomActivityNoticeEvent extends LiveEvent {

    /**
     * 活动开始之前的提示信息
     */
    public NoticeInfo before;

    /**
     * 活动进行中的提示信息
     */
    public NoticeInfo active;

    /**
     * 活动结束之后的提示信息
     */
    public NoticeInfo after;

    /**
     * Each phase is parsed independently from the same object, so the order of these calls does
     * not matter. Each parse method returns a new NoticeInfo, so none of the three fields is left
     * null.
     */
    public WelroFenRoomActivityNoticeEvent(JSONObject object) {
        super(object);
        setBefore(parseBefore(object));
        setActive(parseActive(object));
        setAfter(parseAfter(object));
    }

    /**
     * Builds the active phase from title and content arrays, a Countdown from the countdown child,
     * and a jump object. No toast or stay is read, so those keep their Java defaults of null and
     * 0.
     */
    private NoticeInfo parseActive(JSONObject object) {
        NoticeInfo noticeInfo = new NoticeInfo();

        JSONObject joChild = JsonUtils.getJSONObject(object, "active");
        noticeInfo.setType(NoticeInfo.TYPE_ACTIVE);
        noticeInfo.setTitle(JsonUtils.getJSONArray(joChild, "title"));
        noticeInfo.setContent(JsonUtils.getJSONArray(joChild, "content"));

        // This countdown block and the one in parseBefore read the same five keys with the same
        // explicit 0 argument, so any change to the countdown format must be made in both places.
        Countdown countdown = new Countdown();
        JSONObject cdInfo = JsonUtils.getJSONObject(joChild, "countdown");
        countdown.setShowCD(JsonUtils.getInt("showCD", cdInfo, 0));
        countdown.setBeginTime(JsonUtils.getLong("beginTime", cdInfo, 0));
        countdown.setEndTime(JsonUtils.getLong("endTime", cdInfo, 0));
        // 服务器当前时间戳
        countdown.setServerTime(JsonUtils.getLong("serverTime", cdInfo, 0));
        // 服务器CD时间
        countdown.setServerCD(JsonUtils.getLong("serverCD", cdInfo, 0));
        noticeInfo.setCountdown(countdown);

        noticeInfo.setJump(JsonUtils.getJSONObject(joChild, "jump"));
        return noticeInfo;
    }

    /**
     * Builds the after phase from title, content, toast and stay. It has no countdown, so
     * getCountdown returns null for this phase.
     */
    private NoticeInfo parseAfter(JSONObject object) {
        NoticeInfo noticeInfo = new NoticeInfo();

        JSONObject joChild = JsonUtils.getJSONObject(object, "after");
        noticeInfo.setType(NoticeInfo.TYPE_AFTER);
        noticeInfo.setTitle(JsonUtils.getJSONArray(joChild, "title"));
        noticeInfo.setContent(JsonUtils.getJSONArray(joChild, "content"));

        noticeInfo.setToast(JsonUtils.getString("toast", joChild));

        // stay uses the two-argument getLong, unlike the countdown values, which pass 0
        // explicitly.
        noticeInfo.setStay(JsonUtils.getLong("stay", joChild));
        return noticeInfo;
    }

    /**
     * Builds the before phase from title, content, a Countdown and a toast. It has no jump, so
     * getJump returns null for this phase.
     */
    private NoticeInfo parseBefore(JSONObject object) {
        NoticeInfo noticeInfo = new NoticeInfo();

        JSONObject joChild = JsonUtils.getJSONObject(object, "before");
        noticeInfo.setType(NoticeInfo.TYPE_BEFORE);
        noticeInfo.setTitle(JsonUtils.getJSONArray(joChild, "title"));
        noticeInfo.setContent(JsonUtils.getJSONArray(joChild, "content"));

        Countdown countdown = new Countdown();
        JSONObject cdInfo = JsonUtils.getJSONObject(joChild, "countdown");
        countdown.setShowCD(JsonUtils.getInt("showCD", cdInfo, 0));
        countdown.setBeginTime(JsonUtils.getLong("beginTime", cdInfo, 0));
        countdown.setEndTime(JsonUtils.getLong("endTime", cdInfo, 0));
        // 服务器当前时间戳
        countdown.setServerTime(JsonUtils.getLong("serverTime", cdInfo, 0));
        // 服务器CD时间
        countdown.setServerCD(JsonUtils.getLong("serverCD", cdInfo, 0));
        noticeInfo.setCountdown(countdown);

        noticeInfo.setToast(JsonUtils.getString("toast", joChild));
        return noticeInfo;
    }

    public NoticeInfo getActive() {
        return active;
    }

    public NoticeInfo getAfter() {
        return after;
    }

    public NoticeInfo getBefore() {
        return before;
    }

    @Override
    public String toString() {
        return "WelroFenRoomActivityNoticeEvent{" +
                "before=" + before +
                ", active='" + active + '\'' +
                ", after=" + after +
                '}';
    }

    /**
     * These setters are private and are called only from the constructor.
     */
    private void setAfter(NoticeInfo after) {
        this.after = after;
    }

    private void setActive(NoticeInfo active) {
        this.active = active;
    }

    private void setBefore(NoticeInfo before) {
        this.before = before;
    }

    /**
     * One phase of the notice. type holds one of the TYPE constants and stays TYPE_NONE for any
     * instance not built by the parse methods.
     */
    public class NoticeInfo {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_BEFORE = 1;
        public static final int TYPE_ACTIVE = 2;
        public static final int TYPE_AFTER = 3;

        public JSONArray title;
        public JSONArray content;
        public Countdown countdown;
        public String toast;
        public JSONObject jump;
        public long stay;

        public int type = TYPE_NONE;

        public int getType() {
            return type;
        }

        public void setTitle(JSONArray title) {
            this.title = title;
        }

        public Countdown getCountdown() {
            return countdown;
        }

        public JSONObject getJump() {
            return jump;
        }

        public long getStay() {
            return stay;
        }

        public JSONArray getTitle() {
            return title;
        }

        public String getToast() {
            return toast;
        }

        public void setType(int type) {
            this.type = type;
        }

        public JSONArray getContent() {
            return content;
        }

        public void setContent(JSONArray content) {
            this.content = content;
        }

        public void setCountdown(Countdown countdown) {
            this.countdown = countdown;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public void setJump(JSONObject jump) {
            this.jump = jump;
        }

        public void setStay(long stay) {
            this.stay = stay;
        }
    }

    /**
     * Countdown values for one phase, copied as-is from the server; nothing here computes a
     * remaining time from them.
     */
    public class Countdown {
        public int showCD;
        public long beginTime;
        public long endTime;
        public long serverTime;
        public long serverCD;

        public void setShowCD(int showCD) {
            this.showCD = showCD;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getServerCD() {
            return serverCD;
        }

        public long getServerTime() {
            return serverTime;
        }

        public int getShowCD() {
            return showCD;
        }

        @Override
        public String toString() {
            return "showCD" + showCD +
                    "beginTime=" + beginTime +
                    ", endTime='" + endTime + '\'' +
                    ", serverCD='" + serverCD + '\'' +
                    ", serverTime=" + serverTime +
                    '}';
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setServerCD(long serverCD) {
            this.serverCD = serverCD;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }
    }
}
