/*
 * Builds a row of attachment images for the template 009 fragment holder, one RatioImageView per
 * entry of a PageConfig that the subclass fills in setConfig. loadData fills the config before the
 * inherited refresh, and setAttachment reads its items and pageSize, calling setImageView with
 * each position.
 */
package com.syvelio.ui.viewholders.template011;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009F;

import app.ui.model.PageConfig;

public abstract class ViewHolder011F<T1 extends Fragment,T2> extends ViewHolder009F<T1, T2> {

    /**
     * Public and non-final, so it can be replaced or set to null; setAttachment checks for null.
     */
    public PageConfig config = new PageConfig();

    public ViewHolder011F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Runs before super.loadData so the presenter's refresh works from a config the subclass
        // has just filled.
        setConfig(config);
        super.loadData();
    }

    /**
     * 设置相册的内部配置和图片列表
     */
    public abstract void setConfig(PageConfig config);

    /**
     * 处理图片
     */
    public abstract void setImageView(RatioImageView imageView, int position);

    @Override
    public void setAttachment(LinearLayout layoutForAttachments) {
        layoutForAttachments.removeAllViews();

        // A null config, null items or an empty list hides the area; the old views were cleared
        // first, so nothing stale remains.
        if (config == null || config.items == null || config.items.isEmpty()) {
            layoutForAttachments.setVisibility(View.GONE);
            return;
        }

        layoutForAttachments.setVisibility(View.VISIBLE);

        // 将所有图片添加上
        for (int i = 0; i < config.items.size(); i++) {
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, 0);
            // Both sizes are 0 and each weight is 1, so the images split the layout's space
            // evenly.
            imgParams.weight = 1;

            // 设置左边距
            if (i == 0) {
                imgParams.setMargins(0, 0, 0, 0);
            } else {
                // Each image after the first gets pageSize as its left margin; with 3 items and
                // pageSize 8 the margins are 0, 8, 8.
                imgParams.setMargins(config.pageSize, 0, 0, 0);
            }

            // Uses the fragment's activity as context, which Android returns as null while the
            // fragment is detached.
            RatioImageView imageView = new RatioImageView(getFragment().getActivity());
            setImageView(imageView, i);
            layoutForAttachments.addView(imageView, imgParams);
        }

    }
}
