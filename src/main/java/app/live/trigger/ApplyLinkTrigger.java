/*
 * Trigger button created by passing 1101 to LiveRoomTrigger. It carries two separate drawable ids
 * instead of one background. The with methods set them and return this for chaining, the set
 * methods set them without returning anything, and the inherited single-background setter is
 * blocked.
 */
package app.live.trigger;

import androidx.annotation.DrawableRes;

import syvelio.mage.exceptions.MageRuntimeException;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

/**
 * 观众端申请连麦按钮
 */
public class ApplyLinkTrigger extends LiveRoomTrigger {

    /**
     * 查看待连麦列表的图标
     */
    public int subscribeListBackground = -1;

    /**
     * 申请连麦的图标
     */
    public int applyBackground = -1;

    public ApplyLinkTrigger() {
        super(1101);
    }

    /**
     * 设置申请连麦的图标
     * */
    public ApplyLinkTrigger withApplyBackground(@DrawableRes int drawableId) {
        this.applyBackground = drawableId;
        return this;
    }

    public void setApplyBackground(int applyBackground) {
        this.applyBackground = applyBackground;
    }

    public void setSubscribeListBackground(int subscribeList) {
        this.subscribeListBackground = subscribeList;
    }

    /**
     * 设置查看待连麦列表的图标
     * */
    public ApplyLinkTrigger withSubscribeListBackground(@DrawableRes int drawableId) {
        this.subscribeListBackground = drawableId;
        return this;
    }

    public int getApplyBackground() {
        return applyBackground;
    }

    public int getSubscribeListBackground() {
        return subscribeListBackground;
    }

    /**
     * Always throws MageRuntimeException, so any caller of the shared setter fails at run time and
     * must use the two specific setters instead.
     */
    @Override
    public ApplyLinkTrigger setTriggerBackground(int drawableId){
        throw new MageRuntimeException("观众端申请连麦触发按钮不能直接调用setTriggerBackground()，请使用setSubscribeListBackground()来设置查看待连麦列表的图标，使用setApplyBackground()来设置申请连麦的图标");
    }
}
