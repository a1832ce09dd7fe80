/*
 * Adds pull-up loading of older messages to the chat screen. initViews finds the
 * SmartRefreshLayout and attaches a listener that first asks the conversation for history from the
 * local database with a count of 10. The listener calls the subclass's onLoadMore only when that
 * database load yields nothing. refreshLayout stays null until initViews has run, so
 * setLoadMoreEnabled, finishRefresh and getRefreshLayout depend on that order.
 */
package syvelio.chat.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 这个聊天页面带有“下拉加载更多”功能
 */
public abstract class CIM_Pull2LoadMoreActivity

        <

        FieldType extends EntityBaseMessage,

        ConType extends CIM_Conversation>

        extends CIM_ChatBaseActivity<FieldType, ConType> {

    // 刷新控件
    public SmartRefreshLayout refreshLayout;

    // 加载更多的监听器
    public OnLoadMoreListener refreshListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            // With database loading disallowed the count stays 0, so the subclass loads. For
            // example, a database call returning 7 skips onLoadMore, and one returning 0 falls
            // through to it.
            int numberLoadedFromDB = 0;

            // 从本地数据库加载历史消息
            if (getConversationProvider().canLoadHistoryFromDB())
                numberLoadedFromDB = getConversation().loadHistoryByDB(10, true);

            // 没有从数据库加载到消息时，交给子类加载更多
            if (numberLoadedFromDB <= 0) CIM_Pull2LoadMoreActivity.this.onLoadMore();

        }
    };

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {

        // The layout must contain refresh_container as a SmartRefreshLayout, or the cast and the
        // setters below fail.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_container);

        // 刷新控件的颜色与拖动参数
        refreshLayout.setPrimaryColorsId(new int[]{android.R.color.white, android.R.color.white});
        refreshLayout.setDragRate(0.5f);

        refreshLayout.setReboundDuration(300);

        refreshLayout.setHeaderHeight(100.0f);

        refreshLayout.setHeaderMaxDragRate(2.0f);

        refreshLayout.setHeaderTriggerRate(1.0f);

        // 是否可以上拉加载更多
        refreshLayout.setEnableLoadMore(true);

        // Auto load more is off, so loading starts only when the user pulls up, not when the list
        // scrolls to its end.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnLoadMoreListener(refreshListener);

    }

    /**
     * 设置是否可以加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // The widget flag and the cache's flag are set together, so both agree on whether more
        // history can load.
        refreshLayout.setEnableLoadMore(enabled);
        getConversation().getChatFieldsCache().setLoadMoreEnabled(enabled);
    }

    @Override
    public void initViews() {
        super.initViews();
        initRefreshLayout();
    }

    /**
     * 获取刷新控件以便进行刷新相关的配置
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        // closeHeaderOrFooter ends whichever indicator is open, so this one call stops either a
        // header refresh or a footer load.
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 加载更多的事件，由子类实现
     */
    public abstract void onLoadMore();

}
