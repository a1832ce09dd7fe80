/*
 * Holds one named skin as ten numbered groups of text, background and accent colors, plus five
 * status-bar colors and a flag for tinting the status bar, all as public fields with getters.
 * Colors start as Color.BLACK and status-bar colors as Color.WHITE until a setter replaces them.
 * Each set...Colors method copies its variable list into a fixed-size array through copyColors,
 * which pads short lists with the last color, then assigns the array slot by slot to the numbered
 * fields. The setters return this cast to the type parameter Skin, so a subclass declared as its
 * own parameter can chain calls and keep its own type.
 */
package app.skin;

import android.graphics.Color;

import app.log.MageLog;

/**
 * 用来描述一个皮肤里面具体的颜色分类
 */
public class SkinConfig<Skin extends SkinConfig>
{
    // 颜色组0
    public int textColor0 = Color.BLACK;
    public int backgroundColor0 = Color.BLACK;
    public int accentColor0 = Color.BLACK;

    // 颜色组1
    public int textColor1 = Color.BLACK;
    public int backgroundColor1 = Color.BLACK;
    public int accentColor1 = Color.BLACK;

    // 颜色组2
    public int textColor2 = Color.BLACK;
    public int backgroundColor2 = Color.BLACK;
    public int accentColor2 = Color.BLACK;

    // 颜色组3
    public int textColor3 = Color.BLACK;
    public int backgroundColor3 = Color.BLACK;
    public int accentColor3 = Color.BLACK;

    // 颜色组4
    public int textColor4 = Color.BLACK;
    public int backgroundColor4 = Color.BLACK;
    public int accentColor4 = Color.BLACK;

    // 颜色组5
    public int textColor5 = Color.BLACK;
    public int backgroundColor5 = Color.BLACK;
    public int accentColor5 = Color.BLACK;

    // 颜色组6
    public int textColor6 = Color.BLACK;
    public int backgroundColor6 = Color.BLACK;
    public int accentColor6 = Color.BLACK;

    // 颜色组7
    public int textColor7 = Color.BLACK;
    public int backgroundColor7 = Color.BLACK;
    public int accentColor7 = Color.BLACK;

    // 颜色组8
    public int textColor8 = Color.BLACK;
    public int backgroundColor8 = Color.BLACK;
    public int accentColor8 = Color.BLACK;

    // 颜色组9
    public int textColor9 = Color.BLACK;
    public int backgroundColor9 = Color.BLACK;
    public int accentColor9 = Color.BLACK;

    // ============================================
    // 状态栏颜色
    // ============================================
    public int statusBarColor0 = Color.WHITE;
    public int statusBarColor1 = Color.WHITE;
    public int statusBarColor2 = Color.WHITE;
    public int statusBarColor3 = Color.WHITE;
    public int statusBarColor4 = Color.WHITE;

    // 是否给状态栏着色
    public boolean tintStatusBar = false;

    // 皮肤的名称
    public String name;

    // ============================================
    // 构造方法
    // ============================================

    public SkinConfig(String name)
    {
        // The name is the key SkinManager uses to register and look up this skin, so two configs
        // with the same name replace each other there.
        this.name = name;
    }

    // ============================================
    // 操作方法
    // ============================================

    /**
     * 设置状态栏是否染色
     */
    public Skin setTintStatusBar(boolean tintStatusBar)
    {
        this.tintStatusBar = tintStatusBar;
        // The cast to Skin is unchecked; it matches the real type only when Skin is the class of
        // this object, as with a subclass declared as its own parameter.
        return (Skin) this;
    }

    public Skin setStatusBarColors(int... colors)
    {
        // An absent or empty list leaves the current status-bar colors unchanged and, unlike the
        // other color setters, logs nothing.
        if (colors == null || colors.length == 0)
        {
            return (Skin) this;
        }

        // Extra colors are logged but not rejected; copyColors keeps only the first five.
        if (colors.length > 5)
            MageLog.errorWithTag("AppSkinManager", "状态栏颜色最多支持10种");

        // There are five slots, one per status-bar field. For example, setStatusBarColors(a, b)
        // gives statusBarColor0 = a and statusBarColor1 to statusBarColor4 = b.
        int[] result = new int[5];

        copyColors(result, colors);

        statusBarColor0 = result[0];
        statusBarColor1 = result[1];
        statusBarColor2 = result[2];
        statusBarColor3 = result[3];
        statusBarColor4 = result[4];

        return (Skin) this;
    }

    /**
     * 设置文本颜色
     */
    public Skin setTextColors(int... colors)
    {
        // This guard is needed because copyColors reads src[srcSize - 1] to pad, which would index
        // -1 on an empty array.
        if (colors == null || colors.length == 0)
        {
            MageLog.errorWithTag("AppSkinManager", "至少提供1种文字颜色!");
            return (Skin) this;
        }

        // Colors past the tenth are only logged; copyColors stops at ten and drops the rest.
        if (colors.length > 10)
            MageLog.errorWithTag("AppSkinManager", "文字颜色最多支持10种");

        // Example: setTextColors(RED, GREEN, BLUE) fills result as RED, GREEN, BLUE, then BLUE
        // again for slots 3 to 9.
        int[] result = new int[10];

        copyColors(result, colors);

        textColor0 = result[0];
        textColor1 = result[1];
        textColor2 = result[2];
        textColor3 = result[3];
        textColor4 = result[4];
        textColor5 = result[5];
        textColor6 = result[6];
        textColor7 = result[7];
        textColor8 = result[8];
        textColor9 = result[9];

        return (Skin) this;
    }

    /**
     * 设置强调色
     */
    public Skin setAccentColors(int... colors)
    {
        if (colors == null || colors.length == 0)
        {
            MageLog.errorWithTag("AppSkinManager", "至少提供1种强调色!");
            return (Skin) this;
        }

        if (colors.length > 10)
            MageLog.errorWithTag("AppSkinManager", "强调色最多支持10种!");

        int[] result = new int[10];

        // Same padding as setTextColors: given a single color, all ten accent fields get that
        // color.
        copyColors(result, colors);

        accentColor0 = result[0];
        accentColor1 = result[1];
        accentColor2 = result[2];
        accentColor3 = result[3];
        accentColor4 = result[4];
        accentColor5 = result[5];
        accentColor6 = result[6];
        accentColor7 = result[7];
        accentColor8 = result[8];
        accentColor9 = result[9];

        return (Skin) this;
    }

    public Skin setBackgroundColors(int... colors)
    {
        if (colors == null || colors.length == 0)
        {
            MageLog.errorWithTag("AppSkinManager", "至少提供1种背景色!");
            return (Skin) this;
        }

        if (colors.length > 10)
            MageLog.errorWithTag("AppSkinManager", "背景色最多支持10种");

        // Background colors use the same ten-slot fill; any group whose index is past the list
        // length repeats the list's last color.
        int[] result = new int[10];

        copyColors(result, colors);

        backgroundColor0 = result[0];
        backgroundColor1 = result[1];
        backgroundColor2 = result[2];
        backgroundColor3 = result[3];
        backgroundColor4 = result[4];
        backgroundColor5 = result[5];
        backgroundColor6 = result[6];
        backgroundColor7 = result[7];
        backgroundColor8 = result[8];
        backgroundColor9 = result[9];

        return (Skin) this;
    }

    // 不足的位置用最后一个颜色填充
    private void copyColors(int[] dist, int[] src)
    {
        // The loop runs over the destination length, so dist decides how many colors are kept. src
        // entries past dist.length are ignored, and missing ones repeat src's last entry. src must
        // hold at least one color, which all four callers check before calling. dist is filled in
        // place.
        int distSize = dist.length;
        int srcSize = src.length;

        for (int i = 0; i < distSize; i++)
        {
            if (i < srcSize)
            {
                dist[i] = src[i];
            }
            else
            {
                // Reached only when src is shorter than dist. Under the callers' guard srcSize is
                // at least 1 here, so the index is src's last valid one.
                dist[i] = src[srcSize - 1];
            }
        }
    }

    // ============================================
    // 获取器
    // ============================================

    public boolean getTintStatusBar()
    {
        return tintStatusBar;
    }

    public int getStatusBarColor0()
    {
        return statusBarColor0;
    }

    public int getStatusBarColor1()
    {
        return statusBarColor1;
    }

    public int getStatusBarColor2()
    {
        return statusBarColor2;
    }

    public int getStatusBarColor3()
    {
        return statusBarColor3;
    }

    public int getStatusBarColor4()
    {
        return statusBarColor4;
    }

    public int getTextColor0()
    {
        return textColor0;
    }

    public int getTextColor1()
    {
        return textColor1;
    }

    public int getTextColor2()
    {
        return textColor2;
    }

    public int getTextColor3()
    {
        return textColor3;
    }

    public int getTextColor4()
    {
        return textColor4;
    }

    public int getTextColor5()
    {
        return textColor5;
    }

    public int getTextColor6()
    {
        return textColor6;
    }

    public int getTextColor7()
    {
        return textColor7;
    }

    public int getTextColor8()
    {
        return textColor8;
    }

    public int getTextColor9()
    {
        return textColor9;
    }

    public int getAccentColor0()
    {
        return accentColor0;
    }

    public int getAccentColor1()
    {
        return accentColor1;
    }

    public int getAccentColor2()
    {
        return accentColor2;
    }

    public int getAccentColor3()
    {
        return accentColor3;
    }

    public int getAccentColor4()
    {
        return accentColor4;
    }

    public int getAccentColor5()
    {
        return accentColor5;
    }

    public int getAccentColor6()
    {
        return accentColor6;
    }

    public int getAccentColor7()
    {
        return accentColor7;
    }

    public int getAccentColor8()
    {
        return accentColor8;
    }

    public int getAccentColor9()
    {
        return accentColor9;
    }

    public int getBackgroundColor0()
    {
        return backgroundColor0;
    }

    public int getBackgroundColor1()
    {
        return backgroundColor1;
    }

    public int getBackgroundColor2()
    {
        return backgroundColor2;
    }

    public int getBackgroundColor3()
    {
        return backgroundColor3;
    }

    public int getBackgroundColor4()
    {
        return backgroundColor4;
    }

    public int getBackgroundColor5()
    {
        return backgroundColor5;
    }

    public int getBackgroundColor6()
    {
        return backgroundColor6;
    }

    public int getBackgroundColor7()
    {
        return backgroundColor7;
    }

    public int getBackgroundColor8()
    {
        return backgroundColor8;
    }

    public int getBackgroundColor9()
    {
        return backgroundColor9;
    }

    public String getName()
    {
        return name;
    }

}
