/*
 * Drives the ViewPager that holds the pages of the current classify, and is the one click listener
 * for every cell ExpressionPageBuilder creates. showClassify clears pageViews. Until the pager has
 * been measured, it defers building to a global-layout listener that removes itself, records the
 * pager size, and then builds; once the size is known, it builds at once. buildPages appends the
 * builder's views and installs a new PageAdapter, which reads the shared pageViews list. onClick
 * decides what to do by which tag key the tapped view carries.
 */
package ui.chat.expression.classify.panel;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

import app.log.MageLog;
import ui.chat.expression.classify.ClassifyPanel;
import ui.chat.expression.classify.grid.ExpressionPageBuilder;
import app.expression.image.ImageExpression;
import expression.input.InputItem;

/**
 * Description: pager的管理器
 */
public class PagerController implements View.OnClickListener {

    public ClassifyPanel panel;
    public ViewPager pager;

    // 各个表情页面的高度和宽度，-1 表示尚未测量
    public int pagerHeight = -1, pagerWidth = -1;

    // PagerView中，即pager中各个页面视图
    public ArrayList<View> pageViews;

    public PagerController(ClassifyPanel panel) {

        this.panel = panel;
        this.pager = (ViewPager) panel.getRootView().findViewById(R.id.expression_pager);
    }

    @Override
    public void onClick(View v) {

        // 点击输入表情
        if (v.getTag(R.id.input_expression) != null) {
            InputItem item = (InputItem) v.getTag(R.id.input_expression);
            panel.getPresenter().appendMessage(item);
        }
        // 点击图片表情
        else if (v.getTag(R.id.image_expression) != null) {
            ImageExpression item = (ImageExpression) v.getTag(R.id.image_expression);
            // The image is sent by its URL, with the current time in milliseconds as the second
            // argument.
            getChatKit().sendImage(item.getUrl(), System.currentTimeMillis());
        }
    }

    /**
     * 展示某一个表情页签下所有的页卡
     *
     * @param classify 需要展示的表情页签
     */
    public void showClassify(final ExpressionClassify classify) {

        // 重置各个页面集合
        if (pageViews != null) {
            // The same list object is reused, so any adapter still attached sees the cleared and
            // refilled contents.
            pageViews.clear();
        } else {
            pageViews = new ArrayList<>();
        }

        // 如果第一次切换页卡，因为无法获取布局的宽度和高度
        // 所以监听布局的改变来获取页面的宽度和高度
        if (pagerHeight < 0 || pagerWidth < 0) {
            // Each call made before the first layout registers its own listener, and each such
            // listener builds the classify it captured.
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT >= 16) {
                        // The listener removes itself on its first callback, so the pager size is
                        // read only once. Version 16 and later use the newer removal method; older
                        // versions use the earlier name.
                        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    pagerHeight = pager.getHeight();
                    pagerWidth = pager.getWidth();

                    MageLog.info("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // Building waits until this point so that ExpressionPageBuilder receives the
                    // real pager size rather than -1.
                    buildPages(classify);
                }
            });
        }
        // 如果非第一次切换页卡，宽度和高度都取得到，就直接替换数据
        else {
            buildPages(classify);
        }
    }

    /**
     * 设置页卡内容
     */
    private void buildPages(ExpressionClassify next) {

        // 往页卡视图集合中，添加页卡
        pageViews.addAll(ExpressionPageBuilder.getInstance().buildPages(getChatKit(), //
                next, pagerWidth, pagerHeight, PagerController.this));

        // 实例化页卡适配器
        PagerController.PageAdapter adapter = new PagerController.PageAdapter();

        // 设置页卡适配器
        pager.setAdapter(adapter);
    }

    private CJ_ChatKit getChatKit() {
        return panel.getChatKit();
    }

    /**
     * Description: 控制pager滑动的适配器
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so matching by identity is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The list may have been cleared or shortened since the page was created, so positions
            // past its current end are skipped.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view is added directly to the container, so it must not already have a parent
            // when it is added.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }
}
