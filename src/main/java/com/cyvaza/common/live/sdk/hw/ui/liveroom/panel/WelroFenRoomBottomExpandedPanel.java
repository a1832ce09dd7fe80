/*
 * A "more settings" bottom panel with a gift-effect switch, a music entry, a volume slider and a
 * turntable entry. The gift-effect flag lives in MmkvStore under the room host's user ID and
 * defaults to on. The slider mirrors VolumeController's percent, and the panel registers as its
 * listener so key presses and mute move the slider; releasing the slider writes the value back.
 * initViews and show both re-sync the switch icon, the music entry and the slider, and a server
 * request decides whether the turntable is shown. Every click goes to an optional external
 * listener before the panel handles it.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.kv.MmkvStore;
import app.util.JsonUtils;

import app.live.room.info.LiveRoomInfoManager;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.util.ToastUtil;
import app.live.util.VolumeController;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;

import org.json.JSONObject;

public class WelroFenRoomBottomExpandedPanel extends LiveBottomPanelForActivity implements View.OnClickListener, VolumeController.VolumeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Optional; when set, it sees every click before the panel's own handling.
     */
    private OnPanelClickListener clickListener;

    private TextView volumeText;
    private TextView musicText;

    private AppCompatSeekBar volumeSeekBar;

    /**
     * Shown only when the is_open request reports isOpen true.
     */
    private View turntableView;

    public WelroFenRoomBottomExpandedPanel(@NonNull MageActivity activity) {
        super(activity);
    }

    public WelroFenRoomBottomExpandedPanel(@NonNull MageActivity activity, int themeResId) {
        super(activity, themeResId);
    }

    public interface OnPanelClickListener {
        void onClick(View v);
    }

    public void setPanelClickListener(OnPanelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ImageView giftEffectSwitch;

    /**
     * Stored per host user, not per viewer.
     */
    public static final String GIFT_EFFECT_SWITCH_KEY = "HW_GIFT_EFFECT_SWITCH";

    private boolean isGiftEffectOn() {
        // Falls back to the literal "userID" when there is no room info or no host, so every such
        // room shares one stored flag.
        String userID = LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null ? "userID" : LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() == null ? "userID" : LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId();
        return MmkvStore.getInstance().getBoolean(userID, GIFT_EFFECT_SWITCH_KEY, true);

    }

    /**
     * Writes the negation of the current value under the same key that isGiftEffectOn computes;
     * the two key expressions must stay identical.
     */
    private void toggleGiftEffect() {
        String userID = LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null ? "userID" : LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() == null ? "userID" : LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId();
        MmkvStore.getInstance().putBoolean(userID, GIFT_EFFECT_SWITCH_KEY, !isGiftEffectOn());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hw_live_ui_room_more_setting_panel;
    }

    @Override
    public void initViews() {
        musicText = findViewById(R.id.hw_ui_tv_music);
        volumeText = findViewById(R.id.hw_ui_tv_volume);

        volumeSeekBar = findViewById(R.id.hw_ui_seek_volume);
        turntableView =  findViewById(R.id.hw_ui_wish_turntable);

        giftEffectSwitch = findViewById(R.id.hw_live_ui_gift_effect_switch);

        giftEffectSwitch.setOnClickListener(this);


        if (isGiftEffectOn()) {
            giftEffectSwitch.setImageResource(R.drawable.hw_live_ui_gift_effect_on);
        } else {
            giftEffectSwitch.setImageResource(R.drawable.hw_live_ui_gift_effect_off);
        }

        // 房间内能找到主持人时显示音乐入口
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() != null && LiveRoomInfoManager.getInstance().findUserById(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId()) != null) {
            // The music entry appears only when the host's ID is found among the room's users.
            musicText.setVisibility(View.VISIBLE);
            musicText.setOnClickListener(this);
        } else {
            musicText.setVisibility(View.GONE);
        }

        volumeSeekBar.setOnSeekBarChangeListener(this);

        turntableView.setOnClickListener(this);

        volumeSeekBar.setProgress(VolumeController.getInstance(getPanelActivity()).getVolumePercent());
        // Registers the panel so onVolumeChanged and onMute keep the slider in step.
        VolumeController.getInstance(getPanelActivity().getApplicationContext()).setListener(this);

        checkWishTurntable();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * 判断是否有转盘玩法显示
     */
    public void checkWishTurntable() {
        // Bound to the panel's activity; the entry's state changes only when a response arrives.
        RequestFactory.newPost("hwroom/api/room/tf/is_open").bind(getPanelActivity())
                .setDescription("判断玩法是否开启")
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject data) {
                        // Skips the update when the view was never bound.
                        if (turntableView == null) return;
                        // A missing "isOpen" reads as false, which hides the entry and makes it
                        // unclickable.
                        if (JsonUtils.getBoolean("isOpen", data, false)) {
                            turntableView.setVisibility(View.VISIBLE);
                            turntableView.setClickable(true);
                        } else {
                            turntableView.setVisibility(View.GONE);
                            turntableView.setClickable(false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Forwarded first, so the external listener also gets switch clicks.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        int i = v.getId();
        if (i == R.id.hw_live_ui_gift_effect_switch) {
            // 在这里进行切换
            if (isGiftEffectOn()) {
                ToastUtil.showToast(getContext(), "礼物动效已关闭");
                giftEffectSwitch.setImageResource(R.drawable.hw_live_ui_gift_effect_off);
            } else {
                ToastUtil.showToast(getContext(), "礼物动效已开启");
                giftEffectSwitch.setImageResource(R.drawable.hw_live_ui_gift_effect_on);
            }
            toggleGiftEffect();
        }
    }


    /**
     * 接收音量调节按钮抬起事件
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Passes volume key releases to the controller, which can then call back onVolumeChanged.
        VolumeController.getInstance(getPanelActivity().getApplicationContext()).handleKeyEvent(event.getKeyCode());

        return super.onKeyUp(keyCode, event);
    }

    /**
     * 音量变化时刷新UI的显示
     */
    @Override
    public void onVolumeChanged() {
        volumeSeekBar.setProgress(VolumeController.getInstance(getPanelActivity().getApplicationContext()).getVolumePercent());
    }

    /**
     * 刷新音量UI显示
     */
    @Override
    public void onMute() {
        volumeSeekBar.setProgress(VolumeController.getInstance(getPanelActivity().getApplicationContext()).getVolumePercent());
    }

    /**
     * The volume is applied only when the drag ends, in onStopTrackingTouch, not while it moves.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VolumeController.getInstance(getPanelActivity().getApplicationContext()).setVolumePercent(seekBar.getProgress());
    }

    @Override
    public void show() {
        // The null checks skip the re-sync when the views have not been bound yet.
        super.show();
        if (volumeSeekBar != null) {
            volumeSeekBar.setProgress(VolumeController.getInstance(getPanelActivity().getApplicationContext()).getVolumePercent());
            VolumeController.getInstance(getPanelActivity().getApplicationContext()).setListener(this);
        }

        if(musicText != null) {
            // 房间内能找到主持人时显示音乐入口
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() != null && LiveRoomInfoManager.getInstance().findUserById(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId()) != null) {
                musicText.setVisibility(View.VISIBLE);
                musicText.setOnClickListener(this);
            } else {
                musicText.setVisibility(View.GONE);
            }
        }

        if (giftEffectSwitch != null) {
            if (isGiftEffectOn()) {
                giftEffectSwitch.setImageResource(R.drawable.hw_live_ui_gift_effect_on);
            } else {
                giftEffectSwitch.setImageResource(R.drawable.hw_live_ui_gift_effect_off);
            }
        }
    }
}
