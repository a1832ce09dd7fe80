/*
 * Holds the look and selection limits of a picture-picking panel as public fields with defaults,
 * with chained setters and plain getters. Each setter stores its value and returns this cast to
 * T1, so a subclass that names itself as T1 can chain calls such as
 * setColumnCount(4).setMaxCount(9) and keep its own type; T2 is the host handed to BuilderBase.
 * Setters do no range checks, so values such as a zero column count or a negative limit are stored
 * as given.
 */
package syvelio.chat.setting;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import chat.builder.BuilderBase;

/**
 * <p/>
 * 样式配置的基类
 */
public class CIM_GalleryPanelSettingBase<T1 extends CIM_GalleryPanelSettingBase, T2>
        extends BuilderBase<T2>
{

    //<editor-fold desc="选择模式">

    // 选择模式
    @IntDef( {MODE_SINGLE , MODE_MULTIPLE , MODE_LIMITED} )
    @Retention( RetentionPolicy.SOURCE )
    public @interface SelectionType {}

    // 单选图片
    public static final int MODE_SINGLE = 1;
    // 限定图片张数
    public static final int MODE_LIMITED = 3;
    // 多选图片
    public static final int MODE_MULTIPLE = 2;

    //</editor-fold>

    //<editor-fold desc="配置参数">

    // 选择模式
    public int selectionType = MODE_LIMITED;

    // 图片列数
    public int columnCount = 3;

    // 限定的图片张数
    public int maxCount = 4;

    // 图片瓦片之间的间隔线颜色
    public int borderColor = Color.GRAY;

    // 图片选择器被选中后的背景
    public int checkIconRes = -1;

    // 图片选择器被选中后的背景颜色
    public int selectedColor = Color.GRAY;

    // 面板主体的背景颜色
    public int backgroundColor = Color.GRAY;

    // 顶部工具栏的背景颜色
    public int toolbarColor = Color.GRAY;

    // 自定义图片下方下拉相册可以选择的目录名称
    public String albumAllName = "所有相册";

    // 顶部工具栏右侧的发送文字
    public String sendText = "发送";

    // 相册指示器的背景颜色
    public int indicatorColor = Color.GRAY;

    /**
     * subtitleText and titleText have no default and stay null until their setters are called.
     */
    public String subtitleText;

    public String titleText;

    public String overLimitText = "不能再多选了!";

    //</editor-fold>

    //<editor-fold desc="Getter - Setter">

    public CIM_GalleryPanelSettingBase( T2 host )
    {
        // The host goes to BuilderBase unchanged.
        super( host );
    }

    public T1 setToolbarColor( @ColorInt int color )
    {
        this.toolbarColor = color;
        // The unchecked cast is erased at runtime, so a T1 that is not this object's class only
        // fails with ClassCastException where the caller uses the result.
        return (T1) this;
    }

    public T1 setBackgroundColor( @ColorInt int backgroundColor )
    {
        this.backgroundColor = backgroundColor;
        return (T1) this;
    }

    public T1 setBorderColor( @ColorInt int color )
    {
        this.borderColor = color;
        return (T1) this;
    }

    public int getToolbarColor()
    {
        return toolbarColor;
    }

    public T1 setMaxCount( int maxCount )
    {
        // maxCount is stored apart from selectionType; nothing here ties it to MODE_LIMITED, e.g.
        // setMaxCount(0) is kept as 0.
        this.maxCount = maxCount;
        return (T1) this;
    }

    public T1 setColumnCount( int columnCount )
    {
        this.columnCount = columnCount;
        return (T1) this;
    }

    public T1 setSelectionType( @SelectionType int selectionType )
    {
        this.selectionType = selectionType;
        return (T1) this;
    }

    public T1 setCheckIconRes( @DrawableRes int iconRes )
    {
        // checkIconRes keeps -1 until this setter is called.
        this.checkIconRes = iconRes;
        return (T1) this;
    }

    public T1 setSelectedColor( @ColorInt int selectColor )
    {
        this.selectedColor = selectColor;
        return (T1) this;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public int getSelectionType()
    {
        return selectionType;
    }

    public int getCheckIconRes()
    {
        return checkIconRes;
    }

    public String getSendText()
    {
        return sendText;
    }

    public int getSelectedColor()
    {
        return selectedColor;
    }

    public String getOverLimitText()
    {
        return overLimitText;
    }

    public T1 setSubtitleText( @NonNull String text )
    {
        // @NonNull is only an annotation; nothing here rejects null.
        this.subtitleText = text;
        return (T1) this;
    }

    public T1 setTitleText( @NonNull String text )
    {
        this.titleText = text;
        return (T1) this;
    }

    public String getSubtitleText()
    {
        return subtitleText;
    }

    public T1 setIndicatorColor( @ColorInt int indicatorColor )
    {
        this.indicatorColor = indicatorColor;
        return (T1) this;
    }

    public int getBackgroundColor() { return backgroundColor; }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getIndicatorColor()
    {
        return indicatorColor;
    }

    public String getTitleText()
    {
        return titleText;
    }

    public String getAlbumAllName()
    {
        return albumAllName;
    }

    public T1 setAlbumAllName( String albumAllName )
    {
        this.albumAllName = albumAllName;
        return (T1) this;
    }

    public T1 setSendText( @NonNull String sendText )
    {
        this.sendText = sendText;
        return (T1) this;
    }

    public T1 setOverLimitText( String overLimitText )
    {
        this.overLimitText = overLimitText;
        return (T1) this;
    }

    //</editor-fold>

}
