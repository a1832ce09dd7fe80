/*
 * Holds the settings of one live-room trigger: type, code, text and sub text, size in dp, index,
 * offset, gravity, padding, margins and flags, kept in public fields, most of them with getters.
 * Callers build it with a type and chain setters, each storing its value and returning this,
 * except setTag, which returns nothing. The only checks are the zero tests in setWidth and
 * setHeight and the -1 index sentinel read by hasIndex, while isCustomType sorts the type into a
 * listed built-in set or custom.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger;

import syvelio.mage.exceptions.MageRuntimeException;

public class LiveRoomTrigger {


    /**
     * A marker annotation with no members, used only on setGravity's parameter; nothing here reads
     * it, so any int is accepted as gravity.
     */
    public @interface GravityType {

    }

    // 事件类型
    public static final int TYPE_DEFAULT = 0x03e8;
    public static final int TYPE_ENTER_ROOM = 0x044D;
    public static final int TYPE_LEAVE_ROOM = 0x044E;
    public static final int TYPE_GIFT = 0x04B1;
    public static final int TYPE_SEAT_UPDATE = 0x0515;
    public static final int TYPE_AUDIO_STATE = 0x0579;
    public static final int TYPE_KICK_USER = 0x05DD;
    public static final int TYPE_MUTE_USER = 0x05DE;
    public static final int TYPE_APPLY_MIC = 0x0641;
    public static final int TYPE_INVITE_MIC = 0x06A5;
    public static final int TYPE_SHOW_PANEL = 0x0709;
    public static final int TYPE_CHAT_MESSAGE = 0x076C;
    public static final int TYPE_CHAT_ALERT = 0x076D;
    public static final int TYPE_CHAT_NOTICE = 0x076E;
    public static final int TYPE_ROOM_STATUS = 0x07D1;
    public static final int TYPE_PROFILE_CARD = 0x0835;
    public static final int TYPE_FOLLOW_USER = 0x0899;
    /**
     * 0x03E9 is 1001: the gift button, which opens the gift panel.
     */
    public static final int TYPE_GIFT_PANEL = 0x03E9;


    //麦位管理操作
    public static final String MIC_SEAT_SETTING = "mic_seat_setting";
    /**
     * Mic seat action keys are strings, separate from the int type codes, and isCustomType does
     * not look at them.
     */
    public static final String MIC_APPLY = "mic_apply";
    public static final String MIC_WAIT = "mic_wait";
    public static final String MIC_AUDIO_ON = "mic_audio_on";
    public static final String MIC_AUDIO_OFF = "mic_audio_off";
    /**
     * 0x089A is 2202: the message button, which opens the conversation list. Neither this nor
     * TYPE_FOLLOW_USER is listed in isCustomType, so both count as custom.
     */
    public static final int TYPE_CONVERSATION_LIST = 0x089A;

    // 布局内边距
    public int leftPadding, topPadding, rightPadding, bottomPadding;
    // 布局外边距
    public int leftMargin, topMargin, rightMargin, bottomMargin;

    /**
     * Every new trigger starts with this gravity until setGravity replaces it; getGravity returns
     * the stored value unchanged.
     */
    public int gravity = 16;

    // 是否选中
    public boolean selected;
    // 标题
    public String text = "";
    // 副标题
    public String subText = "";
    // 宽/高，单位dp
    public int width = 40, height = 40;
    // 是否可关闭
    public boolean dismissible;
    // 位置索引，-1 表示未设置
    public int index = -1;
    /**
     * Defaults to 0 and is written only by setOffset, with no range check.
     */
    public int offset;
    // 自定义额外参数
    public Object tag;
    // 靠左排列
    public boolean alignLeft;
    // 点击有跳转
    public boolean hasLink;

    // 操作类型
    public int type = -1;
    // 操作代号/参数
    public int code = -1;

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }


    public int getTopPadding() {
        return topPadding;
    }

    public int getOffset() {
        return offset;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSubText() {
        return subText;
    }

    public Object getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getIndex() {
        return index;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The only constructor, so each trigger gets a type at creation; code stays -1 until setCode
     * or setTriggerBackground runs.
     */
    public LiveRoomTrigger(int type) {
        this.type = type;
    }

    /**
     * 设置位置索引
     */
    public LiveRoomTrigger setIndex(int index) {
        // Any int is stored; passing -1 makes hasIndex report the position as unset again.
        this.index = index;
        return this;
    }

    /**
     * 设置对齐方式
     */
    public LiveRoomTrigger setGravity(@GravityType int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public LiveRoomTrigger setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * 设置副标题
     *
     * @param subText
     */
    public LiveRoomTrigger setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    /**
     * 设置选中状态
     *
     * @param selected
     */
    public LiveRoomTrigger setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * @param dismissible 是否可关闭，默认为false
     */
    public LiveRoomTrigger setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    /**
     * 设置宽度
     *
     * @param width 宽度：单位：dp
     */
    public LiveRoomTrigger setWidth(int width) {
        // Only an exact 0 throws MageRuntimeException, before the field is written, so the width
        // keeps its previous value, 40 by default.
        if (width == 0) {
            throw new MageRuntimeException("抱歉，目前不能使用0dp，也不能使用小于0的数");
        }
        this.width = width;
        return this;
    }


    /**
     * 设置高度
     *
     * @param height 高度 单位：dp
     */
    public LiveRoomTrigger setHeight(int height) {
        // Same zero test as setWidth; when it throws, the height stays as it was.
        if (height == 0) {
            throw new MageRuntimeException("抱歉，目前不能使用0dp，也不能使用小于0的数");
        }
        this.height = height;
        return this;
    }

    /**
     * 查询是否已经设置过位置
     */
    public boolean hasIndex() {
        return index != -1;
    }

    /**
     * 设置自定义额外参数
     */
    public void setTag(Object tag) {
        // Returns void, so it cannot sit inside a setter chain and must be called as its own
        // statement.
        this.tag = tag;
    }

    public LiveRoomTrigger setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * 设置内边距
     */
    public LiveRoomTrigger setPaddings(int left, int top, int right, int bottom) {
        // Arguments go left, top, right, bottom and are stored as given.
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
        return this;
    }

    /**
     * 设置外边距
     */
    public LiveRoomTrigger setMargins(int left, int top, int right, int bottom) {
        // Same left, top, right, bottom order as setPaddings.
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
        return this;
    }

    /**
     * 设置响应码
     *
     * @param code 响应码
     */
    public LiveRoomTrigger setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * 设置按钮图标：触发器 View 以 code 作为图标资源
     */
    public LiveRoomTrigger setTriggerBackground(int drawableId) {
        // Icon and code share one field: setTriggerBackground(r) then setCode(5) leaves 5 and
        // loses r, while the reverse order leaves r.
        return setCode(drawableId);
    }

    public LiveRoomTrigger setAlignLeft(boolean alignLeft) {
        this.alignLeft = alignLeft;
        return this;
    }

    public LiveRoomTrigger setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
        return this;
    }

    /**
     * 设置操作类型
     *
     * @param type 操作类型
     */
    public LiveRoomTrigger setType(int type) {
        // Changing the type after construction also changes the result of isCustomType.
        this.type = type;
        return this;
    }

    /**
     * True for any type not listed, including -1, TYPE_FOLLOW_USER and TYPE_CONVERSATION_LIST.
     * A new built-in type must be added here or it counts as custom.
     */
    public boolean isCustomType() {
        // True only if all seventeen comparisons pass; for TYPE_GIFT the fifth one fails, so a
        // gift trigger is not custom, while a type of 0x0900 passes them all and is custom.
        return type != TYPE_DEFAULT
                && type != TYPE_GIFT_PANEL
                && type != TYPE_ENTER_ROOM
                && type != TYPE_LEAVE_ROOM
                && type != TYPE_GIFT
                && type != TYPE_SEAT_UPDATE
                && type != TYPE_AUDIO_STATE
                && type != TYPE_KICK_USER
                && type != TYPE_APPLY_MIC
                && type != TYPE_MUTE_USER
                && type != TYPE_INVITE_MIC
                && type != TYPE_SHOW_PANEL
                && type != TYPE_CHAT_NOTICE
                && type != TYPE_CHAT_ALERT
                && type != TYPE_CHAT_MESSAGE
                && type != TYPE_ROOM_STATUS
                && type != TYPE_PROFILE_CARD;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLeftMargin() {
        return leftMargin;
    }
}
