/*
 * Shows expression categories as a horizontal RecyclerView fed by the ExpressionManager singleton,
 * and moves the enabled mark between categories on selection. setup must run before
 * onClassifySelected because it creates the adapter that selection refreshes. When the menu bar
 * reports itself enabled, setup hides the container and both methods stop early.
 */
package chat.input;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.chat.view.ChatPanelView;
import app.expression.ExpressionManager;

import syvelio.chat.R;
import syvelio.chat.viewholders.panel.CIM_ExpressionClassifyHolder;
import syvelio.framework.adapter.template.AdapterForActivity;

public class ExpressionClassifyBinder
{
    /**
     * Panel View的实例
     */
    public ChatPanelView panel;

    /**
     * 布局容器
     */
    public View container;

    /**
     * 表情分类列表
     */
    public RecyclerView classifyList;

    /**
     * 分类列表子项布局器
     */
    public LinearLayoutManager layoutManager;

    /**
     * 分类表情子项适配器
     */
    public AdapterForActivity adapter;

    public ExpressionClassifyBinder(ChatPanelView panel, View container)
    {
        this.panel = panel;
        this.container = container;
    }

    public void setup()
    {
        // 不显示分类栏时直接隐藏
        if (panel.getMenuBar().isEnabled())
        {
            container.setVisibility(View.GONE);
            return;
        }

        classifyList = container.findViewById(R.id.expression_classify);
        container.setBackgroundColor(panel.getMenuBar().getAccentColor());

        layoutManager = new LinearLayoutManager(panel.getActivity(), LinearLayoutManager.HORIZONTAL, false);

        adapter = AdapterFactory.createActivityAdapter(panel.getActivity(), new ViewTypeHolder()
        {
            @Override
            public int getViewType(int dataPosition)
            {
                // Every position maps to view type 0, so every row is a
                // CIM_ExpressionClassifyHolder.
                return 0;
            }
        }).addContentItem(0, CIM_ExpressionClassifyHolder.class).setDataSource(ExpressionManager.getInstance()).build();

        classifyList.setLayoutManager(layoutManager);
        classifyList.setAdapter(adapter);
    }

    public void onClassifySelected(int classifyPosition)
    {
        // Mirrors the early return in setup: in this state no adapter was created.
        if (panel.getMenuBar().isEnabled())
            return;

        // Compares references, so selecting the category already marked does nothing; otherwise
        // the old one is disabled, the new one enabled and the whole list rebound so both rows
        // redraw.
        if (CIM_ExpressionClassifyHolder.lastClassify != ExpressionManager.getInstance().getItem(classifyPosition))
        {
            CIM_ExpressionClassifyHolder.lastClassify.setEnabled(false);
            ExpressionManager.getInstance().getItem(classifyPosition).setEnabled(true);
            adapter.notifyDataSetChanged();
        }
    }
}
