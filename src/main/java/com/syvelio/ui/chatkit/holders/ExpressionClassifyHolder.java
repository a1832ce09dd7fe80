/*
 * Binds one expression classify to an icon that shows a resource or network image and is dimmed
 * while selected. A static lastClassify, shared by all holders, tracks the single selected
 * classify; the expression pager also reads it to decide how to redraw its indicator. A tap asks
 * the host's expression panel to move to this classify.
 */
package com.syvelio.ui.chatkit.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;

import lib.image.loader.ImageLoader;
import chat.presenter.ChatPanelActions;

public class ExpressionClassifyHolder extends MageViewHolderForActivity<ChatUiKit, ExpressionClassify> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;
    public ImageView classifyIcon;
    public static ExpressionClassify lastClassify;

    public ExpressionClassifyHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // 从资源文件加载图标
        if (getData().getIconResId() != -1) classifyIcon.setImageResource(getData().getIconResId());

        // 从网络加载图标
        if (!CommonUtils.isBlank(getData().getIconUrl())) {
            // The URL load starts after any resource image is set, so when both sources are
            // present, the URL image is the one targeted last.
            ImageLoader
                    .with(getActivity())
                    .load(Uri.parse(getData().getIconUrl()))
                    .build()
                    .into(classifyIcon);
        }

        // 选中状态
        if (getData().isSelected()) {
            if (lastClassify == null) lastClassify = getData();
            // Compared by reference: a newly selected classify clears the flag on the previous
            // data object but does not rebind that holder, so its alpha changes only when it is
            // bound again.
            if (lastClassify != getData()) {
                lastClassify.setSelected(false);
                lastClassify = getData();
            }
            classifyIcon.setAlpha(0.8f);
        } else {
            classifyIcon.setAlpha(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Hosts that do not implement ChatPanelActions ignore the tap.
        if (getActivity() instanceof ChatPanelActions) {
            ChatPanelActions panelActions = (ChatPanelActions) getActivity();
            panelActions.getExpressionPanel().selectClassify(getData());
        }
    }
}
