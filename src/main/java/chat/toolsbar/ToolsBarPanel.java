/*
 * Builds the chat tools panel: a ViewPager whose pages are 2 by 4 grids of tool icons read from
 * the host's ToolsBarModel. setupLayout inflates the root and builds the pages at once if the
 * pager size is already known; otherwise it waits for the pager's first global layout pass.
 * buildPages sizes every cell from that measured size. refreshPanel puts the root into the
 * container, and hide empties the container. Icon taps hand the tagged ToolsBarItem to the host
 * through setListener. setupLayout must run before refreshPanel, since it creates rootView.
 */
package chat.toolsbar;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.R;

import expression.ui.ExpressionUiBase;
import app.chat.ui.toolsbar.ChatPanelController;
import app.chat.ui.toolsbar.ToolsBarItem;
import chat.toolsbar.model.ToolsBarModel;
import app.log.MageLog;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 功能面板
 */
public class ToolsBarPanel extends ChatPanelController implements View.OnClickListener
{

    /**
     * Grid shape of one page: 2 rows by 4 columns, 8 cells, the same as the MAX_COUNT of 8 used in
     * buildPages.
     */
    public static final int ROW_COUNT = 2;
    public static final int COLUMN_COUNT = 4;

    /**
     * Inflated without attaching, so it only appears once refreshPanel adds it to the container.
     */
    public View rootView;
    public ViewPager pager;
    /**
     * One prebuilt view per page, added and removed by the adapter by position; each setupLayout
     * call replaces the list.
     */
    public ArrayList<View> pageViews;


    /**
     * -1 means the pager has not been measured yet, so setupLayout defers building pages until the
     * first layout pass.
     */
    public int pagerHeight = -1;
    /**
     * Same -1 rule as pagerHeight; pages are built at once only when both sizes are positive.
     */
    public int pagerWidth = -1;

    public ToolsBarPanel(ExpressionUiBase base)
    {
        super(base);
    }

    /**
     * Casts the host's toolbar to ToolsBarModel; a host returning any other type throws
     * ClassCastException here.
     */
    private ToolsBarModel getToolsModel()
    {
        return (ToolsBarModel) getController().getHost().getToolbar();
    }

    @Override
    public void setupLayout(FrameLayout contentFrame)
    {
        rootView = LayoutInflater.from(getChatKit()).inflate(R.layout.cjt_chat_tools_bar_01, contentFrame, false);
        rootView.setBackgroundResource(getToolsModel().getColorRes());

        pager = (ViewPager) rootView.findViewById(R.id.tools_bar_pager);
        pageViews = new ArrayList<>();

        MageLog.info("initToolsBar: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);
        // Sizes kept from an earlier layout pass let a repeated setup build pages immediately.
        if (pagerHeight > 0 && pagerWidth > 0)
        {
            buildPages();
        }
        else
        {
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The listener removes itself first so the pages are built once.
                    // removeOnGlobalLayoutListener exists from Jelly Bean on, and older releases
                    // need the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else
                    {
                        pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Storing the measured size in the fields lets later setupLayout calls skip
                    // the wait.
                    pagerHeight = pager.getHeight();
                    pagerWidth = pager.getWidth();
                    MageLog.info("addOnGlobalLayoutListener: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);
                    buildPages();
                }
            });
        }
    }

    @Override
    public boolean isPanelShowing()
    {
        // The panel counts as showing whenever the container has any child; hide empties it and
        // refreshPanel fills it.
        return getContainer().getChildCount() > 0;
    }

    private void buildPages()
    {
        int MAX_COUNT = 8;
        // Ceiling division: 10 items give 10 / 8 = 1 with remainder 2, so 2 pages, the second
        // holding items 8 and 9; 0 items give no pages and an empty adapter.
        int totalPageCount = getToolsModel().getItemCount() / MAX_COUNT;
        if (getToolsModel().getItemCount() % MAX_COUNT > 0)
        {
            totalPageCount++;
        }

        // Each cell takes an equal share of the pager minus a margin m on each side. With a 1080
        // px wide pager and m of 30 px, each cell is (1080 - 60) / 4 = 255 px wide; height splits
        // the same way over 2 rows.
        int m = DensityUtils.dpToPx(getChatKit(), 10.0F);
        int itemWidth = (pagerWidth - m * 2) / COLUMN_COUNT;
        int itemHeight = (pagerHeight - m * 2) / ROW_COUNT;

        for (int currentPageIndex = 0; currentPageIndex < totalPageCount; currentPageIndex++)
        {

            View contentView = LayoutInflater.from(getChatKit()).inflate(R.layout.cjt_chat_tools_bar_01_page, null);
            GridLayout gridLayout = (GridLayout) contentView.findViewById(R.id.grid_layout);
            gridLayout.setRowCount(ROW_COUNT);
            gridLayout.setColumnCount(COLUMN_COUNT);

            int startIndex = currentPageIndex * MAX_COUNT;

            // Positions past the item count are skipped, so the last page may hold fewer than 8
            // cells.
            for (int j = 0; j < MAX_COUNT; j++)
            {
                int position = startIndex + j;

                if (position < getToolsModel().getItemCount())
                {
                    View itemView = LayoutInflater.from(getChatKit()).inflate(R.layout.cjt_chat_tools_bar_01_page_item, null);

                    LinearLayout itemAreaLayout = (LinearLayout) itemView.findViewById(R.id.item_area);
                    itemAreaLayout.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));

                    ToolsBarItem item = getToolsModel().getItem(position);

                    ImageView iconImg = (ImageView) itemView.findViewById(R.id.tools_bar_item_img);
                    TextView nameTxt = (TextView) itemView.findViewById(R.id.tools_bar_item_name);

                    iconImg.setImageResource(item.getCode());
                    nameTxt.setText(item.getTitle());

                    // The item rides on the icon's tag so the one shared onClick can tell which
                    // tool was tapped.
                    iconImg.setOnClickListener(this);
                    iconImg.setTag(item);

                    gridLayout.addView(itemView);
                }
            }
            pageViews.add(contentView);
        }

        ToolsBarPagerAdapter adapter = new ToolsBarPagerAdapter();
        pager.setAdapter(adapter);
    }


    @Override
    public void hide()
    {
        getContainer().removeAllViews();
    }

    @Override
    public void refreshPanel()
    {
        // Clearing first keeps rootView from being added while it still has a parent, which
        // addView rejects.
        getContainer().removeAllViews();
        getContainer().addView(rootView);
    }

    @Override
    public void onClick(View view)
    {
        // Only tagged views, the tool icons, forward their ToolsBarItem to the host.
        if (view.getTag() != null)
        {
            ToolsBarItem item = (ToolsBarItem) view.getTag();
            getController().getHost().setListener(item);
        }
    }

    /**
     * Serves the prebuilt pageViews. instantiateItem adds a view and returns it as its own key,
     * which isViewFromObject matches by identity; destroyItem detaches it but keeps it in the list
     * for reuse.
     */
    public class ToolsBarPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            //为了能够实现动态加载布局，必须重写该方法
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            //判断view和object对象是否相等，直接返回view==object即可
            return view == object;
        }

    }

}
