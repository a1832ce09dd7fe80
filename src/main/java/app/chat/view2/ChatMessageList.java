/*
 * Wires the chat message RecyclerView to a LinearLayoutManager, the UI kit's adapter, a background
 * view and a pull-to-refresh controller, all looked up by id in the UI kit. The message data lives
 * in uiKit.chatHelper. Each mutator first changes that list and then sends the matching adapter
 * notification, so the positions agree. addMessage decides whether a new message lands below the
 * visible rows, then after a short delay either hands it to the UI kit or scrolls to the bottom.
 * The constructor runs initViews, so the layout with these ids must already be set on the UI kit.
 */
package app.chat.view2;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.refresh.MageRefreshContent;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import syvelio.chat.widget.CIM_MessageUiContainer;
import com.syvelio.ui.view.ChatBackground;

import app.chat.expression.ui.RefreshController;
import app.refresh.RefreshHost;

import java.util.List;

/**
 * 对话消息列表区域的控件
 */
public class ChatMessageList {

    /**
     * 刷新控制器
     */
    public RefreshController refresher;

    /**
     * 刷新容器
     */
    public MageRefreshContent refreshContent;

    /**
     * 聊天窗口的UIKit对象
     */
    public ChatUiKit uiKit;

    /**
     * 聊天窗口显示的消息的容器，最外层的容器
     */
    public CIM_MessageUiContainer rootContainer;

    /**
     * 展现聊天界面数据的列表，由该Adapter接管
     */
    public RecyclerView messageList;

    /**
     * RecyclerView的Adapter
     */
    public RecyclerView.Adapter adapter;

    /**
     * 消息列表的Layout Manager
     */
    public LinearLayoutManager layoutManager;

    /**
     * 聊天窗口的背景
     */
    public ChatBackground background;

    /**
     * 是否正在刷新
     */
    public boolean refreshing = false;

    /**
     * 新消息是否在当前屏幕显示区域之下
     */
    public boolean messageOffscreen = false;

    /**
     * 刷新的数据源
     */
    public RefreshHost dataSource;

    /**
     * 设置对话消息显示列表的UI配置信息，包括背景，文字的样式等内容
     *
     * @param uiKit      UI适配适配库
     * @param dataSource 刷新的数据源
     */
    public ChatMessageList(@NonNull ChatUiKit uiKit, @NonNull RefreshHost dataSource) {

        this.uiKit = uiKit;
        // dataSource must be assigned before initViews, because initRefresher passes it to the
        // RefreshController.
        this.dataSource = dataSource;

        // 初始化控件
        initViews();

    }

    /**
     * 初始化聊天窗口控件
     */
    public void initViews() {
        // 获取消息列表的引用
        messageList = uiKit.findViewById(R.id.chat_message_list);

        // 获取消息列表根布局的引用
        rootContainer = uiKit.findViewById(R.id.chat_message_list_root);

        // 初始化消息列表的Layout Manager
        layoutManager = new LinearLayoutManager(uiKit);
        // The addMessage visibility check depends on this manager's findLastVisibleItemPosition.
        messageList.setLayoutManager(layoutManager);

        // 获取适配器
        adapter = uiKit.getAdapter();

        // 设置适配器
        messageList.setAdapter(adapter);

        // 设置对话列表的背景
        background = uiKit.findViewById(R.id.chat_background);

        // 设置下拉刷新
        initRefresher();

        // Every finger-down on the list calls uiKit.initList(). Returning false leaves the event
        // unconsumed, so the list still scrolls normally.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        uiKit.initList();
                        break;
                }

                return false;
            }
        });

    }

    /**
     * 设置下拉刷新控件
     */
    private void initRefresher() {
        refreshContent = uiKit.findViewById(R.id.refresh_container);
        // stopRefreshing depends on this controller; it does nothing while the controller is null.
        refresher = new RefreshController(dataSource, refreshContent);
    }

    /**
     * 停止刷新状态
     */
    public void stopRefreshing() {
        if (refresher != null)
            refresher.finishRefresh();
    }

    /**
     * 重置对话消息列表
     */
    public void resetMessages() {

        // 重置当前已有的消息List，以整理最新的数据
        uiKit.chatHelper.reset();

        // 通知Recycler刷新
        adapter.notifyDataSetChanged();

    }

    /**
     * 刷新消息列表
     */
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 滚动至对话列表最底部
     */
    public void scrollToBottom() {

        if (messageList == null || messageList.getAdapter() == null)
            return;

        // The count comes from chatHelper, not the adapter. For example, 5 items give last index
        // 4, while 0 items give -1 and no scroll.
        int position = uiKit.chatHelper.getItemCount();

        position -= 1;

        if (position >= 0)
            messageList.scrollToPosition(position);

    }

    /**
     * 设置对话窗口的背景，Bitmap对象。
     *
     * @param bitmap Bitmap对象操作，先检查后显示
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored and the previous background stays; drawing a
        // recycled bitmap would throw.
        if (bitmap != null && !bitmap.isRecycled()) {
            background.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置对话窗口的背景为Res资源文件
     *
     * @param res 背景资源文件的Res
     */
    public void setBackgroundRes(@DrawableRes int res) {

        // 设置新的背景
        background.setImageResource(res);

    }

    /**
     * 设置对话窗口的背景为指定的颜色
     *
     * @param color 指定背景颜色的Color Int
     */
    public void setBackgroundColor(@ColorInt int color) {
        // The image is cleared first so the color drawable behind it shows through.
        background.setImageBitmap(null);
        background.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * 添加消息至列表
     *
     * @param message 由聊天框添加
     */
    public void addMessage(Object message) {

        // 把消息添加至对话消息List中
        uiKit.chatHelper.addItem(message);

        // 表示将来消息插入的位置
        int insertPosition = uiKit.chatHelper.getItems().size() - 1;

        // 通过Recycler等最后可见内容的position，判断新的消息会不会超出用户的可见范围
        if (insertPosition > layoutManager.findLastVisibleItemPosition() + 1) {

            // 如果消息在外部，则回调，对消息进行提示
            messageOffscreen = true;

        } else {
            // This branch is reached when the new index is at most one past the last visible row.
            // With last visible 10, index 11 lands here and 12 counts as offscreen; an empty
            // layout reports -1, so only index 0 lands here.
            messageOffscreen = false;
        }

        // 通知Adapter把消息插入到指定位置
        adapter.notifyItemInserted(insertPosition);

        // 延迟100毫秒，提示新消息或滚动回对话列表最底端
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 100 ms later, once the insert is laid out. messageOffscreen is read at that
                // time, so another addMessage within those 100 ms changes the outcome for this one
                // too. The UI kit is told of the message only when it is offscreen and canHandle
                // accepts it; otherwise the list jumps to the bottom.
                if (messageOffscreen && uiKit.canHandle(message)) {

                    uiKit.onMessageReceived(message);

                } else {
                    scrollToBottom();
                }

            }
        }, 100);

    }

    /**
     * 在消息的顶部前面插入消息列表，该列表一般为历史记录
     *
     * @param messageList 消息列表
     * @param isScroll2End 是否滚动到底部
     */
    public void prependMessages(List<Object> messageList, final boolean isScroll2End) {

        if (messageList == null || messageList.size() == 0)
            return;


        // Inserts at the head of chatHelper's live list, then notifies that same range so the
        // existing rows shift down. For example, 20 history items notify positions 0 to 19.
        uiKit.chatHelper.getItems().addAll(0, messageList);
        adapter.notifyItemRangeInserted(0, messageList.size());

        // 如果需要下滑至底部的显示，那么延迟50毫秒，等布局执行完毕
        if (isScroll2End) {
            // this. is needed because the parameter named messageList hides the RecyclerView
            // field; the 50 ms delay lets the new range lay out before scrollToBottom reads the
            // count.
            this.messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 50);
        }

    }

    /**
     * 在某个位置插入消息
     *
     * @param position 位置
     */
    public void insertMessageAt(int position, Object message) {

        // Position equal to the current count is refused, so appending at the end goes through
        // addMessage instead.
        if (!isValidPosition(position))
            return;

        uiKit.chatHelper.insertItem(position, message);
        adapter.notifyItemInserted(position);

    }

    /**
     * 刷新消息内容
     *
     * @param position 位置
     */
    public void refreshItemAt(int position) {

        if (!isValidPosition(position))
            return;

        // Only rebinds the row; the data at that position in chatHelper must already be updated.
        adapter.notifyItemChanged(position);

    }

    /**
     * 检查刷新位置的合法性
     *
     * @param position 要检查的位置
     * @return 合法，返回true
     */
    private boolean isValidPosition(int position) {

        // The valid range is 0 to adapter.getItemCount()-1. For example, with 8 items, positions 0
        // to 7 pass while -1 and 8 return false.
        if (position < 0)
            return false;

        if (position >= adapter.getItemCount())
            return false;

        return true;
    }

    /**
     * 获取聊天窗口显示的消息的容器，最外层的容器
     *
     * @return 聊天窗口显示的消息的容器，最外层的容器
     */
    public CIM_MessageUiContainer getRootContainer() {
        return rootContainer;
    }

    /**
     * 展现聊天界面数据的列表，由该Adapter接管
     *
     * @return 展现聊天界面数据的列表，由该Adapter接管
     */
    public RecyclerView getMessageList() {
        return messageList;
    }

    /**
     * 获取消息列表的Layout Manager
     *
     * @return 消息列表的Layout Manager
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * 获取RecyclerView的Adapter
     *
     * @return RecyclerView的Adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

}
