/*
 * Declares what a chat screen exposes to its helpers: the chat kit, the adapter and its
 * ConfigBuilder data source, and the bottom toolbar with its listener. It also exposes the input
 * panel with its left, right, top and bottom FrameLayout containers, plus send and refresh
 * actions. Only signatures are declared here, so all behaviour comes from implementers.
 */
package app.chat.callback;

import android.widget.FrameLayout;

import app.audio.model.AudioFile;
import app.cache.ConfigBuilder;
import app.chat.ui.style.ChatBackground2;
import app.chat.ui.toolsbar.ToolsBar;
import app.chat.ui.toolsbar.ToolsBarItem;

import chat.input2.InputBarStyle;

import syvelio.framework.adapter.template.AdapterForActivity;
import com.syvelio.ui.chat.CJ_ChatKit;

public interface ChatHost
{
    /**
     * 获取聊天组件
     * */
    CJ_ChatKit getChatKit();

    /**
     * 处理消息发送事件
     * */
    void addMessage(AudioFile message, long duration);

    /**
     * 处理消息发送事件
     * */
    void sendText(String message, long duration);

    /**
     * Takes a string and a duration like sendText; what the string refers to is left to the
     * implementer.
     */
    void sendImage(String message, long duration);

    /**
     * 获得RecyclerView的Adapter
     * */
    AdapterForActivity getAdapter();

    /**
     * 获得数据源容器
     * */
    ConfigBuilder getDataCache();

    /**
     * 设置底部工具栏点击事件的监听
     * */
    void setListener(ToolsBarItem listener);

    /**
     * 获得底部工具栏Toolbar的宿主容器
     * */
    FrameLayout getLeftContainer();

    /**
     * Right-hand counterpart of getLeftContainer.
     */
    FrameLayout getRightContainer();

    /**
     * 获得InputPanel
     * */
    ChatBackground2 getInputPanel();

    /**
     * 获得底部工具栏
     * */
    ToolsBar getToolbar();

    /**
     * Declared with no arguments and no result; what it refreshes is left to the implementer.
     */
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
