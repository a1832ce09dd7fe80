/*
 * Routes live events to two effect handlers and passes every lifecycle call to both: msgType 4202
 * goes to a GroupGiftEffect and 4200 to an EnterEffectQueue. Both handlers are created only in
 * init, so events dispatched before init are claimed but dropped.
 */
package app.live.chat.enter;

import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;

public class GiftEffectManager implements LiveEffect {

    // 上下文环境
    public BaseSquareChatActivity activity;

    // 全局礼物效果
    public GroupGiftEffect groupEffect;

    // 进场特效
    public EnterEffectQueue enterEffect;

    public GiftEffectManager(BaseSquareChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public boolean dispatch(CSLiveEvent event) {

        // 全局礼物效果
        if (event.getMsgType() == 4202) {

            if (groupEffect != null) {
                groupEffect.dispatch(event);
            }

            // Returns true for 4202 even when the handler is missing or ignores the event, so it
            // always counts as handled here.
            return true;
        }
        // 进场特效
        else if (event.getMsgType() == 4200) {

            if (enterEffect != null) {
                enterEffect.dispatch(event);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onStop() {
        if (groupEffect != null) {
            groupEffect.onStop();
        }

        if (enterEffect != null) {
            enterEffect.onStop();
        }
    }

    @Override
    public void reset() {

        if (groupEffect != null) {
            groupEffect.reset();
        }

        if (enterEffect != null) {
            enterEffect.reset();
        }

    }

    @Override
    public void init() {
        // 实例化全局礼物效果
        groupEffect = new GroupGiftEffect(activity);
        // Handlers are created here rather than in the constructor, so onStop, reset and onDestroy
        // before init do nothing.
        groupEffect.init();

        // 实例化进场特效
        enterEffect = new EnterEffectQueue(activity);
        enterEffect.init();
    }

    @Override
    public void onDestroy() {
        if (groupEffect != null) {
            groupEffect.onDestroy();
        }

        if (enterEffect != null) {
            enterEffect.onDestroy();
        }
    }

    public EnterEffectQueue getEnterEffect() {
        return enterEffect;
    }

}
