/*
 * Fills a ViewPager with pages of expressions for one category and handles taps on expression
 * cells. setClassify sizes the pages by the pager's measured width and height. Until both sizes
 * are known, it stores the category and registers a single global-layout listener. That listener
 * loads pages once layout reports two positive sizes, using the latest category requested in the
 * meantime. ExpressionPageBuilder builds the cells with this controller as their click listener.
 * onClick reads the tag on the tapped view and either forwards an InputItem to the panel or sends
 * an image expression's content as a file.
 */
package app.chat.expression.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.expression.image.ImageExpression;
import expression.input.InputItem;
import ui.chat.expression.classify.grid.ExpressionPageBuilder;
import chat.presenter.ChatPanelActions;
import app.log.MageLog;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.adapters.ChatSimplePageAdapter;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;

import java.util.ArrayList;

/**
 * 切换表情分类后，表情页面的控制器
 */
public class ExpressionPagerController implements View.OnClickListener {

    public ChatUiKit chatUiKit;

    public ChatPanelActions panel;

    public ViewPager viewPager;

    public ArrayList<View> pageViews;

    /**
     * Stays -1 until a layout pass stores the pager height; a negative value in either size makes
     * setClassify defer loading.
     */
    public int pagerHeight = -1;

    public int pagerWidth = -1;

    /**
     * True while a global-layout listener is registered, so repeated setClassify calls before
     * layout add no second listener.
     */
    private boolean layoutPending;

    /**
     * The latest category requested before the sizes were known; each newer request replaces it,
     * and the layout listener loads whichever is stored then.
     */
    private ExpressionClassify pendingClassify;

    public ExpressionPagerController(ChatUiKit chat, ChatPanelActions panel, ViewPager viewPager) {
        this.chatUiKit = chat;
        this.viewPager = viewPager;
        this.panel = panel;
    }

    /**
     * 点击表情后后，根据表情的类型做出不同的反馈
     */
    @Override
    public void onClick(View v) {

        // Input-expression tags are checked first, so a view carrying both tags is handled only as
        // an input item.
        if (v.getTag(R.id.input_expression) != null) {

            InputItem inputItem = (InputItem) v.getTag(R.id.input_expression);
            this.panel.setRequest(inputItem);
            return;
        }

        if (v.getTag(R.id.image_expression) != null) {
            ImageExpression imageExpression = (ImageExpression) v.getTag(R.id.image_expression);
            // The current time in milliseconds is passed to sendFile along with the image content.
            chatUiKit.sendFile(imageExpression.getContent(), System.currentTimeMillis());
            return;
        }

    }

    /**
     * 设置表情分类，分页尺寸未知时等布局完成后再加载表情分页
     */
    public void setClassify(ExpressionClassify classify) {

        // 清空上一轮缓存
        if (pageViews != null) pageViews.clear();
        else { pageViews = new ArrayList<>(); }

        // Only negative sizes defer loading. Once a layout pass has stored 0 for either side,
        // later calls go straight to loadPages with that 0.
        if (pagerHeight < 0 || pagerWidth < 0) {

            pendingClassify = classify;
            if (layoutPending) return;
            layoutPending = true;
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Sizes are stored on every layout pass, even zero ones, but pages load and
                    // the listener is removed only when both sizes are positive.
                    setPagerHeight(ExpressionPagerController.this, getViewPager(ExpressionPagerController.this).getHeight());
                    setPagerWidth(ExpressionPagerController.this, getViewPager(ExpressionPagerController.this).getWidth());

                    MageLog.info("pagerHeight = "+getPagerHeight(ExpressionPagerController.this)+" , pagerWidth = "+getPagerWidth(ExpressionPagerController.this));

                    if (getPagerHeight(ExpressionPagerController.this) > 0 && getPagerWidth(ExpressionPagerController.this) > 0) {

                        // removeOnGlobalLayoutListener exists from API 16; older releases use the
                        // deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16) {
                            getViewPager(ExpressionPagerController.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewPager(ExpressionPagerController.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Uses the classify from the most recent setClassify call.
                        layoutPending = false;
                        applyClassify(ExpressionPagerController.this, pendingClassify);

                    }

                }
            });
        }
        else {
            loadPages(classify);
        }

    }

    /**
     * 加载分类页
     */
    private void loadPages(ExpressionClassify classify) {

        // Appends to pageViews, which setClassify emptied first, then installs a new adapter over
        // that list, so each load replaces the pager's pages.
        pageViews.addAll(ExpressionPageBuilder.getInstance().buildPages(
                chatUiKit,
                classify,
                pagerWidth,
                pagerHeight,
                this
        ));

        ChatSimplePageAdapter adapter = new ChatSimplePageAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }

    /**
     * 应用表情分类
     */
    private static void applyClassify(ExpressionPagerController o, ExpressionClassify con) {
        o.loadPages(con);
    }

    private static int getPagerHeight(ExpressionPagerController o) {
        return o.pagerHeight;
    }

    private static int setPagerHeight(ExpressionPagerController o, int height) {
        o.pagerHeight = height;
        return height;
    }

    private static ViewPager getViewPager(ExpressionPagerController o) {
        return o.viewPager;
    }

    private static int getPagerWidth(ExpressionPagerController o) {
        return o.pagerWidth;
    }

    private static int setPagerWidth(ExpressionPagerController o, int width) {
        o.pagerWidth = width;
        return width;
    }
}
