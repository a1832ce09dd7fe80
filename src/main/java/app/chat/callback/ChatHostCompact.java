/*
 * Declares a smaller set of chat-screen callbacks than ChatHost: the hosting MageActivity, text
 * sending, refresh, and the input panel with its top and bottom containers.
 */
package app.chat.callback;

import android.widget.FrameLayout;

import chat.input2.InputBarStyle;

import syvelio.framework.activity.MageActivity;

public interface ChatHostCompact
{
    /**
     * Exposes the host as a MageActivity, whereas ChatHost exposes its adapter and data cache
     * instead.
     */
    MageActivity getActivity();

    /**
     * 处理消息发送事件
     * */
    void sendText(String message, long duration);

    void refresh();

    /**
     * 获取输入面板
     * */
    InputBarStyle getPanel();

    /**
     * 获得输入面板的底部容器
     * */
    FrameLayout getBottomContainer();

    /**
     * 获得输入面板的顶部容器
     * */
    FrameLayout getTopContainer();
}
