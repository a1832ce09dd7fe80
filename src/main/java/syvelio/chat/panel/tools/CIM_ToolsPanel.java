/*
 * Lays tool items from an ImageListBuilder out as a paged grid in a ViewPager with a dot
 * indicator. Building needs the pager's pixel size. onFinishInflate builds at once if pagerWidth
 * and pagerHeight are already positive; otherwise a global layout listener records the size,
 * removes itself and builds. buildPages reads toolsSettings and panelSetting, so setPanelSettings
 * must run before the first layout that yields a real size. Each page is a RecyclerView with a
 * GridLayoutManager and a CIM_ToolsPanelAdapter given the computed cell size. The pages are
 * collected in pageViews and handed to CIM_PagerAdapter.
 */
package syvelio.chat.panel.tools;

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
import app.util.DensityUtils;
import chat.builder.ImageListBuilder;
import chat.item.ChatItemStyle;
import app.chat.view.FilePanelView;

import syvelio.chat.R;
import syvelio.chat.panel.adapters.CIM_PagerAdapter;
import syvelio.chat.panel.adapters.CIM_ToolsPanelAdapter;
import syvelio.chat.views.indicator.CIM_CircleIndicator;

import java.util.ArrayList;

/**
 * CIM 的工具面板，使用圆形指示器分页显示工具项
 * 配置好 {@link FilePanelView} 之后，就可以直接使用了
 */

public class CIM_ToolsPanel extends LinearLayout {

    public final static String TEMPLATE_NAME = "ChatKitTemplate002";

    // 配置文件的接口和行为
    public FilePanelView panelSetting;

    // 工具面板的圆点指示器
    public CIM_CircleIndicator indicator;

    // 工具面板滑动页
    public ViewPager toolsPager;

    // 工具面板，所有的展示页
    public ArrayList<View> pageViews;

    // 工具组件的设置文件，这个文件会用来渲染整个视图
    public ImageListBuilder toolsSettings;

    // pagerView的尺寸，决定了 pageView的布局参数，比如行高，和列宽
    public int pagerHeight = -1;
    /**
     * -1 means the size is not known yet. These fields are public, so setting both to positive
     * values before inflation makes onFinishInflate build immediately.
     */
    public int pagerWidth = -1;

    public CIM_ToolsPanel(Context context) {
        super(context);
    }

    public CIM_ToolsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_ToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_ToolsPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 工具条的分页器
        toolsPager = findViewById(R.id.tools_bar_pager);

        // 工具面板的圆点指示器
        indicator = findViewById(R.id.view_pager_indicator);

        // 这个能容纳所有工具页的 容器
        pageViews = new ArrayList<>();

        // 如果已经获取到了 分页器的尺寸，可以直接布局
        if (pagerHeight > 0 && pagerWidth > 0)
            buildPages();
        else
            // 通过全局监听布局来获取分页器的尺寸
            toolsPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener runs on every layout pass until both sizes are positive. Passes
                    // that report zero leave it registered.
                    pagerHeight = toolsPager.getHeight();
                    pagerWidth = toolsPager.getWidth();

                    MageLog.info("addOnGlobalLayoutListener: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // 高度和宽度都大于0，说明已经获得了真实的尺寸了
                    // 开始对 子Pager 进行布局
                    if (pagerHeight > 0 && pagerWidth > 0) {
                        // removeOnGlobalLayoutListener exists from API 16 on. Older versions only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16) {
                            toolsPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            toolsPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        buildPages();
                    }
                }
            });
    }

    /**
     * 绑定版面
     *
     * @param panelSetting panelSetting
     */
    public void setPanelSettings(FilePanelView panelSetting) {

        // panelSetting must not be null here. toolsSettings has to be set before buildPages runs,
        // because buildPages reads it first of all.
        toolsSettings = panelSetting.getPanel();

        this.panelSetting = panelSetting;

        setBackgroundColor(toolsSettings.getBackgroundColor());
    }

    /**
     * 重新布局视图
     */
    private void buildPages() {
        // 考虑到已调选的情况后，刷新选择状态
        refreshSelection();

        // 获取工具布局的列数和行数
        // 这个行列对应的是 横向布局的 行列数量
        int columns = toolsSettings.getColumnCount();

        // 每页最大显示的工具条数
        int maxCount = toolsSettings.getMaxCount() * columns;

        // 总共需要几页的工具面板
        int pages = toolsSettings.getItemCount() / maxCount;

        // Example: with getMaxCount 4 and getColumnCount 2, each page holds 8 items. 19 items
        // gives 19/8 = 2 with remainder 3, so 3 pages, and the last page has 3 items. A maxCount
        // of 0 would divide by zero.
        int remains = toolsSettings.getItemCount() % maxCount;
        if (remains > 0) {
            pages += 1;
        }

        // 构造Item的布局参数
        int paddingHorizontal = DensityUtils.dpToPx(getContext(), 10.0F) * 2;
        int paddingTop = DensityUtils.dpToPx(getContext(), 10.0F);
        int indicatorHeight = DensityUtils.dpToPx(getContext(), 3.0F);

        // Width is divided by getMaxCount, the grid span, and height by getColumnCount, so
        // getColumnCount acts as the row count. For example, if 10dp is 30px, a 1080px pager with
        // span 4 gives (1080 - 60) / 4 = 255px per cell.
        int spanWidth = (pagerWidth - paddingHorizontal) / toolsSettings.getMaxCount();
        int spanHeight = (pagerHeight - paddingTop - indicatorHeight) / columns;

        // INVISIBLE keeps the indicator's space, which spanHeight already leaves out of the row
        // height.
        if (pages > 1)
            this.indicator.setVisibility(VISIBLE);
        else
            this.indicator.setVisibility(INVISIBLE);

        // 逐页加载菜单项
        for (int index = 0; index < pages; index++) {

            // 页面上的菜单项
            RecyclerView listView = (RecyclerView) LayoutInflater.from(getContext())
                    .inflate(R.layout.chatsdk_chat_panel_recycler_view, toolsPager, false);

            // 每一页所加载的菜单项
            ArrayList<ChatItemStyle> items = new ArrayList<>();

            for (int i = 0; i < maxCount; i++) {
                // This is the item's index in the full list. The check stops the last page at the
                // real item count.
                int reference = i + index * maxCount;

                if (reference < toolsSettings.getItemCount()) {
                    items.add(toolsSettings.getItem(reference));
                }

            }

            // 表单视图
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), toolsSettings.getMaxCount());

            // 每一页的菜单视图
            CIM_ToolsPanelAdapter adapter = new CIM_ToolsPanelAdapter(getContext(), items, spanWidth, spanHeight, panelSetting);
            listView.setAdapter(adapter);
            listView.setLayoutManager(gridLayoutManager);

            // 把每一页的表格视图都装进列表
            pageViews.add(listView);
        }

        // pageViews is created once in onFinishInflate and only appended to here, so each
        // buildPages call adds its pages to those already there.
        CIM_PagerAdapter pagerAdapter = new CIM_PagerAdapter(pageViews);

        if (toolsSettings != null) {
            // The indicator's selected and unselected dot resources come from toolsSettings'
            // background and active resources.
            indicator.setIndicatorBackgroundResId(toolsSettings.getBackgroundRes());
            indicator.setIndicatorUnselectedBackgroundResId(toolsSettings.getActiveRes());
        }

        toolsPager.setAdapter(pagerAdapter);
        indicator.setViewPager(toolsPager);

    }

    /**
     * 检查已选择的项，没有已选项时通知面板清理
     */
    public void refreshSelection() {

        // 当前布局已选的item数量
        int selectionCount = toolsSettings.getCheckedCount();

        // 没有已选的item时，清理面板的项
        if (panelSetting != null && selectionCount == 0) {
            // When no item is checked, the panel behavior is told to clear its items. Without a
            // panelSetting nothing happens, but toolsSettings must still be set.
            panelSetting.clearItems();
        }
    }

}
