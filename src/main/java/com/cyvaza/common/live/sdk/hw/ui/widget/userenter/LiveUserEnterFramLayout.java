/*
 * Abstract FrameLayout base for a view that shows a user entering the room on the public screen.
 * Both constructors store the context, create an inflater and then call the subclass's initView.
 * Callers then pass an entrance event through setEnterUserInfo and start the animation with
 * playEnterAnimation. Subclasses report animation state and push chat messages through two
 * listener fields that callers must set beforehand, because nothing here checks them for null.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.userenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.YoYo;

import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;

/**
 * 展示用户进入房间公屏信息的FramLayout
 */
public abstract class LiveUserEnterFramLayout extends FrameLayout {

    /**
     * Kept from the constructor so subclasses can reach resources and inflate layouts without
     * calling getContext.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Set only through setEnterAnimationStatusListener and stays null until then, so subclasses
     * must check it before reporting animation state.
     */
    public AnimationStatusListener enterAnimationStatusListener;
    /**
     * Stays null until setSendMsgToChatListListener is called; subclasses use it to hand a
     * UserMsgEvent to the chat list.
     */
    public MsgSendListener sendMsgToChatListListener;
    public YoYo.YoYoString enterAnimText;

    public LiveUserEnterFramLayout(@NonNull Context context) {
        // Passes a null AttributeSet so both construction paths share the one-argument-plus-attrs
        // setup and the initView call.
        this(context, null);
    }

    public LiveUserEnterFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Assigned before initView so a subclass can inflate its layout from inside initView.
        this.inflater = LayoutInflater.from(context);
        // Runs during the superclass constructor, before any field initializers declared in the
        // subclass have run, so initView must not depend on those fields.
        initView();
    }

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 刷新数据
     */
    public abstract void setEnterUserInfo(UserEntranceEvent data);

    /**
     * 播放动画
     */
    public abstract void playEnterAnimation();

    /**
     * 重置界面显示
     */
    public abstract void resetView();

    /**
     * 复制数据
     */
    public abstract void copyStateFrom(LiveUserEnterFramLayout userEnterFramLayout);

    /**
     * 释放资源
     */
    public abstract void releaseResources();

    /**
     * 设置自定义的动画状态响应
     */
    public void setEnterAnimationStatusListener(AnimationStatusListener animationStatusListener) {
        enterAnimationStatusListener = animationStatusListener;
    }

    /**
     * 设置一个发送消息到聊天列表的监听
     */
    public void setSendMsgToChatListListener(MsgSendListener msgSendListener) {
        sendMsgToChatListListener = msgSendListener;
    }

    /**
     * 动画状态响应监听
     */
    public interface AnimationStatusListener {

        void onAnimationStatus(LiveUserEnterFramLayout liveUserEnterFramLayout);
    }

    /**
     * 发送消息到聊天列表的监听
     */
    public interface MsgSendListener {
        void onSendMsg(UserMsgEvent event);
    }
}
