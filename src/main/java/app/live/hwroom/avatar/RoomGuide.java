/*
 * Walks the room's owner through a three-step overlay tour, chained by dismiss callbacks. The
 * first guide highlights the header's more button. Dismissing it pins a share panel to the bottom
 * of the window and, 50 ms later, highlights that panel's own-room item. Dismissing that swaps in
 * a room-settings panel and highlights its room-type button, and dismissing the last guide removes
 * the panel. Each nested class holds a reference to the link before it, so later steps reach the
 * presenter, the room data and the window root through that chain, with SharePanelStep's rootView
 * and shareView as the state they share.
 */
package app.live.hwroom.avatar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.hw.linkmic.LinkMicPresenter;
import app.util.DensityUtils;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.guideview.GuideBuilder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;

import live.hw.guide.GuideOneStep;
import live.hw.guide.GuideThreeStep;
import live.hw.guide.GuideTwoStep;

/**
 * Holds the presenter whose fragment supplies the activity that each guide step is shown in.
 */
public class RoomGuide {
    public LinkMicPresenter host;

    public RoomGuide(LinkMicPresenter host) {
        this.host = host;
    }

    /**
     * Starts the tour on holder.moreButton, so bindViews must already have run on the holder.
     * packagingGroup is carried along only to fill the room title in the third step, so its room
     * info must still be non-null when the second guide is dismissed.
     */
    public void showGuide(RoomHeaderHolder holder, WelroFenRoomPackagingGroup packagingGroup) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(holder.moreButton)
                .setAlpha(150)
                .setHighTargetGraphStyle(1);
        // Only the dismiss of a guide moves the tour on; onShown is empty in every step.
        builder.setOnVisibilityChangedListener(new SharePanelStep(RoomGuide.this, packagingGroup));
        builder.addComponent(new GuideOneStep());

        // Expects host, its fragment and the host activity to be non-null here; the presenter
        // checks this before creating the guide.
        builder.createGuide().show(host.getFragment().getHostActivity());
    }

    /**
     * Second link: listens to the first guide and owns the window root and the panel currently
     * shown, which later steps read and overwrite.
     */
    private static class SharePanelStep implements GuideBuilder.OnVisibilityChangedListener {
        private final RoomGuide roomGuide;
        private final WelroFenRoomPackagingGroup packagingGroup;
        private ViewGroup rootView;
        private View shareView;
        private LinearLayout ownRoomItem;

        public SharePanelStep(RoomGuide roomGuide, WelroFenRoomPackagingGroup packagingGroup) {
            this.roomGuide = roomGuide;
            this.packagingGroup = packagingGroup;
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onDismiss() {
            // If the presenter or its activity is gone when the first guide closes, nothing is
            // added and the tour ends here.
            if (roomGuide.host == null || roomGuide.host.getFragment() == null || roomGuide.host.getFragment().getHostActivity() == null) {
                return;
            }
            // 根布局
            rootView = (ViewGroup) roomGuide.host.getFragment().getHostActivity().getWindow().getDecorView();
            // 试图布局
            shareView = LayoutInflater.from(roomGuide.host.getFragment().getHostActivity()).inflate(R.layout.hw_live_ui_live_room_share_panel, null);

            // Kept as a field because the runnable uses it as the next highlight target and posts
            // through it.
            ownRoomItem = (LinearLayout) shareView.findViewById(R.id.live_ui_share_panel_item_own_room);
            //基础view的LayoutParams
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            shareView.setLayoutParams(lp);
            //根布局LayoutParams
            FrameLayout.LayoutParams rootViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The decor view places the panel by the params passed to addView: full width, wrapped
            // height, pinned to the bottom of the window.
            rootViewLp.gravity = Gravity.BOTTOM;
            rootView.addView(shareView, rootViewLp);

            // 延迟展示下一步引导
            if (roomGuide.host != null && roomGuide.host.getFragment() != null && roomGuide.host.getFragment().getHostActivity() != null) {
                // Posting through the freshly added item defers the next guide by 50 ms, after the
                // panel has had a chance to be laid out, so the highlight is taken from the item's
                // on-screen position.
                ownRoomItem.postDelayed(new SharePanelRunnable(SharePanelStep.this), 50);
            }
        }

        /**
         * Shows the second guide on the own-room item and hands itself to OwnRoomStep, so the rest
         * of the chain can reach SharePanelStep's state.
         */
        private static class SharePanelRunnable implements Runnable {
            private final SharePanelStep sharePanelStep;

            public SharePanelRunnable(SharePanelStep sharePanelStep) {
                this.sharePanelStep = sharePanelStep;
            }

            @Override
            public void run() {
                GuideBuilder gb = new GuideBuilder();
                gb.setTargetView(sharePanelStep.ownRoomItem)
                        .setAlpha(150)
                        .setHighTargetGraphStyle(1);
                gb.setOnVisibilityChangedListener(new OwnRoomStep(SharePanelRunnable.this));
                gb.addComponent(new GuideTwoStep());

                gb.createGuide().show(sharePanelStep.roomGuide.host.getFragment().getHostActivity());
            }

            /**
             * Third link: when the second guide is dismissed, it replaces the share panel with a
             * room-settings panel prepared to show the current room.
             */
            private static class OwnRoomStep implements GuideBuilder.OnVisibilityChangedListener {
                private final SharePanelRunnable sharePanelRunnable;
                private Button typeButton;

                public OwnRoomStep(SharePanelRunnable sharePanelRunnable) {
                    this.sharePanelRunnable = sharePanelRunnable;
                }

                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    // The view is removed first and shareView is overwritten after, so the final
                    // dismiss removes the settings panel and not the share panel a second time.
                    sharePanelRunnable.sharePanelStep.rootView.removeView(sharePanelRunnable.sharePanelStep.shareView);
                    // 试图布局
                    sharePanelRunnable.sharePanelStep.shareView = LayoutInflater.from(sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment().getHostActivity()).inflate(R.layout.hw_live_ui_room_info_setting_panel, null);

                    // 房间类型
                    typeButton = (Button) sharePanelRunnable.sharePanelStep.shareView.findViewById(R.id.btn_live_room_type_cp);
                    // typeButton and companyButton come from the same id, so this one view is both
                    // styled as selected below and targeted by the last guide.
                    Button companyButton = (Button) sharePanelRunnable.sharePanelStep.shareView.findViewById(R.id.btn_live_room_type_cp);
                    EditText roomNameEdit = (EditText) sharePanelRunnable.sharePanelStep.shareView.findViewById(R.id.et_live_room_name);
                    TextView roomNameText = (TextView) sharePanelRunnable.sharePanelStep.shareView.findViewById(R.id.tv_live_room_name);
                    // The editable name field is hidden and a read-only text shows the room's real
                    // title instead.
                    roomNameEdit.setVisibility(View.GONE);
                    roomNameText.setVisibility(View.VISIBLE);
                    companyButton.setTextColor(sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment().getHostActivity().getResources().getColor(R.color.live_ui_color_FFFFFF));
                    companyButton.setBackground(sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment().getHostActivity().getResources().getDrawable(R.drawable.hw_live_setting_panel_room_type_selected_bg));
                    // Reads the room info handed to showGuide; it must be non-null here.
                    roomNameText.setText(sharePanelRunnable.sharePanelStep.packagingGroup.getRoomInfo().getTitle());

                    //基础view的LayoutParams
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM;
                    sharePanelRunnable.sharePanelStep.shareView.setLayoutParams(lp);
                    //根布局LayoutParams
                    FrameLayout.LayoutParams rootViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rootViewLp.gravity = Gravity.BOTTOM;
                    // The panel gets the same bottom placement as the share panel; the last guide
                    // is then posted through typeButton after 50 ms.
                    sharePanelRunnable.sharePanelStep.rootView.addView(sharePanelRunnable.sharePanelStep.shareView, rootViewLp);

                    // 延迟展示下一步引导
                    typeButton.postDelayed(new OwnRoomRunnable(OwnRoomStep.this), 50);
                }

                /**
                 * Builds the last guide around the room-type button.
                 */
                private static class OwnRoomRunnable implements Runnable {
                    private final OwnRoomStep ownRoomStep;

                    public OwnRoomRunnable(OwnRoomStep ownRoomStep) {
                        this.ownRoomStep = ownRoomStep;
                    }

                    @Override
                    public void run() {
                        // Checked again because the runnable fires 50 ms later, when the fragment
                        // or activity may no longer be there; if any is missing, no final guide is
                        // shown.
                        if (ownRoomStep.sharePanelRunnable.sharePanelStep.roomGuide.host != null && ownRoomStep.sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment() != null && ownRoomStep.sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment().getHostActivity() != null) {
                            GuideBuilder gb = new GuideBuilder();
                            // Unlike the earlier steps, this guide uses graph style 0 and a 30 dp
                            // padding around the target, converted to pixels with the activity's
                            // density.
                            gb.setTargetView(ownRoomStep.typeButton)
                                    .setAlpha(150)
                                    .setHighTargetPadding(DensityUtils.dpToPx(ownRoomStep.sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment().getHostActivity(), 30.0F))
                                    .setHighTargetGraphStyle(0);
                            gb.setOnVisibilityChangedListener(new OwnRoomDismissListener(OwnRoomRunnable.this));
                            gb.addComponent(new GuideThreeStep());

                            gb.createGuide().show(ownRoomStep.sharePanelRunnable.sharePanelStep.roomGuide.host.getFragment().getHostActivity());
                        }
                    }


                    /**
                     * Final link: closing the last guide ends the tour.
                     */
                    private static class OwnRoomDismissListener implements GuideBuilder.OnVisibilityChangedListener {
                        private final OwnRoomRunnable ownRoomRunnable;

                        public OwnRoomDismissListener(OwnRoomRunnable ownRoomRunnable) {
                            this.ownRoomRunnable = ownRoomRunnable;
                        }

                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onDismiss() {
                            // shareView at this point is the settings panel assigned in
                            // OwnRoomStep, so this removes it from the window root.
                            ownRoomRunnable.ownRoomStep.sharePanelRunnable.sharePanelStep.rootView.removeView(ownRoomRunnable.ownRoomStep.sharePanelRunnable.sharePanelStep.shareView);
                        }
                    }
                }
            }
        }
    }
}
