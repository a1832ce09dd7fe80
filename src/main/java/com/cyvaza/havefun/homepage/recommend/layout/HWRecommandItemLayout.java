/*
 * A room tile whose size comes from its RatioRelativeLayout base. It inflates its item layout into
 * itself, then bindData fills cover, title, audience count and company tag from the item's room
 * info. isFirst selects larger text for the lead tile. Each bind installs a fresh throttled click
 * listener that reports a tap event.
 */
package com.cyvaza.havefun.homepage.recommend.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.listener.ThrottledClickListener;
import app.util.CommonUtils;

import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.layout.RatioRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import com.cyvaza.havefun.homepage.R;

import app.net.listener.BaseHttpHandler;
import app.util2.HwSpmReporter;
import app.model.FeedItem;
import live.room.navigation.RoomEnterHelper;
import lib.image.loader.ImageLoader;

public class HWRecommandItemLayout extends RatioRelativeLayout
{
    // 布局资源
    public RoundedImageView coverView;

    public LinearLayout bottomLayout;

    public TextView titleView;

    public TextView numberView;

    public ImageView companyTagView;

    public HWRecommandItemLayout(Context context)
    {
        super(context);
        initViews();
    }

    public HWRecommandItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public HWRecommandItemLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. Inflating with this as root attaches the layout's children
     * directly, so the findViewById lookups resolve. setClickable makes the whole tile take taps.
     */
    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.hw_homepage_recommend_five_item_layout, this);
        coverView = findViewById(R.id.iv_cover);
        bottomLayout = findViewById(R.id.ll_bottom);
        titleView = findViewById(R.id.tv_title);
        numberView = findViewById(R.id.tv_number);
        companyTagView = findViewById(R.id.iv_company_tag);
        setClickable(true);
    }

    public void bindData(ABFragment fragment, final FeedItem item, boolean isFirst)
    {
        // Returns before touching any view, so a recycled tile keeps whatever it showed for its
        // previous item.
        if (item.getRoomInfo() == null)
        {
            // 为null的条目是无效的数据
            return;
        }
        // 加载封面图片
        ImageLoader.with(fragment).load(item.getRoomInfo().getCoverUrl()).placeholder(R.drawable.hw_cr_default_cover).error(R.drawable.hw_cr_default_cover).into(coverView);


        // A blank title hides the whole bottom strip. Sizes passed to setTextSize(float) are in
        // sp, 11 for the first tile and 10 otherwise.
        if (!CommonUtils.isBlank(item.getRoomInfo().getTitle()))
        {
            bottomLayout.setVisibility(VISIBLE);
            // 设置标题
            if (isFirst)
            {
                titleView.setTextSize(11);
            }
            else
            {
                titleView.setTextSize(10);
            }
            // 设置标题
            titleView.setText(item.getRoomInfo().getTitle());
        }
        else
        {
            bottomLayout.setVisibility(GONE);
        }
        // 设置人数
        numberView.setText(item.getRoomInfo().getSumAudienceCount() + "");
        // The count was turned into text just above by string concatenation; here the first tile
        // gets 16 sp and the others 12 sp.
        if (isFirst)
        {
            numberView.setTextSize(16);
        }
        else
        {
            numberView.setTextSize(12);
        }

        // 是否显示公司的标签
        if (item.getRoomInfo().getRoomPlayType() == 3)
        {
            // Play type 3 shows the tag and any other value hides it; both branches set visibility
            // so reused tiles are reset.
            companyTagView.setVisibility(VISIBLE);
        }
        else
        {
            companyTagView.setVisibility(GONE);
        }

        // A new listener replaces the previous one on every bind. setInterval(800L) sets the
        // throttle window to 800 ms.
        ThrottledClickListener listener = new BaseHttpHandler() {
            @Override
            public void onViewClick(View view)
            {
                HwSpmReporter.reportTypeThree(HWRecommandItemLayout.this.getContext(),
                        "product_1201_14",
                        "进房间（首页-推荐-推荐位（热门，男神，女神）房间的进房）");
                RoomEnterHelper roomEnterHelper = null;
                roomEnterHelper.enterRoom(fragment, item.getRoomInfo().getRoomId());
            }
        };
        listener.setInterval(800L);
        setOnClickListener(listener);
    }
}
