/*
 * Shows one expression category as an icon button in the expression panel, marks it as the
 * selected one and reports taps to the activity's presenter. The static lastClassify is shared by
 * every instance and holds the category most recently bound as selected. loadData draws the icon
 * and, for a selected category, clears the selection flag on the previous one. onClick asks the
 * presenter to add the tapped category and swaps the selected flags, leaving lastClassify to be
 * updated on the next bind.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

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

public class ClassifyHolder extends MageViewHolderForActivity<CJ_ChatKit, ExpressionClassify> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;

    /**
     * Static, so one value is shared across all holders; set only in loadData when a selected
     * category is bound.
     */
    public static ExpressionClassify lastClassify;

    // 分类按钮
    public ImageView classifyIcon;

    public ClassifyHolder(@NonNull Activity context, @NonNull View rootView) {
        super(context, rootView);
    }



    @Override
    public void findViews() {

        classifyIcon = (ImageView)findViewById(R.id.expression_classify_item);

        classifyIcon.setOnClickListener(this);

    }

    @Override
    public void loadData() {

        // -1 marks "no local resource"; any other value is drawn at once.
        if(getData().getIconResId() != -1){
            classifyIcon.setImageResource(getData().getIconResId());
        }

        // A non-blank URL is loaded after the resource id, so when both exist the Glide image ends
        // up replacing the resource icon.
        if(!CommonUtils.isBlank(getData().getIconUrl())){

            ((RequestBuilder) Glide.with(getActivity())
                       .load(Uri.parse(getData().getIconUrl()))
                       .dontAnimate())
                       .into(classifyIcon);

        }

        if(getData().isSelected()){

            // The first selected category bound simply becomes the current one.
            if(lastClassify == null){
                lastClassify = getData();
            }

            // Compared by reference: a different selected object clears the old one's flag before
            // taking its place.
            if(lastClassify != getData()){
                lastClassify.setSelected(false);
                lastClassify = getData();
            }

            // Selected icons are drawn slightly faded (0.8) while all others stay fully opaque
            // (1).
            classifyIcon.setAlpha(0.8f);

        }
        else{
            classifyIcon.setAlpha(1f);
        }

    }

    @Override
    public void onClick(View view) {

        // Tapping the category that is already current does nothing, so the presenter is not
        // called twice for it.
        if(getData() == lastClassify){
            return;
        }

        // 选中分类
        getActivity()
                .getPresenter()
                .addClassify(getData());

        // 更新上一个分类item
        if(lastClassify != null){
            // lastClassify is not reassigned here; it moves to the new category when that item is
            // bound again with its selected flag set.
            lastClassify.setSelected(false);
        }

        // 选中最新的item
        getData().setSelected(true);

    }
}
