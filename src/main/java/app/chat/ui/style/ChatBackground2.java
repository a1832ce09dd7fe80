/*
 * Holds the chat background's color resource id, which defaults to R.color.chat_kit_bg and can be
 * changed through the setter.
 */
package app.chat.ui.style;

import com.syvelio.ui.R;

/**
 * 聊天背景
 */

public class ChatBackground2 {

    // 颜色
    public int colorRes = R.color.chat_kit_bg;

    // ===========================================
    // get、set
    // ===========================================


    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }
}
