/*
 * Base class for the recommend-channel list fragments. On a fresh create it reads the channel id
 * and template from the fragment arguments. Once the refresh container exists, it paints both the
 * content layout and the recycler view with the skin background colour.
 */
package com.cyvaza.havefun.homepage.recommend.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate;
import com.cyvaza.havefun.homepage.R;

public abstract class BaseRecListFragment extends HWFragmentListTemplate
{
    public String channelId;

    public String channelTemplate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh start. After a restore these fields keep whatever
        // state restoration set, for example CommonRecListFragment's onRestoreState for channelId.
        if (!isRestoredFromState())
        {
            channelId = getArguments().getString("channelId");
            channelTemplate = getArguments().getString("channelTemplate");
        }
    }

    @Override
    public void onRefreshContainerReady(FrameLayout contentLayout)
    {
        super.onRefreshContainerReady(contentLayout);
        // 设置底色
        contentLayout.setBackgroundColor(
                getResources().getColor(R.color.color_skin_bg)
        );
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_skin_bg));
    }
}
