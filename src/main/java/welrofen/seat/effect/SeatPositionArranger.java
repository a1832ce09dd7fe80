/*
 * Positions seats in a four-column, two-row grid. arrangeSeats removes any couple-mode center
 * view, makes every seat visible, sizes it to a quarter of the padded width and half the full
 * height, and places it with the two coordinate methods. Those methods derive the column from
 * index % 4 and the row from index / 4.
 */
package welrofen.seat.effect;

import android.view.View;
import android.widget.FrameLayout;

import app.util.ContextUtils;

import app.live.hw.linkmic.LinkMicPresenter;

import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatLayout;


/**
 * 每个seat的位置
 */
public class SeatPositionArranger {

    public LinkMicPresenter presenter;

    public SeatPositionArranger(LinkMicPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 每个seat的位置
     */
    public void arrangeSeats(WelroFenRoomSeatLayout layout) {
        // Returns early for an invalid layout; with no items, it only removes the center view.
        if (ContextUtils.isViewInvalid(layout)) {
            return;
        }
        View centerView = layout.findViewWithTag("centerView");
        if (centerView != null) {
            layout.removeView(centerView);
        }
        int size = layout.getItems().size();
        if (size <= 0) {
            return;
        }
        int width = layout.getWidth();
        int height = layout.getHeight();
        int left = layout.getPaddingLeft();
        int right = layout.getPaddingRight();
        int widthPureSpace = width - left - right;

        int widthPure4 = widthPureSpace / 4;
        int heightPure = height / 2;
        for (int i = 0; i < size; i++) {
            View itemView = layout.getItems().get(i).getItemView();
            itemView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.getLayoutParams();
            lp.width = widthPure4;
            lp.height = heightPure;
            itemView.setX(computeColumnX(layout, i));
            itemView.setY(computeRowY(layout, i));
        }
    }

    /**
     * Row height is half the padded height, offset by the top padding. For example, height 600
     * with padding 20 top and bottom gives 280 per row, so index 5 (row 1) gets 300.
     */
    public int computeRowY(WelroFenRoomSeatLayout layout, int index) {
        int top = layout.getPaddingTop();
        int bottom = layout.getPaddingBottom();
        int height = layout.getHeight();
        int heightPureSpace = height - top - bottom;
        int heightPure = heightPureSpace / 2;
        int posY = heightPure * (index / 4);
        return top + posY;
    }

    /**
     * Column width is a quarter of the padded width, offset by the left padding. For example,
     * width 1080 with padding 20 on each side gives 260 per column, so index 6 (column 2) gets
     * 540.
     */
    public int computeColumnX(WelroFenRoomSeatLayout layout, int index) {
        int width = layout.getWidth();
        int left = layout.getPaddingLeft();
        int right = layout.getPaddingRight();
        int widthPureSpace = width - left - right;
        int widthPure4 = widthPureSpace / 4;
        int posX = widthPure4 * (index % 4);
        return left + posX;
    }

}
