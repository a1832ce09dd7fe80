/*
 * Supplies the third guide step to the GuideItem contract: it inflates its own layout and returns
 * fixed integer offsets and sizes, which the caller reads and applies.
 */
package live.hw.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.common.live.hw.ui.R;

import live.guide.GuideItem;

/**
 * 引导第三步
 */
public class GuideThreeStep implements GuideItem {

    @Override
    public View createView(LayoutInflater inflater) {
        // The inflate uses no parent, so the root's layout_ attributes are not applied; the cast
        // throws ClassCastException if the layout root is not a LinearLayout.
        return (LinearLayout) inflater.inflate(R.layout.hw_live_room_guide_three, null);
    }

    @Override
    public int getOffsetX() {
        return 2;
    }

    @Override
    public int getOffsetY() {
        return 48;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return -10;
    }
}
