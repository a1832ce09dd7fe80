/*
 * Builds the horizontal list of expression categories and keeps its selection in step. setup must
 * run before selectClassify, because setup creates the adapter that selectClassify refreshes. Rows
 * come from the ExpressionManager singleton and are bound by ExpressionClassifyHolder. Selection
 * state lives on the items themselves, together with the static
 * ExpressionClassifyHolder.lastClassify reference.
 */
package app.chat.expression.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.expression.ExpressionManager;
import chat.presenter.ChatPanelActions;

import com.syvelio.ui.R;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.adapter.template.AdapterForActivity;
import com.syvelio.ui.chatkit.holders.ExpressionClassifyHolder;

/**
 * 负责管理表情分类的控制器
 */
public class ExpressionClassifyController {

    public View rootView;

    public RecyclerView classifyList;
    public LinearLayoutManager layoutManager;
    public AdapterForActivity adapter;

    public ChatPanelActions panel;

    public ExpressionClassifyController(ChatPanelActions panel, View rootView) {
        this.panel = panel;
        this.rootView = rootView;
    }

    /**
     * 设置分类列表
     */
    public void setup() {

        classifyList = (RecyclerView)rootView.findViewById(R.id.expression_classify);
        rootView.setBackgroundColor(panel.getBottomBar().getTextColor());

        layoutManager = new LinearLayoutManager(panel.getHostActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Every position maps to view type 0, which addContentItem binds to
        // ExpressionClassifyHolder, so all rows share one layout.
        adapter = AdapterFactory.createActivityAdapter(panel.getHostActivity(), new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        })
                .addContentItem(0, ExpressionClassifyHolder.class)
                .setDataSource(ExpressionManager.getInstance())
                .build();

        classifyList.setLayoutManager(layoutManager);
        classifyList.setAdapter(adapter);

        // 判断列表视图是否可见
        if (panel.getBottomBar().isVisible()) {
            // The list's root view stays shown only while the bottom bar is not visible.
            rootView.setVisibility(View.GONE);
        }

    }

    /**
     * 选中指定位置的表情分类名
     */
    public void selectClassify(int position) {
        // The comparison is by reference, so picking the item that lastClassify already holds does
        // nothing and skips the refresh. Otherwise the old item is cleared and the new one marked
        // before notifyDataSetChanged redraws every row. lastClassify itself is not reassigned
        // here.
        if (ExpressionClassifyHolder.lastClassify != ExpressionManager.getInstance().getItem(position)) {
            ExpressionClassifyHolder.lastClassify.setSelected(false);
            ExpressionManager.getInstance().getItem(position).setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

}
