/*
 * Drives the paged expression board: it finds the ViewPager and indicator in the host view, builds
 * pages for all parsed categories once the pager's size is known, and shows them through an inner
 * PagerAdapter. The same object handles clicks on expression cells, sending input expressions to
 * the host presenter and images to the chat activity. It is also the page change listener that
 * refreshes the indicator and forwards the page's position. pages stays null until initPages runs,
 * so initPages must come before selectClassify or any page selection.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.indicator.ExpressionIndicator003;

import app.chat.expression.board.advanced.AdvancedExpressionBoard;
import app.chat.kit.expression.board.panel.advanced.pages.ExpressionPageBuilder;
import app.log.MageLog;
import expression.config.ExpressionParser;
import expression.holder.ExpressionHolder;
import app.expression.image.ImageExpression;
import expression.input.InputItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情助手索引页面！！
 */

public class ExpressionBoardHelper003 implements View.OnClickListener , ViewPager.OnPageChangeListener {

    /**
     * Both stay -1 until the first layout pass measures the pager, and initPages uses the negative
     * value to decide whether to wait.
     */
    public int pagerHeight = -1;

    public int pagerWidth = -1;

    // 放置所有表情页面的ViewPager
    public ViewPager viewPager;

    // 指示器
    public ExpressionIndicator003 indicator;

    // 所有的页面
    public ArrayList<ExpressionHolder> pages;

    // 拥有此助手的控件
    public AdvancedExpressionBoard host;

    public PageChangeListener pageChangeListener;

    public ExpressionBoardHelper003(AdvancedExpressionBoard host){
        this.host = host;
        // 拿到ViewPager
        viewPager = (ViewPager) host.getView().findViewById(R.id.expression_pager);
        // Registered here so onPageSelected keeps the indicator in step with swipes as well as
        // with programmatic jumps.
        viewPager.addOnPageChangeListener(this);

        // 拿到索引的指示器
        indicator = (ExpressionIndicator003) host.getView().findViewById(R.id.expression_pager_indicator);

    }

    /**
     * 拿到ChatKit
     */
    private CJ_ChatKit getChatKit(){
        return host.getChatKit();
    }

    /**
     * 初始化页面
     */
    public void initPages(){

        // The raw list is captured by the layout callback and handed unchecked to loadPages as
        // ExpressionClassify items.
        List classifies = ExpressionParser.getInstance().getClassifies();

        // Reusing the same list clears pages left from an earlier call, so calling initPages again
        // rebuilds the pages instead of appending to them.
        if (pages != null) pages.clear();
        else {
            pages = new ArrayList<>();
        }

        if (pagerHeight < 0 || pagerWidth < 0) {
            // 等ViewPager完成布局拿到宽高后再加载页面
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= 16) {
                                // The listener removes itself first so the size is read and pages
                                // are loaded once, not on every later layout pass; below API 16
                                // only the older removal method exists.
                                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            pagerHeight = viewPager.getHeight();
                            pagerWidth = viewPager.getWidth();
                            MageLog.info("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);
                            loadPages(classifies);
                        }
                    });
        } else {
            loadPages(classifies);
        }
    }

    /**
     * 加载View
     *
     * @param classifies
     */
    private void loadPages(List<ExpressionClassify> classifies) {
        // The helper passes itself as the click listener, so taps on the built cells arrive in
        // onClick.
        pages.addAll(ExpressionPageBuilder.getInstance().buildPagesForAll(
                getChatKit(),
                classifies,
                viewPager,
                this));

        // 加载adapter
        ExpressionPagerAdapter adapter = new ExpressionPagerAdapter();
        viewPager.setAdapter(adapter);

        // 设置指示器的数字
        if(pages.size() != 0) {
            ExpressionHolder holder = pages.get(0);
            indicator.setIndicators(holder.getRows(), holder.getCount());
        }
    }

    @Override
    public void onClick(View v) {
        // The input tag is checked first, so a view carrying both tags is treated as an input
        // expression, and a view with neither tag is ignored.
        if(v.getTag(R.id.input_expression) != null){
            // 当前点击响应的分类是：InputItem，把输入发送到host指定的输入框上表情
            InputItem item = (InputItem) v.getTag(R.id.input_expression);
            host.getPresenter().addInputItem(item);
        } else if(v.getTag(R.id.image_expression) != null){
            // 当前点击响应的分类是：ImageExpression，是图片的点击
            ImageExpression item = (ImageExpression) v.getTag(R.id.image_expression);
            // The current time in milliseconds goes with the image content to the chat activity's
            // sendImage.
            getChatKit().sendImage(item.getContent(), System.currentTimeMillis());
        }
    }

    public void setPageChangeListener(PageChangeListener listener){
        this.pageChangeListener = listener;
    }

    public void selectClassify(ExpressionClassify classify) {
        for (int i = 0; i < pages.size(); i++) {
            //判断是否是指示的分类
            if (pages.get(i).getCount() == 0 && classify.getClassifyName().equals(pages.get(i).getTitle())) {
                //判断分类在第几页
                MageLog.error("" + pages.get(i).getColumns());
                viewPager.setCurrentItem(pages.get(i).getColumns(), true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ExpressionHolder holder = pages.get(position);
        indicator.setIndicators(holder.getRows(), holder.getCount());
        if (pageChangeListener != null) {
            // The listener gets the holder's own position, not the pager index.
            pageChangeListener.onPageChanged(holder.getPosition());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class ExpressionPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions past the current list are skipped, which covers views destroyed after
            // initPages has cleared pages.
            if (position < pages.size()) {
                container.removeView(pages.get(position).getView());
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position).getView());
            // The page view doubles as the key object, which isViewFromObject matches by identity.
            return pages.get(position).getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface PageChangeListener {
        void onPageChanged(int position);
    }
}
