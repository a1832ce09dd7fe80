/*
 * Turns user actions on the voice card stack into two kinds of work. The swipe methods animate the
 * top card off the stack to the left or right. The like, dislike and super-like methods report a
 * choice about one card to the server. Each reaction method picks the card one below the manager's
 * top position, reads its entry from the shared CardStackOptions list, and hands that entry's
 * city-name value to sendVoiceOption together with an option code. The two groups never call each
 * other, so a caller that both animates and reports must call one of each.
 */
package app.valnetro.list;

import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import app.appraisal.config.CardStackOptions;
import app.appraisal.swipe.RightSwipeAnimation;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;

import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackLayoutManager;
import com.cyvaza.havafun.sound.appraisal.cardstackview.CardStackView;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Direction;
import com.cyvaza.havafun.sound.appraisal.cardstackview.Duration;

import org.json.JSONObject;

/**
 * 声鉴卡操作类
 */
public class CardActionHelper {

    /**
     * 向左边拖拽
     */
    public void swipeLeft(CardStackView rightDrag, CardStackLayoutManager manager) {
        // The setting pairs the direction with the slow Duration and a decelerating interpolator,
        // so the card moves fast at first and eases to a stop as it leaves.
        RightSwipeAnimation setting = new RightSwipeAnimation.Builder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Slow.duration)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        // The setting is installed on the manager before swipe(), so this swipe runs leftward
        // rather than with whatever setting was installed last; swipeRight relies on the same
        // order.
        manager.setSwipeAnimationSetting(setting);
        rightDrag.swipe();
    }

    /**
     * 向右边拖拽
     */
    public void swipeRight(CardStackView rightDrag, CardStackLayoutManager manager) {
        RightSwipeAnimation setting = new RightSwipeAnimation.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Slow.duration)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        manager.setSwipeAnimationSetting(setting);
        rightDrag.swipe();
    }

    /**
     * 超级喜欢
     */
    public void superLikeCurrent(Fragment fragment, CardStackLayoutManager manager) {
        // Takes the card just below the top position: a top position of 3 gives 2, while 0 gives
        // -1, which the next line clamps to 0.
        int position = manager.getTopPosition() - 1;
        position = position >= 0 ? position : 0;
        // Skips the request when the stack options hold no card at the computed position, for
        // example when the list is empty and position 0 does not exist.
        if (position < CardStackOptions.getInstance().getItemCount()) {
            sendVoiceOption(
                    fragment,
                    CardStackOptions.getInstance().getItem(position).getCityName(),
                    2);
        }
    }

    /**
     * 不喜欢
     */
    public void dislikeCurrent(Fragment fragment, CardStackLayoutManager manager) {
        int position = manager.getTopPosition() - 1;
        position = position >= 0 ? position : 0;
        if (position < CardStackOptions.getInstance().getItemCount()) {
            // A dislike sends option code 0; likeCurrent sends 1 and superLikeCurrent sends 2, and
            // all three use the same position rule.
            sendVoiceOption(
                    fragment,
                    CardStackOptions.getInstance().getItem(position).getCityName(),
                    0);
        }
    }

    /**
     * 喜欢
     */
    public void likeCurrent(Fragment fragment, CardStackLayoutManager manager) {
        int position = manager.getTopPosition() - 1;
        position = position >= 0 ? position : 0;
        if (position < CardStackOptions.getInstance().getItemCount()) {
            sendVoiceOption(
                    fragment,
                    CardStackOptions.getInstance().getItem(position).getCityName(),
                    1);
        }
    }

    /**
     * 向服务器发消息
     */
    public void sendVoiceOption(Fragment fragment, String voiceId, int option) {
        // Posts voice_id, the numeric option as a decimal string and the token parameter to the
        // card operation endpoint, with the request bound to the given fragment.
        HwRequestFactory.post()
                .bind(fragment)
                .setUrl(ApiUrls.VOICE_CARD_OPERATION)
                .setDescription("对声鉴卡操作接口 喜欢/不喜欢")
                .addParam("voice_id", voiceId)
                .addParam("option", String.valueOf(option))
                .addTokenParam()
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccessWithData(int retCode, String msg, JSONObject data, JSONObject completeDataObj) {

                    }

                    @Override
                    public void onSuccess(int retCode, String errorMsg, JSONObject completeDataObj) {

                    }

                    @Override
                    public void onAuthError(String errorMsg) {

                    }

                    @Override
                    public void onNetworkError(String errorMsg) {

                    }

                    @Override
                    public void onServerError(String errorMsg) {

                    }
                });
    }

}
