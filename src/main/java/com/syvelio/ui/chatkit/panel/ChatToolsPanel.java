/*
 * Lays out the tool buttons as a paged grid in a ViewPager with a dot indicator. Pages are built
 * once the pager size is known: at once if both sizes are already positive, or else from a global
 * layout listener that waits for a positive size, removes itself and then builds. The item cells
 * are sized from that pager size, and buildPages reads style and settings, so setPanelSettings
 * must run before the first layout pass.
 */
package com.syvelio.ui.chatkit.panel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.log.MageLog;

import app.chat.config.ItemConfig;
import chat.presenter.ChatInputActions;
import app.chat.style.SelectorConfig;
import app.util.DensityUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.adapters.ChatSimplePageAdapter;
import com.syvelio.ui.chatkit.adapters.ToolsPanelAdapter;
import syvelio.chat.views.indicator.CIM_CircleIndicator;

import java.util.ArrayList;

public class ChatToolsPanel extends LinearLayout
{
    // 日志前缀
    public static final String TAG = "ChatKitTemplate002";

    // 页面管理器
    public ViewPager pager;

    // GridViewPager的页面索引器
    public CIM_CircleIndicator indicator;

    // 分页视图集合
    public ArrayList<View> pageViews;

    // 分页器高度
    public int pagerHeight = -1;

    // 分页器宽度
    public int pagerWidth = -1;

    // 从外部获取到的样式设置
    public SelectorConfig style;

    public ChatInputActions settings;

    public ChatToolsPanel(Context context) {
        super(context);
    }



    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        pager = (ViewPager) findViewById(R.id.tools_bar_pager);
        indicator = (CIM_CircleIndicator) findViewById(R.id.view_pager_indicator);
        pageViews = new ArrayList<>();

        // 如果已经取得了尺寸
        if(pagerHeight > 0 && pagerWidth > 0){
            buildPages();
        }
        // 如果未取得的尺寸信息，通过视图布局完成监听获取尺寸信息
        else{
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes can report a zero size at first, so the listener stays
                    // attached until both values are positive.
                    pagerHeight = ChatToolsPanel.this.pager.getHeight();
                    pagerWidth = ChatToolsPanel.this.pager.getWidth();

                    MageLog.info("addOnGlobalLayoutListener: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    if(pagerHeight > 0 && pagerWidth > 0){
                        // removeOnGlobalLayoutListener exists from API 16; older releases only
                        // have the older removal method.
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            ChatToolsPanel.this.pager
                                    .getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        else {
                            ChatToolsPanel.this.pager
                                    .getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        buildPages();
                    }
                }
            });
        }
    }


    public void setPanelSettings(ChatInputActions setting){
        this.style = setting.getKeyboardHelper();
        this.settings = setting;
        setBackgroundColor(this.style.getDividerColor());
    }


    private void buildPages()
    {
        ensureSettingsReady();

        // 根据UI工具栏的行数和列表，返回当前可以容纳的按钮个数
        int columnCount = style.getColumnCount();
        // The value from getSpacing is used as the grid's column count, and getColumnCount as the
        // number of rows per page.
        int spanCount = style.getSpacing();

        int itemCountPerPage = columnCount * spanCount;

        // 根据按钮总数，计算需要生成的页面个数
        int pageCount = style.getItemCount() / itemCountPerPage;
        if(style.getItemCount() % itemCountPerPage > 0){
            pageCount += 1;
        }

        // 获取分页条目的高度和宽度
        int horizontalMargin = DensityUtils.dpToPx(getContext(), 10.0f) * 2;
        int verticalMargin = DensityUtils.dpToPx(getContext(), 10.0f);
        int indicatorHeight = DensityUtils.dpToPx(getContext(), 3.0f);
        int maxItemWidth = (pagerWidth - horizontalMargin) / spanCount;
        int maxItemHeight = (pagerHeight - verticalMargin - indicatorHeight) / columnCount;

        // With a single page the indicator is INVISIBLE, not GONE, so it keeps its space.
        if(pageCount > 1){
            indicator.setVisibility(VISIBLE);
        }else{
            indicator.setVisibility(INVISIBLE);
        }

        for(int i=0; i<pageCount; i++)
        {
            // The page is inflated without being attached, because the page adapter adds it to the
            // pager.
            RecyclerView rv = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.cjt_chat_kit_panel_recycler_view_page, pager, false);

            ArrayList<ItemConfig> currentItemList = new ArrayList<>();

            for(int j=0; j<itemCountPerPage; j++){
                // The last page can be partial; in the 11-item example, page 1 gets items 8, 9 and
                // 10 only.
                if(i*itemCountPerPage+j < style.getItemCount()){
                    currentItemList.add(style.getItem(i*itemCountPerPage+j));
                }
            }

            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            rv.setAdapter(new ToolsPanelAdapter(getContext(), currentItemList, maxItemWidth, maxItemHeight, settings));
            rv.setLayoutManager(manager);

            pageViews.add(rv);
        }

        ChatSimplePageAdapter panelAdapter = new ChatSimplePageAdapter(pageViews);

        if(this.style != null){
            indicator.setIndicatorBackgroundResId(style.getSelectedRadiusRes());
            indicator.setIndicatorUnselectedBackgroundResId(style.getItemRadiusRes());
        }

        pager.setAdapter(panelAdapter);
        // Binding the indicator after the adapter is set gives it the final page count.
        indicator.setViewPager(pager);
    }


    public void ensureSettingsReady(){
        // When no items are selected and settings exist, the input panel is hidden; the pages are
        // still built afterwards.
        int count = style.getSelectedCount();
        if(settings != null && count == 0){
            settings.hideInputPanel();
        }
    }


    public ChatToolsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public ChatToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatToolsPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
