/*
 * Holds the settings of an expression set: title, directory, icon, size, order, index, an enabled
 * flag and a type code. The type code is meant to be one of the TYPE_ constants grouped in the
 * ExpressionType IntDef. getDirectory normalises the stored directory in place.
 */
package syvelio.app.effect.expressions.classify;

import androidx.annotation.IntDef;

import app.util.CommonUtils;

/**
 * @Des: 表情集合的类型基类
 */
public abstract class AEExpressionClassify {

    public static final int TYPE_UNDEFINED = -1;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_PAGER = 2;

    public String title;
    public String directory;
    public String icon;
    public int size = 0;
    public int order;
    /**
     * Starts as TYPE_UNDEFINED (-1); setType accepts any int without checking it against the
     * constants.
     */
    public int type = -1;
    public boolean enabled = false;
    /**
     * Stays -1 until setIndex is called.
     */
    public int index = -1;

    /**
     * 获取集合类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置图标索引
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置集合内的图标尺寸
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 设置顺序
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * 获取集合内的图标尺寸
     */
    public int getSize() {
        return size;
    }

    /**
     * 获取地址
     */
    public String getDirectory() {
        // 如果不是空字符串
        if(!CommonUtils.isBlank(directory)){
            // 检测最后一位是否有/
            if (!directory.endsWith("/"))
                // 如果没有/，就给拼一个
                directory += "/";
        }

        // A value that CommonUtils.isBlank does not flag gets its trailing slash written into the
        // field itself, so "emoji" becomes "emoji/" for good, and later calls find the slash and
        // change nothing. A value flagged as blank is returned as stored.
        return directory;
    }

    /**
     * 获取顺序
     */
    public int getOrder() {
        return order;
    }

    /**
     * 是否允许使用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置表情集合类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置表情集合的icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 获取表情集合的icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 获取图标索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置集合的标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取表情集合的标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置表情集合的存放目录
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * 设置是否允许使用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Lets Android lint limit an annotated int parameter or return value to the four TYPE_ values.
     */
    @IntDef({TYPE_UNDEFINED, TYPE_IMAGE, TYPE_INPUT, TYPE_PAGER})
    public @interface ExpressionType {
    }


}
