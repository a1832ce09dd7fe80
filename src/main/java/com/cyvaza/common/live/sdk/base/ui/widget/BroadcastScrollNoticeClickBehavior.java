/*
 * Callback for a tap on a clickable segment of a scrolling broadcast; it receives the view and its
 * rich-text element.
 */
package com.cyvaza.common.live.sdk.base.ui.widget;

import android.view.View;

import app.richtext.model.RichTextElement;

/**
 * 滚动广播（HorizontalScrollViewLayout）中可点击段落被点击时的行为
 */
public interface BroadcastScrollNoticeClickBehavior {

    void onNoticeClick(View view, RichTextElement spanItem);
}
