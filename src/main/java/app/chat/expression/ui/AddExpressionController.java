/*
 * Wires up the add-expression button inside a given view. The constructor looks up the button,
 * styles it from the panel's bottom bar and registers this controller as its click listener. A
 * click hands the button to the panel through setEmojiButton.
 */
package app.chat.expression.ui;

import android.view.View;
import android.widget.ImageView;

import chat.presenter.ChatPanelActions;

import com.syvelio.ui.R;

/**
 * 点击添加新表情按钮的控制器
 */
public class AddExpressionController implements View.OnClickListener {

    public ChatPanelActions panel;

    public View view;

    public ImageView addButton;

    public AddExpressionController(ChatPanelActions panel, View view) {
        this.panel = panel;
        this.view = view;
        bindView();
    }

    private void bindView() {

        addButton = (ImageView)view.findViewById(R.id.add_expression);
        addButton.setBackgroundResource(panel.getBottomBar().getWhiteRadiusRes());
        addButton.setOnClickListener(this);
        // When the bottom bar reports enabled, the whole containing view is hidden, not only the
        // button.
        if (panel.getBottomBar().isEnabled()) {
            this.view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        panel.setEmojiButton(addButton);
    }

}
