/*
 * Inflates the live room layout and looks up the room's container views inside it, so other code
 * can add its own views to them. Each container getter searches the fragment's current view tree
 * on every call and returns null when no view exists. The background getter is the one exception.
 * onPermissionsGranted reads the room config and chooses what to show behind the room: the
 * background image first, then the placeholder image, and otherwise a plain color.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import app.live.presenter.RoomPresenter;

/**
 * 描述：直播间上控件的容器结构
 */
public abstract class WelroFenRoomContainerFragment<ActivityImpl extends LiveRoomActivity,
        FragmentImpl extends LiveRoomFragment,
        LiveRoomPresenterImpl extends RoomPresenter> extends LiveRoomFragment<ActivityImpl,
        FragmentImpl,
        LiveRoomPresenterImpl> {

    /**
     * 按房间配置设置直播间背景：背景图优先，其次占位图，否则使用背景色
     */
    @Override
    public void onPermissionsGranted() {
        // Stores the config in the inherited roomConfig field, so later readers of that field see
        // the same config used to pick the background.
        roomConfig = provideRoomConfig();
        ImageView imageView = getLiveRoomBackgroundView();
        // A resource id of 0 counts as unset. For example, background 0 with a nonzero placeholder
        // shows the placeholder; both 0 falls through to the color.
        if (roomConfig.getBackgroundRes() != 0) {
            imageView.setImageResource(roomConfig.getBackgroundRes());
        } else if (roomConfig.getBackgroundPlaceholderRes() != 0) {
            imageView.setImageResource(roomConfig.getBackgroundPlaceholderRes());
        } else {
            // The color path sets the view's background rather than its image content.
            imageView.setBackgroundColor(roomConfig.getColor());
        }
    }

    public FrameLayout getAdvertContainer() {
        // getView() is null before onCreateView returns and after the view is destroyed, so
        // callers of these getters must handle null. findViewById can also return null if the
        // layout has no such id.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.advert_container);
    }

    public FrameLayout getAnimContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.anim_container);
    }

    public FrameLayout getChatContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.chat_container);
    }

    public FrameLayout getChatAreaUserEnterContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.chat_area_user_enter_container);
    }

    public FrameLayout getHuodongContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.huodong_container);
    }

    public FrameLayout getInputContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.input_container);
    }

    public ImageView getLiveRoomBackgroundView() {
        // Unlike the other getters, this one does not guard against a null view, so it must only
        // be called while the view exists. onPermissionsGranted depends on it.
        return getView().findViewById(R.id.live_room_backgroud_iv);
    }

    public FrameLayout getBottomLayout() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.fl_live_bottom_layout);
    }

    public FrameLayout getHeaderRootLayout() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.live_room_header_root_layout);
    }

    public FrameLayout getRecommendContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.recommend_container);
    }

    public FrameLayout getScreenContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.screen_container);
    }

    public FrameLayout getTriggerContainer() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.trigger_container);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false inflates without attaching, because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.hw_live_ui_live_room, container, false);
    }
}
