/*
 * Holds an immutable set of display settings for a notice: position, background, text, size,
 * image, padding and font. All of them are taken in one step from a StyleBuilder. The builder
 * keeps public, mutable fields with defaults, chained setters that each return the same builder,
 * and static getters that the Style constructor reads one by one. StyleBuilder(Style) copies a
 * finished style back into a builder, so a variant can be made without changing the original. The
 * three preset styles start from the builder defaults and change only the background color value.
 */
package app.ui.style;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Every field is final and set once in the constructor, so a Style never changes after build. A
 * new setting follows the same pattern as the others: a field here, a builder field, a setter, a
 * static getter, a line in the constructor and a line in the copy constructor, plus toString if it
 * should be printed.
 */
public class Style
{
    /**
     * Taken from the builder, whose default is NoticeConfig.DEFAULT; setPosition stores whatever
     * it is given, with no check.
     */
    public final NoticeConfig position;
    // 背景颜色资源id
    public final int backgroundColorResId;
    // 背景图片资源id
    public final int backgroundDrawableResId;
    // 背景颜色值
    public final int backgroundColorValue;
    // 是否平铺图片
    public final boolean tileEnabled;
    // 文本颜色资源id
    public final int textColorResId;
    // 文本颜色值
    public final int textColorValue;
    // 提醒高度（以像素为单位）
    public final int heightInPixels;
    // 提醒高度资源id（以资源文件为单位）
    public final int heightDimensionResId;
    // 提醒宽度（以像素为单位）
    public final int widthInPixels;
    // 提醒宽度资源id（以资源文件为单位）
    public final int widthDimensionResId;
    // 提醒文字位置
    public final int gravity;
    // 提醒图片
    public final Drawable imageDrawable;
    /**
     * Copied as given. A builder that never calls setTextSize leaves it at 0, Java's default for
     * an int field. The same holds for the other builder fields below that have no initializer.
     */
    public final int textSize;
    /**
     * A color resource id, not a color value; 0 when unset.
     */
    public final int textShadowColorResId;
    /**
     * The radius and the two offsets below are floats that default to 0.0f when the builder never
     * sets them.
     */
    public final float textShadowRadius;
    public final float textShadowDx;
    public final float textShadowDy;
    /**
     * A style resource id; 0 when unset.
     */
    public final int textAppearanceResId;
    /**
     * Kept apart from imageDrawable: the id defaults to 0 and the drawable to null, and setting
     * one never clears the other.
     */
    public final int imageResId;
    /**
     * Defaults to FIT_XY in the builder.
     */
    public final ImageView.ScaleType imageScaleType;
    // 提醒填充（以像素为单位）
    public final int paddingInPixels;
    // 提醒填充资源id（以资源文件为单位）
    public final int paddingDimensionResId;
    /**
     * Defaults to null, while fontNameResId defaults to 0; both are copied, and neither replaces
     * the other.
     */
    public final String fontName;
    public final int fontNameResId;

    /**
     * Reads each value through the builder's static getters. The builder itself is not kept, so
     * setter calls made on it after build leave this Style unchanged. A null builder throws
     * NullPointerException at the first getter.
     */
    public Style(StyleBuilder builder)
    {
        position = StyleBuilder.getPosition(builder);
        backgroundColorResId = StyleBuilder.getBackgroundColorResId(builder);
        backgroundDrawableResId = StyleBuilder.getBackgroundDrawableResId(builder);
        tileEnabled = StyleBuilder.isTileEnabled(builder);
        textColorResId = StyleBuilder.getTextColorResId(builder);
        textColorValue = StyleBuilder.getTextColorValue(builder);
        // Can hold a LayoutParams constant instead of a pixel count. The builder defaults are
        // WRAP_CONTENT (-2) for height and MATCH_PARENT (-1) for width, so code that reads these
        // two fields must allow negative values.
        heightInPixels = StyleBuilder.getHeightInPixels(builder);
        heightDimensionResId = StyleBuilder.getHeightDimensionResId(builder);
        widthInPixels = StyleBuilder.getWidthInPixels(builder);
        widthDimensionResId = StyleBuilder.getWidthDimensionResId(builder);
        gravity = StyleBuilder.getGravity(builder);
        imageDrawable = StyleBuilder.getImageDrawable(builder);
        textSize = StyleBuilder.getTextSize(builder);
        textShadowColorResId = StyleBuilder.getTextShadowColorResId(builder);
        textShadowRadius = StyleBuilder.getTextShadowRadius(builder);
        textShadowDx = StyleBuilder.getTextShadowDx(builder);
        textShadowDy = StyleBuilder.getTextShadowDy(builder);
        textAppearanceResId = StyleBuilder.getTextAppearanceResId(builder);
        imageResId = StyleBuilder.getImageResId(builder);
        imageScaleType = StyleBuilder.getImageScaleType(builder);
        paddingInPixels = StyleBuilder.getPaddingInPixels(builder);
        paddingDimensionResId = StyleBuilder.getPaddingDimensionResId(builder);
        // Assigned last, out of declaration order. The order has no effect, because each line
        // copies one field on its own.
        backgroundColorValue = StyleBuilder.getBackgroundColorValue(builder);
        fontName = StyleBuilder.getFontName(builder);
        fontNameResId = StyleBuilder.getFontNameResId(builder);
    }

    /**
     * The colors are packed ARGB ints, so the leading FF byte makes each one fully opaque. As
     * compile-time constants they are set before the presets below are built during class
     * initialization.
     */
    public final static int COLOR_ALERT = 0xFFFF4444;
    public final static int COLOR_INFO = 0xFF99CC00;
    public final static int COLOR_CONFIRM = 0xFF33B5E5;
    public final static int COLOR_WHITE = 0xFFFFFFFF;

    //预设提醒样式
    public final static Style ALERT_STYLE = new StyleBuilder().setBackgroundColorValue(Style.COLOR_ALERT).build();
    //预设提醒样式
    public final static Style INFO_STYLE = new StyleBuilder().setBackgroundColorValue(Style.COLOR_INFO).build();
    //预设提醒样式
    public final static Style CONFIRM_STYLE = new StyleBuilder().setBackgroundColorValue(Style.COLOR_CONFIRM).build();

    /**
     * Mutable holder for every Style setting. All fields are public, so they can be set directly
     * as well as through the chained setters. build can be called more than once to make separate
     * Style objects from the same state.
     */
    public static class StyleBuilder
    {
        // 背景颜色资源id
        public int backgroundColorResId = android.R.color.holo_blue_light;

        // 背景图片资源id
        public int backgroundDrawableResId  =0;
        // 背景颜色值
        public int backgroundColorValue  =0xFFFFFFFF;

        // 是否平铺图片
        public boolean tileEnabled = false;

        // 文本颜色资源id
        public int textColorResId = android.R.color.white;

        // 文本颜色值
        public int textColorValue  =0xFFFFFFFF;
        /**
         * No initializer, so it stays 0 until setTextShadowColorResId is called.
         */
        public int textShadowColorResId;

        // 提醒高度（以像素为单位）
        public int heightInPixels = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 提醒高度资源id（以资源文件为单位）
        public int heightDimensionResId;

        // 提醒宽度（以像素为单位）
        public int widthInPixels = ViewGroup.LayoutParams.MATCH_PARENT;
        // 提醒宽度资源id（以资源文件为单位）
        public int widthDimensionResId;


        /**
         * Text is centered unless setGravity changes it.
         */
        public int gravity = Gravity.CENTER;

        /**
         * Null until setImageDrawable is called; a Style built from it then carries null.
         */
        public Drawable imageDrawable = null;
        public int textSize;
        public float textShadowRadius;
        public float textShadowDx;
        public float textShadowDy;
        public int textAppearanceResId;
        /**
         * 0 until setImageResId is called, and independent of imageDrawable.
         */
        public int imageResId = 0;
        /**
         * The only enum setting; it can be set to null through setImageScaleType.
         */
        public ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_XY;

        /**
         * Null by default, so a Style built without setFontName has a null fontName.
         */
        public String fontName = null;
        public int fontNameResId = 0;

        /**
         * The only setting whose default is taken from NoticeConfig.
         */
        public NoticeConfig position = NoticeConfig.DEFAULT;
        // 提醒填充（以像素为单位）
        public int paddingInPixels = 10;
        // 提醒填充资源id（以资源文件为单位）
        public int paddingDimensionResId;

        /**
         * Starts from the field defaults. For example, new StyleBuilder().build() gives a white
         * background value, a holo_blue_light background resource, white text, wrap-content
         * height, match-parent width, centered text and padding 10.
         */
        public StyleBuilder()
        {}

        /**
         * Copies every field of style, so build() on an unchanged copy gives an equal set of
         * values. A null style throws NullPointerException at the first field read.
         */
        public StyleBuilder(Style style)
        {
            // Copies the NoticeConfig reference as it is.
            this.position = style.position;
            this.backgroundColorValue = style.backgroundColorValue;
            this.backgroundColorResId = style.backgroundColorResId;
            this.backgroundDrawableResId = style.backgroundDrawableResId;
            this.tileEnabled = style.tileEnabled;
            this.textColorResId = style.textColorResId;
            this.textColorValue = style.textColorValue;
            this.heightInPixels = style.heightInPixels;
            this.heightDimensionResId = style.heightDimensionResId;
            this.widthInPixels = style.widthInPixels;
            this.widthDimensionResId = style.widthDimensionResId;
            this.gravity = style.gravity;
            // Only the Drawable reference is copied, so the original style and any style built
            // from this builder share one Drawable object.
            this.imageDrawable = style.imageDrawable;
            this.textSize = style.textSize;
            this.textShadowColorResId = style.textShadowColorResId;
            this.textShadowRadius = style.textShadowRadius;
            this.textShadowDx = style.textShadowDx;
            this.textShadowDy = style.textShadowDy;
            this.textAppearanceResId = style.textAppearanceResId;
            this.imageResId = style.imageResId;
            this.imageScaleType = style.imageScaleType;
            this.paddingInPixels = style.paddingInPixels;
            this.paddingDimensionResId = style.paddingDimensionResId;
            this.fontName = style.fontName;
            this.fontNameResId = style.fontNameResId;
        }

        /**
         * Like every setter here, it returns this, so calls can be chained before build.
         */
        public StyleBuilder setPosition(NoticeConfig position)
        {
            this.position = position;
            return this;
        }

        /**
         * The presets call only this setter. backgroundColorResId keeps its holo_blue_light
         * default next to the new color value.
         */
        public StyleBuilder setBackgroundColorValue(int backgroundColorValue)
        {
            this.backgroundColorValue = backgroundColorValue;
            return this;
        }

        public StyleBuilder setBackgroundDrawableResId(int backgroundDrawableResId)
        {
            this.backgroundDrawableResId = backgroundDrawableResId;
            return this;
        }

        public StyleBuilder setFontNameResId(int fontNameResId)
        {
            this.fontNameResId = fontNameResId;
            return this;
        }

        public StyleBuilder setGravity(int gravity)
        {
            this.gravity = gravity;
            return this;
        }

        /**
         * Accepts a pixel count or a LayoutParams constant such as WRAP_CONTENT.
         * heightDimensionResId is kept separately and is not cleared.
         */
        public StyleBuilder setHeightInPixels(int heightInPixels)
        {
            this.heightInPixels = heightInPixels;
            return this;
        }

        public StyleBuilder setHeightDimensionResId(int heightDimensionResId)
        {
            this.heightDimensionResId = heightDimensionResId;
            return this;
        }

        public StyleBuilder setImageResId(int imageResId)
        {
            this.imageResId = imageResId;
            return this;
        }

        public StyleBuilder setPaddingDimensionResId(int paddingDimensionResId)
        {
            this.paddingDimensionResId = paddingDimensionResId;
            return this;
        }

        /**
         * Replaces the default of 10. paddingDimensionResId is left unchanged, so both values
         * reach the Style.
         */
        public StyleBuilder setPaddingInPixels(int paddingInPixels)
        {
            this.paddingInPixels = paddingInPixels;
            return this;
        }

        public StyleBuilder setTextAppearanceResId(int textAppearanceResId)
        {
            this.textAppearanceResId = textAppearanceResId;
            return this;
        }

        public StyleBuilder setTextColorResId(int textColorResId)
        {
            this.textColorResId = textColorResId;
            return this;
        }

        public StyleBuilder setTextColorValue(int textColorValue)
        {
            this.textColorValue = textColorValue;
            return this;
        }

        public StyleBuilder setTextShadowColorResId(int textShadowColorResId)
        {
            this.textShadowColorResId = textShadowColorResId;
            return this;
        }

        public StyleBuilder setTextSize(int textSize)
        {
            this.textSize = textSize;
            return this;
        }

        public StyleBuilder setWidthInPixels(int widthInPixels)
        {
            this.widthInPixels = widthInPixels;
            return this;
        }

        public StyleBuilder setWidthDimensionResId(int widthDimensionResId)
        {
            this.widthDimensionResId = widthDimensionResId;
            return this;
        }

        public StyleBuilder setBackgroundColorResId(int backgroundColorResId)
        {
            this.backgroundColorResId = backgroundColorResId;
            return this;
        }

        public StyleBuilder setTextShadowDy(float textShadowDy)
        {
            this.textShadowDy = textShadowDy;
            return this;
        }

        public StyleBuilder setTextShadowRadius(float textShadowRadius)
        {
            this.textShadowRadius = textShadowRadius;
            return this;
        }

        /**
         * Sets only the flag; the drawable to tile comes from backgroundDrawableResId.
         */
        public StyleBuilder setTileEnabled(boolean tileEnabled)
        {
            this.tileEnabled = tileEnabled;
            return this;
        }

        public StyleBuilder setImageDrawable(Drawable imageDrawable)
        {
            this.imageDrawable = imageDrawable;
            return this;
        }

        public StyleBuilder setTextShadowDx(float textShadowDx)
        {
            this.textShadowDx = textShadowDx;
            return this;
        }

        public StyleBuilder setImageScaleType(ImageView.ScaleType imageScaleType)
        {
            this.imageScaleType = imageScaleType;
            return this;
        }

        /**
         * Stores the name as given, with no check that such a font exists.
         */
        public StyleBuilder setFontName(String fontName)
        {
            this.fontName = fontName;
            return this;
        }

        /**
         * Each call returns a new Style holding the builder's current values.
         */
        public Style build()
        {
            return new Style(this);
        }

        /**
         * This getter and the other static getters below take the builder as an argument and
         * return one field. They exist for the Style constructor, so each one must return the
         * field whose name it carries.
         */
        public static NoticeConfig getPosition(StyleBuilder builder)
        {
            return builder.position;
        }

        public static int getBackgroundColorResId(StyleBuilder builder)
        {
            return builder.backgroundColorResId;
        }

        public static int getGravity(StyleBuilder builder)
        {
            return builder.gravity;
        }

        public static Drawable getImageDrawable(StyleBuilder builder)
        {
            return builder.imageDrawable;
        }

        public static int getTextSize(StyleBuilder builder)
        {
            return builder.textSize;
        }

        public static int getTextShadowColorResId(StyleBuilder builder)
        {
            return builder.textShadowColorResId;
        }

        public static float getTextShadowRadius(StyleBuilder builder)
        {
            return builder.textShadowRadius;
        }

        public static float getTextShadowDx(StyleBuilder builder)
        {
            return builder.textShadowDx;
        }

        public static float getTextShadowDy(StyleBuilder builder)
        {
            return builder.textShadowDy;
        }

        public static int getTextAppearanceResId(StyleBuilder builder)
        {
            return builder.textAppearanceResId;
        }

        public static int getImageResId(StyleBuilder builder)
        {
            return builder.imageResId;
        }

        public static ImageView.ScaleType getImageScaleType(StyleBuilder builder)
        {
            return builder.imageScaleType;
        }

        public static int getBackgroundDrawableResId(StyleBuilder builder)
        {
            return builder.backgroundDrawableResId;
        }

        public static int getPaddingInPixels(StyleBuilder builder)
        {
            return builder.paddingInPixels;
        }

        public static int getPaddingDimensionResId(StyleBuilder builder)
        {
            return builder.paddingDimensionResId;
        }

        /**
         * The value behind the three preset colors.
         */
        public static int getBackgroundColorValue(StyleBuilder builder)
        {
            return builder.backgroundColorValue;
        }

        public static String getFontName(StyleBuilder builder)
        {
            return builder.fontName;
        }

        public static int getFontNameResId(StyleBuilder builder)
        {
            return builder.fontNameResId;
        }

        public static boolean isTileEnabled(StyleBuilder builder)
        {
            return builder.tileEnabled;
        }

        public static int getTextColorResId(StyleBuilder builder)
        {
            return builder.textColorResId;
        }

        public static int getTextColorValue(StyleBuilder builder)
        {
            return builder.textColorValue;
        }

        public static int getHeightInPixels(StyleBuilder builder)
        {
            return builder.heightInPixels;
        }

        public static int getHeightDimensionResId(StyleBuilder builder)
        {
            return builder.heightDimensionResId;
        }

        public static int getWidthInPixels(StyleBuilder builder)
        {
            return builder.widthInPixels;
        }

        public static int getWidthDimensionResId(StyleBuilder builder)
        {
            return builder.widthDimensionResId;
        }
    }

    /**
     * Some labels differ from the field names: position prints as "configuration", several
     * resource ids print as "ResourceId", and textShadowDy is printed before textShadowDx.
     * Anything that reads this output must use these labels.
     */
    @Override
    public String toString()
    {
        return "Style{" + "configuration=" + position + ", backgroundColorResourceId=" + backgroundColorResId
                + ", backgroundDrawableResourceId=" + backgroundDrawableResId + ", backgroundColorValue=" + backgroundColorValue
                + ", isTileEnabled=" + tileEnabled + ", textColorResourceId=" + textColorResId + ", textColorValue="
                + textColorValue + ", heightInPixels=" + heightInPixels + ", heightDimensionResId=" + heightDimensionResId + ", widthInPixels=" + widthInPixels
                + ", widthDimensionResId=" + widthDimensionResId + ", gravity=" + gravity + ", imageDrawable=" + imageDrawable
                + ", imageResId=" + imageResId + ", imageScaleType=" + imageScaleType + ", textSize=" + textSize
                + ", textShadowColorResId=" + textShadowColorResId + ", textShadowRadius=" + textShadowRadius + ", textShadowDy=" + textShadowDy
                + ", textShadowDx=" + textShadowDx + ", textAppearanceResId=" + textAppearanceResId
                + ", paddingInPixels=" + paddingInPixels + ", paddingDimensionResId=" + paddingDimensionResId
                + ", fontName=" + fontName + ", fontNameResId=" + fontNameResId + "}";
    }
}
