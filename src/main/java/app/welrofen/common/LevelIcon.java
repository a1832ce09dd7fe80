/*
 * Maps a user level to a badge drawable: levels 1–15, 16–30 and 31–40 each share one resource. Any
 * other level, such as 0, a negative value or 41, yields 0 instead of a resource id.
 */
package app.welrofen.common;

import com.cyvaza.common.live.hw.ui.R;

public class LevelIcon {
    public static int getLevelIconRes(int level) {

        //1-15级是这个等级
        if (level >= 1 && level <= 15) {
            return R.drawable.hw_live_ui_level_icon_1_15;
        }

        //16-30级是这个等级
        if (level >= 16 && level <= 30) {
            return R.drawable.hw_live_ui_level_icon_16_30;
        }

        //31-40级是这个等级
        if (level >= 31 && level <= 40) {
            return R.drawable.hw_live_ui_level_icon_31_40;
        }

        return 0;
    }
}
