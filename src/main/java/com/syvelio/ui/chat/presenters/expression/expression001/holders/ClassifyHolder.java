/*
 * View holder that shows one expression category as a clickable icon in the first expression
 * style. It loads a local resource, a remote URL icon or both, dims the icon when the category is
 * selected, and on click hands the category to the chat activity's presenter.
 */
package com.syvelio.ui.chat.presenters.expression.expression001.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 表情分类第一种样式的holder
 */

public class ClassifyHolder
        extends MageViewHolderForActivity<CJ_ChatKit, ExpressionClassify>
        implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;

    // 分类的图标
    public ImageView classifyIcon;

    public static ExpressionClassify lastClassify;

    public ClassifyHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (getData().getIconResId() != -1) {
            classifyIcon.setImageResource(getData().getIconResId());
        }
        // When both are present the resource is set first and the URL image is loaded afterwards,
        // so Glide's result replaces the resource icon once it arrives.
        if (!CommonUtils.isBlank(getData().getIconUrl())) {
            ((RequestBuilder) Glide.with(getActivity()).load(Uri.parse(getData().getIconUrl())).dontAnimate()).into(classifyIcon);
        }
        // Alpha is set in both branches because a recycled holder would otherwise keep the dimmed
        // value from an earlier category.
        if (getData().isSelected()) classifyIcon.setAlpha(0.8f);
        else classifyIcon.setAlpha(1.0f);
    }

    @Override
    public void onClick(View v) {
        getActivity().getPresenter().addClassify(getData());
    }
}
