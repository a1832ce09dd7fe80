/*
 * Fills a ViewPager with expression pages for every classify and keeps a circle indicator in step
 * with the current page. reload gathers the classifies and builds the pages through setupPages,
 * waiting for the first usable layout when the pager size is still unknown. The inner adapter
 * serves views from the shared pageList. Taps on expression views are forwarded to the
 * ChatPanelActions host, and page changes update the indicator and report the classify position to
 * an optional ClassifyListener.
 */
package com.syvelio.ui.chatkit.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.log.MageLog;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.holders.ExpressionClassifyHolder;
import syvelio.chat.views.indicator.CIM_CircleIndicator;

import app.chat.expression.ExpressionManager;
import app.chat.kit.expression.board.panel.advanced.pages.ExpressionPageBuilder;
import chat.presenter.ChatPanelActions;
import expression.config.ExpressionParser;
import expression.holder.ExpressionHolder;
import app.expression.image.ImageExpression;
import expression.input.InputItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示表情的Pager
 */
public class ExpressionUiHelperMultipleClassify implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ArrayList<ExpressionHolder> pageList;
    public CIM_CircleIndicator indicator;
    public ViewPager pager;
    public ChatPanelActions expressionHelper;
    /**
     * Both stay -1 until a layout pass reports a positive size; reload treats a negative value as
     * unknown and waits for layout before building pages.
     */
    public int pagerHeight = -1;
    public int pagerWidth = -1;
    public ClassifyListener listener;

    public ExpressionUiHelperMultipleClassify(ChatPanelActions expressionHelper, ViewPager pager, CIM_CircleIndicator indicator) {

        this.expressionHelper = expressionHelper;
        this.pager = pager;
        // Registering in the constructor lets onPageSelected drive the indicator and listener on
        // every page change.
        this.pager.addOnPageChangeListener(this);
        this.indicator = indicator;
    }

    public void reload() {

        // 所有分类
        final List<ExpressionClassify> classifies = ExpressionParser.getInstance().getClassifies();

        // 初始化列表
        if (pageList != null) {
            // Old pages are dropped here so that setupPages appends only the rebuilt set.
            pageList.clear();
        } else {
            pageList = new ArrayList<>();
        }

        // 判断数据是否有效
        if (pagerHeight < 0 || pagerWidth < 0) {

            // 添加监听：布局加载完成后即可获取到pager的高度，进而正确处理表情的各项数据
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    pagerHeight = pager.getHeight();
                    pagerWidth = pager.getWidth();

                    MageLog.info("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // A layout pass can report zero width or height; the listener stays registered
                    // until both are positive, then removes itself so the pages are built once for
                    // this wait.
                    if (pagerHeight > 0 && pagerWidth > 0) {
                        // removeOnGlobalLayoutListener exists only from API 16; older versions
                        // need the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16) {
                            pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        setupPages(classifies);
                    }
                }
            });

        } else {

            setupPages(classifies);
        }
    }

    /**
     * Builds pages for all classifies with this object as the click listener, so taps on
     * expression views arrive at onClick, then installs a new adapter over pageList. The indicator
     * takes its styles from the host bottom bar and its rows and count from the first page; with
     * no pages it keeps its previous state.
     */
    private void setupPages(List<ExpressionClassify> classifies) {

        // 构建所有页面
        pageList.addAll(ExpressionPageBuilder.getInstance().buildPagesForAll(expressionHelper.getHostActivity(), classifies, pager, this));

        // 设置适配器刷新
        pager.setAdapter(new ClassifyPagerAdapter());

        if (pageList.size() != 0) {
            ExpressionHolder firstPage = pageList.get(0);
            indicator.setIndicatorBackgroundResId(expressionHelper.getBottomBar().getIndicatorBackgroundResId());
            indicator.setIndicatorUnselectedBackgroundResId(expressionHelper.getBottomBar().getIndicatorUnselectedBackgroundResId());
            indicator.createIndicators(firstPage.getRows(), firstPage.getCount());
        }
    }

    @Override
    public void onClick(View v) {
        String text = null;
        // The input-expression tag is checked first, so a view carrying both tags counts as an
        // input item; a view with neither tag does nothing.
        if (v.getTag(R.id.input_expression) != null) {
            InputItem inputItem = (InputItem) v.getTag(R.id.input_expression);
            expressionHelper.setRequest(inputItem);
        } else if (v.getTag(R.id.image_expression) != null) {
            ImageExpression imageExpression = (ImageExpression) v.getTag(R.id.image_expression);
            text = imageExpression.getContent();
            // The image expression content is sent together with the current time in milliseconds.
            expressionHelper.sendImageExpression(text, System.currentTimeMillis());
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        ExpressionHolder page = pageList.get(i);

        // lastClassify is the static selection kept by ExpressionClassifyHolder, compared by
        // reference with the classify at this page's position. A different classify rebuilds the
        // dots from rows and count; the same one only moves the selection to count.
        if (ExpressionClassifyHolder.lastClassify != ExpressionManager.getInstance().getItem(page.getPosition())) {
            indicator.createIndicators(page.getRows(), page.getCount());
        } else {
            indicator.selectPosition(page.getCount());
        }

        // 监听分类选中动作
        if (listener != null) listener.onClassifySelected(page.getPosition());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    public class ClassifyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // reload clears pageList before the new adapter is set, so the pager may destroy a
            // position the list no longer holds; such positions are skipped.
            if (position < pageList.size()) {
                ExpressionHolder photo = pageList.get(position);
                container.removeView(photo.getView());
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position).getView());
            // The page view itself is returned as the key, which is what lets isViewFromObject
            // match by identity.
            return pageList.get(position).getView();
        }
    }

    /**
     * 监听分类选中动作
     */
    public void setListener(ClassifyListener listener) {
        this.listener = listener;
    }

    public interface ClassifyListener {
        void onClassifySelected(int pos);
    }

    /**
     * 选中某个分类
     */
    public void selectClassify(ExpressionClassify classify) {

        // A page matches only when its count is 0 and its title equals the classify name, and its
        // getColumns value becomes the target page. The loop does not stop at a match, so when
        // several pages match, the last one wins.
        for (int i = 0; i < pageList.size(); i++) {
            if (pageList.get(i).getCount() == 0
                    && classify.getClassifyName().equals(pageList.get(i).getTitle())) {

                MageLog.error("" + pageList.get(i).getColumns());
                pager.setCurrentItem(pageList.get(i).getColumns(), true);
            }
        }
    }
}
