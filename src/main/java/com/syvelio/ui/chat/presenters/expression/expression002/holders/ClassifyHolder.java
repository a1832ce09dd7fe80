/*
 * View holder that renders one expression category icon from a local resource, a remote URL loaded
 * with Glide, or both. It reuses the first style's item layout but works with any MageActivity and
 * does not reflect the selected state.
 */
package com.syvelio.ui.chat.presenters.expression.expression002.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 表情分类的holder
 */

public class ClassifyHolder
        extends MageViewHolderForActivity<MageActivity, ExpressionClassify>
        implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;

    // 分类的图标
    public ImageView classifyIcon;

    public ClassifyHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        // The holder registers itself as the click listener so taps on the icon reach onClick.
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // -1 is ExpressionClassify's default icon id, so only categories with an explicit resource
        // set one here.
        if (getData().getIconResId() != -1) {
            classifyIcon.setImageResource(getData().getIconResId());
        }
        if (!CommonUtils.isBlank(getData().getIconUrl())) {
            ((RequestBuilder) Glide.with(getActivity()).load(Uri.parse(getData().getIconUrl())).dontAnimate()).into(classifyIcon);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
