/*
 * Shows chat messages in a vertical RecyclerView inside the right container. setupLayout, which
 * the ChatPage constructor calls, inflates the list, attaches the host's adapter and a
 * LinearLayoutManager, and replaces the container's content. An insert notifies the adapter and
 * scrolls to the new item. scrollToItem jumps to a position, then 200 ms later realigns the item
 * if its bottom lies past the list's bottom. Touching the list makes the coordinator re-render the
 * input and the toolbar without consuming the touch.
 */
package app.chat.ui.style.messagelist;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import expression.ui.ExpressionUiBase;
import app.chat.ui.style.ChatPage;

import com.syvelio.ui.R;
import syvelio.framework.adapter.template.AdapterForActivity;

/**
 * 默认的消息列表
 */
public class MessageListPage extends ChatPage implements View.OnTouchListener {

    // 消息面板
    public View view;

    // 列表
    public RecyclerView recyclerView;

    // 布局管理器
    public LinearLayoutManager layoutManager;

    // 适配器
    public AdapterForActivity adapter;

    //==================================================
    // 构造器
    //==================================================

    public MessageListPage(ExpressionUiBase controller) {
        // The super constructor calls setupLayout, so the view, list, manager and adapter are all
        // set when this returns.
        super(controller);
    }

    //==================================================
    // 定位到指定条目、最后一条
    //==================================================

    @Override
    public void scrollToItem(final int position) {
        // scrollToPosition only brings the item on screen, which can leave its lower part cut off.
        recyclerView.scrollToPosition(position);
        // The delay gives the list time to lay out after the jump, so visible positions and item
        // coordinates reflect the new scroll.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                // The adjustment runs only when the target is among the visible rows.
                if (position >= first && position <= last) {
                    View itemView = layoutManager.findViewByPosition(position);
                    Log.i("MP", "itemView x = " + itemView.getX() + " , y = " + itemView.getY() + " , height = " + itemView.getHeight());
                    Log.i("MP", "recyclerView x = " + recyclerView.getX() + " , y = " + recyclerView.getY() + " , height = " + recyclerView.getHeight());
                    // 条目底部超出列表时，按超出的距离偏移
                    if (itemView.getY() + itemView.getHeight() > recyclerView.getHeight()) {
                        // The offset aligns the item's bottom with the list's bottom. For example,
                        // height 300 and list height 1000 give an offset of 700.
                        int scrollY = recyclerView.getHeight() - itemView.getHeight();
                        // The offset is measured from the list's top edge, so the item ends flush
                        // with the bottom.
                        layoutManager.scrollToPositionWithOffset(position, scrollY);
                    }
                }
            }
        }, 200);
    }

    @Override
    public void scrollToLast() {
        // The last adapter position is one less than the cached item count.
        int itemBottom = getController().getHost().getDataCache().getItemCount() - 1;
        // Scrolling needs at least two items: a count of 1 gives index 0, and a count of 0 gives
        // -1, and both skip the scroll.
        if (itemBottom > 0)
            scrollToItem(itemBottom);
    }

    //==================================================
    // 用户操作回调
    //==================================================

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        getController().renderInput();
        getController().updateToolbar();
        // Returning false lets the RecyclerView still handle the touch for scrolling and flinging.
        return false;
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    //==================================================
    // 初始化
    //==================================================

    @Override
    public void setupLayout(FrameLayout container) {
        // 找到消息面板
        view = LayoutInflater.from(this.getChatKit()).inflate(R.layout.cjt_chat_message_list_01, container, false);
        // 找到列表
        recyclerView = view.findViewById(R.id.chat_msg_list);
        // A LinearLayoutManager built from only a context lays items out vertically.
        layoutManager = new LinearLayoutManager(getChatKit());

        // The adapter comes from the host, so the host's data drives what the list shows.
        adapter = getController().getHost().getAdapter();

        // 配置好RecyclerView
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Registers this page, so onTouch runs for each touch on the list.
        recyclerView.setOnTouchListener(this);

        // 将消息面板添进容器
        container.removeAllViews();
        // The container was cleared first, so the inflated message panel becomes its only child.
        container.addView(view);
    }

    //==================================================
    // 刷新列表
    //==================================================

    @Override
    public void onItemInserted(int position) {
        // The adapter is notified before scrolling, so the new position exists when scrollToItem
        // runs.
        adapter.notifyItemInserted(position);
        scrollToItem(position);
    }

    @Override
    public void onItemChanged(int position) {
        // A changed item is only redrawn; unlike an insert, the list does not scroll to it.
        adapter.notifyItemChanged(position);
    }

}
