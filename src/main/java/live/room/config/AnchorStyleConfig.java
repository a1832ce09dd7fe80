/*
 * Holds anchor style values for a LiveRoomConfig: drawable resources for the normal and follow
 * backgrounds, a color, and text and shadow colors that default to white and black. Each setter
 * stores its value and returns this for chaining, and getOwner from BaseConfig leads back to the
 * room config.
 */
package live.room.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.cyvaza.common.live.R;

public class AnchorStyleConfig<T extends LiveRoomConfig> extends BaseConfig<T> {


    /**
     * Both background fields hold drawable resource ids, while textColor and shadowColor hold
     * packed ARGB color ints.
     */
    @DrawableRes
    public int followBackground = R.drawable.live_ui_base_anchor_follow_bg;


    @DrawableRes
    public int background = R.drawable.live_ui_base_anchor_bg;


    @ColorRes
    public int color = R.color.live_ui_base_color_FFC000;


    @ColorInt
    public int textColor = Color.WHITE;


    @ColorInt
    public int shadowColor = Color.BLACK;


    public AnchorStyleConfig(T owner) {
        super(owner);
    }

    /**
     * Setters return the raw AnchorStyleConfig type, so a chain of calls loses the owner's type
     * parameter.
     */
    public AnchorStyleConfig setBackground(int background) {
        this.background = background;
        return this;
    }

    /**
     * 设置字体颜色
     */
    public AnchorStyleConfig setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public AnchorStyleConfig setFollowBackground(@DrawableRes int background) {
        this.followBackground = background;
        return this;
    }


    public int getFollowBackground() {
        return followBackground;
    }


    public int getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置投影颜色.
     */
    public AnchorStyleConfig setShadowColor(@ColorInt int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }


    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * 设置颜色
     */
    public AnchorStyleConfig setColor(@ColorInt int backgroundColor) {
        this.color = backgroundColor;
        return this;
    }

    public int getColor() {
        return color;
    }
}
