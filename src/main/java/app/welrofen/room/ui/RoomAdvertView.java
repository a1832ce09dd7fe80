/*
 * Places a billboard advert in a room's container and keeps its visibility in step with the
 * advert's state. showAdvert inflates the advert layout as a 70dp square aligned right with 10dp
 * margins, adds it to the container, and then calls bindBillboard. bindBillboard loads the ad for
 * the room id and registers a status listener that shows or hides the billboard, the container and
 * the close button. The close button hides the view and the container and calls reportImpressions.
 * The anonymous listeners read this instance's fields through the static accessors.
 */
package app.welrofen.room.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import syvelio.framework.activity.MageActivity;

import app.util.DensityUtils;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.havefun.framework.advert.HWBillBoardLayout;

/**
 * 描  述：直播间广告管理器
 */
public class RoomAdvertView {

    /**
     * Set only by showAdvert and null until then; bindBillboard looks up its children in it.
     */
    public View advertView;
    public Context context;
    public String roomId;
    public ViewGroup container;

    public RoomAdvertView(Context context, ViewGroup container, String roomId) {
        this.context = context;
        this.container = container;
        this.roomId = roomId;
    }

    /**
     * 绑定广告位数据
     */
    public void bindBillboard() {
        // advertView must already be inflated, which is why showAdvert calls this method after
        // adding the view.
        final HWBillBoardLayout billboard = (HWBillBoardLayout) advertView.findViewById(R.id.live_hw_room_billboard);
        final ImageView close = (ImageView) advertView.findViewById(R.id.live_hw_room_billboard_close);

        // 实例化广告位，设置广告位ID
        billboard.loadActivityAdWithParam((MageActivity) context, "hw_live_01", roomId);
        // Shown reveals the billboard and the container, hidden or failed hides both, and an
        // update only toggles the close button.
        billboard.setAdvertShowStatusListener(new HWBillBoardLayout.AdvertStatusListener() {
            @Override
            public void onAdvertShown() {
                billboard.setVisibility(View.VISIBLE);
                // Each callback checks container for null before changing its visibility.
                if (getContainer(RoomAdvertView.this) != null) {
                    getContainer(RoomAdvertView.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdvertUpdated(boolean showClose) {
                if (showClose) {
                    close.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdvertHidden() {
                if (getContainer(RoomAdvertView.this) != null) {
                    getContainer(RoomAdvertView.this).setVisibility(View.GONE);
                }
                billboard.setVisibility(View.GONE);
            }

            @Override
            public void onAdvertFailed() {
                if (getContainer(RoomAdvertView.this) != null) {
                    getContainer(RoomAdvertView.this).setVisibility(View.GONE);
                }
                billboard.setVisibility(View.GONE);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the inflated advert view and, if present, the container, then
                // calls reportImpressions on the billboard.
                getAdvertView(RoomAdvertView.this).setVisibility(View.GONE);
                if (getContainer(RoomAdvertView.this) != null) {
                    getContainer(RoomAdvertView.this).setVisibility(View.GONE);
                }
                billboard.reportImpressions();
            }
        });
    }

    /**
     * 显示广告位
     */
    public void showAdvert() {
        // Both sizes are converted from dp for the current screen; height is used for both width
        // and height, which makes the view square.
        final int height = DensityUtils.dp2px(context, 70.0F);
        final int edgeInset = DensityUtils.dp2px(context, 10.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        params.setMargins(edgeInset, edgeInset, edgeInset, edgeInset);
        // Pins the square to the right edge of the RelativeLayout parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        advertView = View.inflate(context, R.layout.hw_live_ui_room_advert_linear, null);
        // Index -1 appends the view after the container's existing children; the RelativeLayout
        // params assume the container lays out with them.
        container.addView(advertView, -1, params);
        // Binding comes after inflation and attachment because bindBillboard finds the billboard
        // and close button inside advertView.
        bindBillboard();
    }

    /**
     * Static accessors through which the anonymous listeners read the container and advert view of
     * a given instance.
     */
    public static ViewGroup getContainer(RoomAdvertView thiz){
        return thiz.container;
    }

    public static View getAdvertView(RoomAdvertView thiz){
        return thiz.advertView;
    }

}
