/*
 * Base for room panels that list live events in a RecyclerView. init builds the parts through the
 * subclass factory methods in a fixed order: root view, view setup, RecyclerView, data list,
 * layout manager and adapter. It then wires these parts together and adds a scroll listener that
 * records whether the list can still scroll down. appendEvents, appendEvent and removeEvent change
 * the data list and refresh the adapter, and the two append methods jump to the newest item when
 * the list was at the bottom. All three do nothing until init has set the fields they check for
 * null.
 */
package app.live.entrance;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.RoomPresenter;
import app.live.room.list.LiveEventList;

import syvelio.framework.adapter.template.AdapterForFragment;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.sdk.base.utils.RecyclerViewScrollHelper;

import java.util.List;

import live.room.presenter.RoomEventHandler;

/**
 * 直播间中带列表的板块的基类<br><br>
 *
 * 对外接口方法：<br>
 * 1、appendEvents / appendEvent<br>
 * 2、removeEvent<br><br>
 *
 * init时依次创建根视图、RecyclerView、数据列表、布局管理器和适配器
 */
public abstract class BaseRecyclerPresenter<T extends RoomPresenter> implements RoomEventHandler
{
    public static final int PAGE_SIZE = 20;

    // 所属的Presenter
    public T parent;

    // 是否可滚动到底部
    public boolean canScrollDown = false;

    public View rootView;


    public RecyclerView recyclerView;
    public LiveEventList dataSource;
    public AdapterForFragment adapter;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * 给子类调用的，要求子类必须传入它所属的上下文Presenter
     * @param parent
     */
    public BaseRecyclerPresenter(T parent)
    {
        this.parent = parent;
    }

    /**
     * 创建视图、数据列表和适配器，并绑定到RecyclerView
     */
    @Override
    public void init()
    {
        rootView = createRootView();
        // Returning here leaves the RecyclerView, data list and adapter null, so the append and
        // remove methods stay no-ops; the same happens when createRecyclerView returns null below.
        if (rootView == null)
            return;

        // 布局初始化
        setupViews();

        // 创建RecyclerView
        recyclerView = createRecyclerView();
        if (recyclerView == null)
            return;

        // 数据列表
        dataSource = createDataSource();

        // 列表布局
        layoutManager = createLayoutManager();

        // 列表适配器
        adapter = createAdapter();

        // Both the adapter and the layout manager must be set before the RecyclerView lays out any
        // item.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // 添加滑动监听器
        addScrollListener();
    }

    @Override
    public void onDestroy()
    {

    }

    /**
     * 添加滑动监听器，在运行init的时候，调用一次<br>
     * 滚动状态变化时记录列表是否还能向下滚动
     */
    public void addScrollListener()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // canScrollDown is refreshed only when the scroll state changes, not on every
                // onScrolled; it starts false, so appends keep following the newest item until the
                // user scrolls away from the bottom.
                super.onScrollStateChanged(recyclerView, newState);

                // 判断是否可以继续向下滚动
                canScrollDown = recyclerView.canScrollVertically(1);
            }
        });
    }

    /**
     * 默认返回true
     * @param event
     * @return
     */
    @Override
    public boolean handleEvent(LiveEvent event)
    {
        // Returns true for every event; subclasses override this to act on specific message types.
        return true;
    }

    @Override
    public void destroy()
    {
        if(dataSource != null)
        {
            // Only the data list is reset here; the adapter is not notified.
            dataSource.resetToDefaults();
        }
    }

    public abstract void setupViews();
    public abstract void bindListeners();

    public abstract RecyclerView.LayoutManager createLayoutManager();
    public abstract LiveEventList createDataSource();

    /**
     * 创建Adapter
     *
     * @return
     */
    public abstract AdapterForFragment createAdapter();

    /**
     * 创建rootview
     * @return
     */
    public abstract View createRootView();

    public abstract RecyclerView createRecyclerView();

    public abstract View createEmptyView();

    public abstract T getParent();

    /**
     * 批量加载事件
     * @param events
     */
    public synchronized void appendEvents(List<LiveEvent> events)
    {
        // A null list is ignored; otherwise all items are added and the adapter is refreshed once
        // for the whole batch.
        if (dataSource == null || adapter == null || recyclerView == null || events == null)
            return;

        dataSource.addAllItems(events);
        // Example: with 20 items shown and 3 appended, the scroll target is getItemCount() - 1 =
        // 22, the last row.
        adapter.notifyDataSetChanged();

        // 如果列表已在底部，则滚动到最新一条
        if (!canScrollDown)
            RecyclerViewScrollHelper.scrollToPosition(recyclerView, adapter.getItemCount() - 1);
    }

    /**
     * 添加一个事件
     * @param event
     */
    public synchronized void appendEvent(LiveEvent event)
    {
        if (dataSource == null || adapter == null || recyclerView == null || event==null)
            return;

        // 过滤道具id为空的事件
        if(event.getMsgType() == 1032){
            // Message type 1032 is cast to HWSeatExpressionEvent and dropped when it has no prop
            // or the prop id is empty; every other type goes straight to the list.
            HWSeatExpressionEvent expressionEvent = (HWSeatExpressionEvent) event;
            if(expressionEvent.getProp()==null){
                return;
            }else{
                if(TextUtils.isEmpty(expressionEvent.getProp().getId())){
                    return;
                }
            }
        }

        dataSource.addItem(event);
        adapter.notifyDataSetChanged();

        // 如果列表已在底部，则滚动到最新一条
        if (!canScrollDown)
        {
            // createLayoutManager must return a LinearLayoutManager or a subclass, or this cast
            // throws ClassCastException; offset 0 puts the newest item at the start edge of the
            // list.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    public synchronized void removeEvent(LiveEvent event)
    {
        if (dataSource == null || adapter == null || recyclerView == null)
            return;


        // An event that is not in the list still triggers a full adapter refresh.
        dataSource.getItems().remove(event);
        adapter.notifyDataSetChanged();
    }
}
