/*
 * Restores the normal seat grid. It removes the couple-mode center view, makes every seat visible,
 * and places the seats in rows of four cells. Each cell is a quarter of the padded width and half
 * the full layout height.
 */
package welrofen.seat.effect;

import android.view.View;
import android.widget.FrameLayout;

import app.util.ContextUtils;

import app.live.hw.linkmic.LinkMicPresenter;

import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatLayout;


/**
 * 恢复成正常的底部VP
 */
public class SeatGridFiller {

    public LinkMicPresenter presenter;

    public SeatGridFiller(LinkMicPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 恢复成正常的底部VP
     */
    public void placeSeatsInGrid(WelroFenRoomSeatLayout layout) {
        // Cells start at the left padding and at y 0, so the top padding is not applied.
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
        int xCurrent = layout.getPaddingLeft();
        int yCurrent = 0;
        for (int i = 0; i < size; i++) {
            View itemView = layout.getItems().get(i).getItemView();
            itemView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.getLayoutParams();
            lp.width = widthPure4;
            lp.height = heightPure;
            itemView.setX(xCurrent);
            itemView.setY(yCurrent);

            // After every fourth seat, x returns to the left padding and y moves down one row. For
            // example, width 1080 with no padding gives 270-wide cells, so i = 4 lands at x 0, y
            // height/2. A ninth seat starts at y equal to the full height.
            xCurrent = xCurrent + widthPure4;
            if (((i + 1) % 4 == 0)) {
                xCurrent = layout.getPaddingLeft();
                yCurrent = yCurrent + heightPure;
            }
        }
    }

}
