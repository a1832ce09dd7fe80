/*
 * Horizontal tab strip for ClassifyPanel. initViews finds the RecyclerView in the panel's root
 * view, so it must run after that view is inflated. It builds an adapter through AdapterFactory
 * that maps a single view type to ClassifyHolder and reads its rows from the ExpressionManager
 * singleton. refresh rebinds every row, so the holders show the selection flags that
 * ClassifyPanel.onClassifySelected has just changed.
 */
package ui.chat.expression.classify.panel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.adapter.template.AdapterForActivity;
import com.syvelio.ui.chat.presenters.expression.expression001.holders.ClassifyHolder;

import ui.chat.expression.classify.ClassifyPanel;
import app.chat.expression.ExpressionManager;

public class ClassifyBar {

    public ClassifyPanel panel;
    public RecyclerView classifyList;
    public LinearLayoutManager layoutManager;
    public AdapterForActivity adapter;

    public ClassifyBar(ClassifyPanel panel) {
        this.panel = panel;
    }

    public void initViews() {

        // 绑定表情列表
        classifyList = (RecyclerView) panel.getRootView().findViewById(R.id.expression_classify);

        // 设置页签列表构造器
        layoutManager = new LinearLayoutManager(panel.getChatKit(), LinearLayoutManager.HORIZONTAL, false);

        // 设置页签列表适配器
        adapter = AdapterFactory.createActivityAdapter(panel.getChatKit(), new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                // Every position reports type 0, which matches the single content item registered
                // below, so every row is a ClassifyHolder.
                return 0;
            }
        }).addContentItem(0, ClassifyHolder.class).setDataSource(ExpressionManager.getInstance()).build();

        // 绑定到RecyclerView
        classifyList.setLayoutManager(layoutManager);
        classifyList.setAdapter(adapter);
    }

    /**
     * 刷新页签列表
     */
    public void refresh() {
        // A full rebind is used because a selection change touches two rows. The adapter only
        // exists after initViews has run.
        adapter.notifyDataSetChanged();
    }

}
