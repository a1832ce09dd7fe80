/*
 * Wires the add-expression button inside a panel container. The constructor looks the button up,
 * takes its background from the panel's menu bar and sends clicks to panel.showImage with the
 * button; the whole container is hidden when the menu bar reports itself clickable.
 */
package chat.input;

import android.view.View;
import android.widget.ImageView;

import app.chat.view.ChatPanelView;

import syvelio.chat.R;

public class ExpressionButtonBinder implements View.OnClickListener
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
     * 添加按钮
     */
    public ImageView addButton;

    public ExpressionButtonBinder(ChatPanelView panel, View container)
    {
        this.panel = panel;
        this.container = container;
        // Runs in the constructor, so the container must already hold R.id.add_expression.
        bindView();
    }

    /**
     * 绑定视图
     */
    private void bindView()
    {
        addButton = container.findViewById(R.id.add_expression);

        // 修改背景图片
        addButton.setBackgroundResource(panel.getMenuBar().getBackgroundRes());

        // 修改可见性
        addButton.setOnClickListener(this);
        if (panel.getMenuBar().isClickable()) container.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view)
    {
        panel.showImage(addButton);
    }

}
