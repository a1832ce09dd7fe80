/*
 * Fills the basic board's horizontal classify strip with the classifies from the ExpressionManager
 * singleton, one ClassifyHolder row each. init must run after the board's root view is inflated.
 * The adapter is held only in a local variable, so nothing here can refresh the list or move its
 * highlight after init.
 */
package app.chat.expression.board.basic.classify;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.adapter.template.AdapterForActivity;
import com.syvelio.ui.chat.presenters.expression.expression002.holders.ClassifyHolder;

import app.chat.expression.ExpressionManager;
import app.chat.expression.board.basic.BasicExpressionBoard;

public class ClassifyBar {

    public RecyclerView list;
    public LinearLayoutManager layoutManager;
    public BasicExpressionBoard board;

    public ClassifyBar(BasicExpressionBoard board) {
        this.board = board;
    }

    public void init() {
        // 1.0 分类栏
        list = (RecyclerView) board.getRootView().findViewById(R.id.expression_classify);
        layoutManager = new LinearLayoutManager(board.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        AdapterForActivity classifyAdapter = AdapterFactory.createActivityAdapter(board.getActivity(), new ViewTypeHolder() {
            @Override
            public int getViewType(int dataType) {
                // Every item returns view type 0, the only type registered with addContentItem
                // below.
                return 0;
            }
        }).addContentItem(0, ClassifyHolder.class)
                .setDataSource(ExpressionManager.getInstance())
                .build();
        list.setLayoutManager(layoutManager);
        list.setAdapter(classifyAdapter);
    }

}
