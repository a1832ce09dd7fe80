/*
 * Sets up the group message RecyclerView. It finds the root, container, list, gift and animation
 * views, then attaches a LinearLayoutManager, an adapter whose data source is the message manager,
 * and an item animator. Every list update (full refresh, single-row refresh, scroll to latest)
 * goes through addTask. addTask puts a ChatListAction on a concurrent queue, which runNextTask
 * drains one action per call, scheduling the next call 64 ms later. Subclasses supply
 * onMessageSent and hideAllPanels; hideAllPanels runs whenever the list is pressed.
 */
package com.cyvaza.havefun.message.activity.group;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.chat.anim.CIM_DefaultItemAnimator;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.widget.CIM_MessageUiContainer;
import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.group.GroupAudioReceiveHolder;
import com.cyvaza.havefun.message.holder.group.GroupAudioSendHolder;
import com.cyvaza.havefun.message.holder.group.GroupImageReceiveHolder;
import com.cyvaza.havefun.message.holder.group.GroupImageSendHolder;
import com.cyvaza.havefun.message.holder.group.GroupSystemHolder;
import com.cyvaza.havefun.message.holder.group.GroupTextReceiveHolder;
import com.cyvaza.havefun.message.holder.group.GroupTextSendHolder;
import com.cyvaza.havefun.message.service.GroupChatDownloadService;
import com.cyvaza.havefun.message.widget.giftshow.WelroFenGiftShow;

import chat.update.ChatListAction;
import chat.update.NotifyDataSetChangedAction;
import chat.update.NotifyItemChangedAction;
import chat.update.ScrollToLatestAction;
import message.chat.MessageListAdapter;
import chat.util.ChatViewType;

import java.util.concurrent.ConcurrentLinkedDeque;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.log.MageLog;
import app.util.CommonUtils;

/**
 * 消息列表的控件绑定、适配器初始化
 */

public abstract class GroupChatListActivity extends GroupPull2LoadMoreActivity
{
    // -----------------------------------------------------
    //
    //  常量 & 标识符
    //
    // -----------------------------------------------------
    public static final String TAG = "GroupChatListActivity";

    // -----------------------------------------------------
    //
    //  消息列表
    //
    // -----------------------------------------------------

    // 根布局
    public KPSwitchRootLinearLayout kpSwitchRoot;

    // 消息容器
    public CIM_MessageUiContainer messageContainer;

    // 消息列表
    public RecyclerView messageList;

    // 礼物展示控件
    public WelroFenGiftShow giftShow;

    // 动画容器
    public FrameLayout animContainer;

    // 消息列表的LayoutManager
    public LinearLayoutManager layoutManager;

    // 消息列表的适配器
    public AdapterForActivity adapter;

    // 消息数据管理
    public MessageListAdapter messageManager;

    // 列表更新任务队列
    public ConcurrentLinkedDeque<ChatListAction> taskQueue = new ConcurrentLinkedDeque<>();

    /**
     * 获取消息适配器
     */
    private AdapterForActivity createAdapter()
    {

        // The adapter is built only on the first call; later calls return the same instance.
        if (adapter == null)
        {
            adapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder()
            {
                @Override
                public int getViewType(int position)
                {
                    // Each item's view type is computed from its message type and its received
                    // flag. The codes registered below pair each type with the holder that renders
                    // it; for example, 2001 is paired with GroupTextReceiveHolder and 1001 with
                    // GroupTextSendHolder.
                    return ChatViewType.getViewType(getMessageManager().getItem(position).getMsgType(),
                            getMessageManager().getItem(position).isReceived());
                }
            }).setDataSource(getMessageManager())
                    .addContentItem(2001, GroupTextReceiveHolder.class)
                    .addContentItem(1001, GroupTextSendHolder.class)
                    .addContentItem(2003, GroupImageReceiveHolder.class)
                    .addContentItem(1003, GroupImageSendHolder.class)
                    .addContentItem(2002, GroupAudioReceiveHolder.class)
                    .addContentItem(1002, GroupAudioSendHolder.class)
                    // 群组消息：系统消息
                    .addContentItem(3000, GroupSystemHolder.class)
                    .build();
        }

        return adapter;
    }

    /**
     * 初始化消息列表
     */
    private void initMessageList()
    {
        // Every view is looked up by ID, so these fields stay null until initViews runs.
        kpSwitchRoot = (KPSwitchRootLinearLayout) findViewById(R.id.root_view);
        // 消息面板容器
        messageContainer = (CIM_MessageUiContainer) findViewById(R.id.chat_message_list_root);
        messageList = (RecyclerView) findViewById(R.id.chat_message_list);
        giftShow = (WelroFenGiftShow) findViewById(R.id.hw_gift_show);
        animContainer = (FrameLayout) findViewById(R.id.anim_container);

        // Step 1 : 创建 LayoutManager
        layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);

        // Step 2 : 创建适配器
        adapter = createAdapter();
        // The adapter reads items straight from getMessageManager, so changes to the manager reach
        // the screen only once a notify action from the task queue runs.
        messageList.setAdapter(adapter);

        // Step 3 : 控制项动画（插入、移除、更新）
        messageList.setItemAnimator(new CIM_DefaultItemAnimator());

        // 列表被按下时回调
        messageList.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Every press on the list calls hideAllPanels.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    hideAllPanels();
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // panels are hidden.
                return false;
            }
        });

    }

    /**
     * 执行队列中的下一个任务，并延时继续处理剩余任务
     */
    private synchronized void runNextTask()
    {
        // poll returns null on an empty queue, and that ends the chain of delayed calls.
        ChatListAction action = taskQueue.poll();
        if (action != null)
        {
            action.execute();
            // After each executed action, the next poll is posted to the list 64 ms later, so
            // queued updates are spaced at least that far apart.
            messageList.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    runNextTask();
                }
            }, 64);
        }
    }

    public void addUploadTask()
    {
        // Queues a scroll to the latest message instead of scrolling at once.
        addTask(new ScrollToLatestAction(this));
    }

    public HWEntityMessage findMessageById(String messageId)
    {
        // A blank ID returns null without querying the manager.
        HWEntityMessage matchedInfo = null;
        if (!CommonUtils.isBlank(messageId))
        {
            matchedInfo = getMessageManager().findMessageById(messageId);
        }
        return matchedInfo;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        initMessageList();
    }

    public boolean isValidPosition(int position)
    {
        // Checks against the adapter's item count, so it needs the adapter that initViews creates.
        return position >= 0 && position < adapter.getItemCount();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The manager is created here; getMessageManager also creates one on first use if this
        // field is still null.
        messageManager = new MessageListAdapter();
    }

    /**
     * 刷新列表的 adapterPosition 位置的单行
     */
    public void refreshItem(int adapterPosition)
    {
        // The row is redrawn when its NotifyItemChangedAction comes off the queue, not at the
        // moment of this call.
        addTask(new NotifyItemChangedAction(this, adapterPosition));
    }

    // --------------------------------------------
    //
    //  Get & Set
    //
    // --------------------------------------------

    public FrameLayout getAnimContainer()
    {
        return animContainer;
    }

    public WelroFenGiftShow getGiftShow()
    {
        return giftShow;
    }

    public LinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public MessageListAdapter getMessageManager()
    {
        // Creates the manager on first use, so callers never receive null.
        if (messageManager == null)
            messageManager = new MessageListAdapter();
        return messageManager;
    }

    public AdapterForActivity getAdapter()
    {
        return adapter;
    }

    public CIM_MessageUiContainer getMessageContainer()
    {
        return messageContainer;
    }

    public RecyclerView getRecyclerView()
    {
        return messageList;
    }

    public KPSwitchRootLinearLayout getKpSwitchRoot()
    {
        return kpSwitchRoot;
    }

    public void refreshMessageList()
    {
        // A full-list refresh is queued like every other update.
        addTask(new NotifyDataSetChangedAction(this));
    }

    /**
     * 向任务队列中发布一个新任务，并尝试执行
     *
     * @param task
     */
    public void addTask(ChatListAction task)
    {
        this.taskQueue.offer(task);
        MageLog.debugWithTag(TAG, "新任务被添加");
        // Each call also polls once, so when the queue was empty the new task runs at once, on the
        // calling thread.
        runNextTask();
    }

    /**
     * 将此消息放入到下载任务中
     */
    public void downloadMessage(EntityBaseMessage message)
    {
        // Only enqueues the message with GroupChatDownloadService; this class does not track the
        // download itself.
        GroupChatDownloadService.enqueueDownload(this, message);
    }

    /**
     * Subclasses define what happens after a message is sent, given the message and its list
     * position.
     */
    public abstract void onMessageSent(EntityBaseMessage message, int position);
}
