/*
 * Serializable holder for one button's texts, icon, sort order, type and action URL, with public
 * fields and no logic.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;

public class LiveButtonInfo implements Serializable {
    // 按钮信息
    public int sortOrder; // 排序
    public String title; // 标题
    public String subtitle; // 副标题
    public String iconUrl; // Icon
    public int buttonType;
    public String actionUrl; // 跳转URL

}
