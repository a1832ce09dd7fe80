/*
 * Abstract model of one expression category, with display data (icon resource or URL, name,
 * selection) and layout data (position, start position, span count, resource folder) that holders
 * and the expression board read and write through plain accessors. ExpressionType limits annotated
 * ints to the four TYPE constants.
 */
package com.syvelio.ui.chat.expression.classify;

import androidx.annotation.IntDef;

import app.util.CommonUtils;

/**
 * 表情分类的虚基类
 */

public abstract class ExpressionClassify {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_CUSTOM = 2;

    // 分类是否被选中
    public boolean selected = false;

    // 分类的位置
    public int position = -1;

    // 分类的图标
    public int iconResId = -1;

    // 分类的名字
    public String classifyName;

    // 分类的跨度
    public int spanCount;

    // 分类对应的资源文件夹
    public String folderPath;

    // 分类开始的位置
    public int startPosition;

    // 分类的图标的url
    public String iconUrl;

    /**
     * Returns -1 when no resource was set, and the classify holders skip setImageResource in that
     * case.
     */
    public int getIconResId() {
        return iconResId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getFolderPath() {
        // Normalizes the path in place by appending a slash, so "emoji" becomes and stays "emoji/"
        // on later calls; a path that isBlank reports as blank is returned unchanged.
        if (!CommonUtils.isBlank(folderPath) && !folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        return folderPath;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getPosition() {
        return position;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Lets lint check that ints passed where ExpressionType is expected are one of TYPE_IMAGE,
     * TYPE_INPUT, TYPE_NONE or TYPE_CUSTOM.
     */
    @IntDef({TYPE_IMAGE, TYPE_INPUT, TYPE_NONE, TYPE_CUSTOM})
    public @interface ExpressionType {
    }

}
