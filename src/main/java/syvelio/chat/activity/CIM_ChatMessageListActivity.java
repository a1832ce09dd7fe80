/*
 * Runs the message list of the chat screen: a RecyclerView whose adapter reads the conversation's
 * cached fields, and whose row types come from the chat settings. List updates such as scroll,
 * refresh, item change and removal are wrapped as actions and go through one queue. Each step
 * polls one action, runs it, and polls again after 64 ms until the queue is empty. It also manages
 * the background image or colour, hides panels when the list is touched, and hands clicks and link
 * jumps to subclasses.
 */
package syvelio.chat.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.list.action.ChatListAction;
import chat.list.action.NotifyDataSetChangedAction;
import chat.list.action.NotifyItemChangedAction;
import chat.list.action.NotifyItemRemovedAction;
import chat.list.action.ScrollToLastAction;
import app.chat.view.MessageListView;
import app.log.MageLog;
import app.util.CommonUtils;
import adapter.AdapterFactory;

import syvelio.chat.R;
import syvelio.chat.anim.CIM_DefaultItemAnimator;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.services.CIM_DownloadService;
import syvelio.chat.widget.CIM_MessageUiContainer;
import syvelio.chat.widget.MageChatBackground;
import syvelio.framework.adapter.template.AdapterForActivity;

import lib.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 【Activity】聊天主类，作用是提供聊天功能所需的基础功能
 */
public abstract class CIM_ChatMessageListActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_Pull2LoadMoreActivity<FieldType, ConType>
        implements MessageListView
{

    // 【1.0】------------------------------>基础结构
    public final String tag = "CIM_ChatMessageListActivity";
    /**
     * Set up in initRecyclerView during initViews; null before then.
     */
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public AdapterForActivity adapter;
    public CIM_MessageUiContainer messageUiContainer;

    // 【2.0】------------------------------>背景
    public MageChatBackground chatBackground;

    // 【3.0】------------------------------>任务调度
    public boolean busy = false;
    /**
     * Pending list actions, polled one at a time by runNextTask.
     */
    public ConcurrentLinkedDeque<ChatListAction> taskQueue = new ConcurrentLinkedDeque<>();

    /**
     * 初始化聊天主列表
     */
    private void initRecyclerView()
    {
        // Requires chat_message_list in the layout; unlike the panels, no null check follows.
        recyclerView = findViewById(R.id.chat_message_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new CIM_DefaultItemAnimator());
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A touch starting on the list closes any open panel; returning false leaves
                // scrolling and clicks to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    hidePanels();
                return false;
            }
        });
    }

    /**
     * 初始化适配器
     */
    private AdapterForActivity initAdapter()
    {
        // Built only once; a second call returns the same adapter.
        if (adapter == null)
        {
            // 初始化adapter
            adapter = AdapterFactory.createActivityAdapter(this, getChatSettings().getViewHolderBuilder().getViewTypeHolder());

            // 添加视图和Card
            ArrayList columns = getChatSettings().getViewHolderBuilder().getViewTypes();

            for (int i = 0; i < columns.size(); i++)
            {
                // Each entry must be a Pair of an Integer view type and a holder Class, or the
                // casts throw.
                Pair column = (Pair) columns.get(i);
                adapter.addContentItem((Integer) column.first, (Class) column.second);
            }

            // 添加数据源
            adapter.setDataSource(getConversation().getChatFieldsCache()).build();
        }
        return adapter;
    }

    /**
     * One action runs per call; when the queue is empty the chain stops and no further callback is
     * posted.
     */
    private synchronized void runNextTask()
    {
        // 获取下一个任务
        ChatListAction nextTask = taskQueue.poll();

        // 如果有任务，就执行任务
        if (nextTask != null)
        {
            // 执行任务
            nextTask.execute();
            // 执行完毕后，64毫秒后运行下一个任务
            recyclerView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    runNextTask();
                }
            }, 64L);
        }
    }

    /**
     * 排入加载任务
     */
    public void runLoadTask()
    {
        // Queues a scroll to the last message, which keeps its order with other list updates.
        scheduleTask(new ScrollToLastAction(this));
    }

    /**
     * 下载
     */
    public void downloadMessage(FieldType message)
    {
        CIM_DownloadService.startDownload(this, message);
    }

    /**
     * 刷新ListView
     */
    public abstract void updateMessage(FieldType msg, int index);

    /**
     * 加载聊天背景图
     */
    public void loadBackgroundImage(String bgImagePath)
    {
        // A blank path leaves the current background as it is.
        if (!CommonUtils.isBlank(bgImagePath))
            ImageLoader.with(this)
                    .load(bgImagePath)
                    .into(chatBackground);
    }

    public LinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    /**
     * 点击消息
     */
    public abstract void onMessageClick(FieldType message);

    /**
     * 点击头像
     */
    public abstract void onAvatarClick(FieldType message);

    /**
     * 点击重发消息
     */
    public abstract void onMessageResend(FieldType message);

    public AdapterForActivity getAdapter()
    {
        return adapter;
    }

    public CIM_MessageUiContainer getMessageUiContainer()
    {
        return messageUiContainer;
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public boolean isValidPosition(int position)
    {
        // Valid positions run from 0 to itemCount-1, e.g. 0 to 4 for five rows.
        return position >= 0 && position < adapter.getItemCount();
    }

    public void scheduleRefresh()
    {
        scheduleTask(new NotifyDataSetChangedAction(this));
    }

    /**
     * 删除一条消息：数据先移除，再通知列表
     */
    public void scheduleDelete(int position)
    {
        // The action calls prepareRemoval to drop the message from the conversation by position
        // before the list is told.
        scheduleTask(new NotifyItemRemovedAction(this, position)
        {
            @Override
            public void prepareRemoval(int position)
            {
                removeMessageAt(position);
            }
        });
    }

    /**
     * 点击消息中的跳转（链接为 JSON 时交给跳转处理，否则忽略）
     */
    public void handleJump(String jump)
    {
        try
        {
            // Only a string that parses as a JSON object reaches the subclass; anything else is
            // logged and dropped.
            onMessageLinkClick(new org.json.JSONObject(jump));
        }
        catch (org.json.JSONException e)
        {
            MageLog.errorWithTag(tag, "无效的跳转: " + jump);
        }
    }

    /**
     * 打开消息中的链接
     */
    public abstract void onMessageLinkClick(org.json.JSONObject link);

    public void scheduleItemRefresh(int position)
    {
        scheduleTask(new NotifyItemChangedAction(this, position));
    }

    @Override
    public void initViews()
    {
        super.initViews();

        // The background colour comes from the view holder settings; initRecyclerView comes last,
        // once the other views are bound.
        messageUiContainer = findViewById(R.id.chat_message_list_root);
        chatBackground = findViewById(R.id.chat_background);
        chatBackground.setBackgroundColor(getChatSettings().getViewHolderBuilder().getBackgroundColor());

        // 初始化聊天列表
        initRecyclerView();
    }

    /**
     * 设置背景（图片）
     */
    public void setBackgroundBitmap(Bitmap bitmap)
    {
        // A null or recycled bitmap is ignored, so the old background stays.
        if (bitmap != null && !bitmap.isRecycled())
            chatBackground.setImageBitmap(bitmap);
    }

    /**
     * 删除消息
     */
    public void removeMessageAt(int position)
    {
        // Unlike removeMessage, this does not set dirty.
        getConversation().removeMessage(position);
    }

    /**
     * 设置背景（资源图）
     */
    public void setBackgroundResource(@DrawableRes int drawableId)
    {
        chatBackground.setImageResource(drawableId);
    }

    /**
     * 设置背景的颜色
     */
    public void setBackgroundColor(@ColorInt int color)
    {
        // The image is cleared first; otherwise it would cover the new colour.
        chatBackground.setImageBitmap(null);
        chatBackground.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * 给界面排任务
     */
    public void scheduleTask(ChatListAction action)
    {
        // 把任务排到队列
        taskQueue.offer(action);

        // Queue first, then poll, so the new action runs now if nothing is ahead of it.
        MageLog.debugWithTag(tag, "新任务被添加");

        // 运行下一个任务
        runNextTask();
    }

}
