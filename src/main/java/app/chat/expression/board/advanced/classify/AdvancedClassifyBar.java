/*
 * Lists the expression classifies from the ExpressionManager singleton in a horizontal strip, and
 * moves the highlight when the advanced board's pager changes page. init must run after the
 * board's root view exists, because it looks up the list there. selectClassify needs the adapter
 * that init creates.
 */
package app.chat.expression.board.advanced.classify;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.adapter.template.AdapterForActivity;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.ClassifyHolder;

import app.chat.expression.ExpressionManager;
import app.chat.expression.board.advanced.AdvancedExpressionBoard;

public class AdvancedClassifyBar {

    public RecyclerView list;
    public LinearLayoutManager layoutManager;
    public AdapterForActivity adapter;
    public AdvancedExpressionBoard board;

    public AdvancedClassifyBar(AdvancedExpressionBoard board) {
        this.board = board;
    }

    public void init() {
        // 1.0 分类栏
        list = board.getView().findViewById(R.id.expression_classify);
        layoutManager = new LinearLayoutManager(board.getChatKit(), LinearLayoutManager.HORIZONTAL, false);
        // Every row maps to view type 0, the only type registered, and is drawn by ClassifyHolder.
        adapter = AdapterFactory.createActivityAdapter(board.getChatKit(), new ViewTypeHolder() {
            @Override
            public int getViewType(int dataType) {
                return 0;
            }
        }).addContentItem(0, ClassifyHolder.class)
                .setDataSource(ExpressionManager.getInstance())
                .build();
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    public void selectClassify(int position) {
        // This is a reference comparison with the holder's static lastClassify, so nothing is
        // redrawn when the new page's classify is already highlighted. lastClassify must be
        // non-null at this point. The whole list is refreshed, not only the two rows that changed.
        if (ClassifyHolder.lastClassify != ExpressionManager.getInstance().getItem(position)) {
            ClassifyHolder.lastClassify.setSelected(false);
            ExpressionManager.getInstance().getItem(position).setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

}
