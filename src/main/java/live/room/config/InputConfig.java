/*
 * Keeps the message input box style for a room config: a drawable resource for the background and
 * a text color that defaults to white. Each has a getter and a setter that returns this for
 * chaining.
 */
package live.room.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.cyvaza.common.live.R;

public class InputConfig<T extends LiveRoomConfig> extends BaseConfig<T> {

    /**
     * A drawable resource id; setBackground and getBackground read and write this field.
     */
    public int inputBackground = R.drawable.live_ui_base_live_room_input_bg;

    /**
     * 文字颜色.
     */
    @ColorInt
    public int textColor = Color.WHITE;

    public InputConfig(T owner) {
        super(owner);
    }

    /**
     * 设置输入框样式
     */
    public InputConfig setBackground(@DrawableRes int backgroundRes) {
        this.inputBackground = backgroundRes;
        return this;
    }

    /**
     * 获取输入框样式
     */
    public int getBackground() {
        return inputBackground;
    }

    /**
     * 获取文本颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置文本颜色
     */
    public InputConfig setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }
}
