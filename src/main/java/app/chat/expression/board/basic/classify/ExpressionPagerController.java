/*
 * Turns a selected classify into ViewPager pages on the basic board and passes taps on expression
 * cells to the host's input. setClassify empties the shared page list. It then builds at once if
 * the pager's size is already known, or waits for the first global layout to measure the pager and
 * builds then. Each build fills pageViews and sets a new PagesAdapter over that list. Cells built
 * with this controller as their listener reach onClick, which adds the InputItem stored under
 * R.id.input_expression.
 */
package app.chat.expression.board.basic.classify;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.expression.board.basic.BasicExpressionBoard;
import ui.chat.expression.classify.grid.ExpressionPageBuilder;
import expression.input.InputItem;
import app.log.MageLog;

import java.util.ArrayList;

public class ExpressionPagerController implements View.OnClickListener {

    public ViewPager pager;
    public int pageHeight = -1;
    public int pageWidth = -1;
    public ArrayList<View> pageViews;

    public BasicExpressionBoard board;

    public ExpressionPagerController(BasicExpressionBoard board) {
        this.board = board;
        // The board's root view must already be inflated, which is why the board creates this
        // controller right after inflating it.
        this.pager = board.getRootView().findViewById(R.id.expression_pager);
    }

    @Override
    public void onClick(View v) {
        // 点击添加表情
        if (v.getTag(R.id.input_expression) != null) {
            InputItem input_expression = (InputItem) v.getTag(R.id.input_expression);
            board.getHost().addInputItem(input_expression);
        }
    }

    /**
     * Serves pages straight from pageViews, so it shows whatever the controller's list holds at
     * the time.
     */
    public class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is also its own key object, so an identity check is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // setClassify can shrink pageViews before the pager removes its old pages, so indexes
            // that no longer exist are skipped.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }
    }

    /**
     * -----------------------------------------------------------
     *
     * 设置表情分类
     *
     * -----------------------------------------------------------
     */

    public void setClassify(ExpressionClassify classify) {
        // The list is reused rather than replaced, so an adapter already on the pager sees the
        // cleared list until buildPages sets a new one.
        if (null != pageViews)
            pageViews.clear();
        else
            pageViews = new ArrayList<>();

        // 如果尺寸是设置好的，那么直接读取数据，构建。
        if (pageHeight >= 0 && pageWidth >= 0) {

            buildPages(classify);

        } else {

            // Before layout the pager reports a size of zero, so building waits until it has been
            // measured.
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so that it runs only once.
                    // removeOnGlobalLayoutListener exists from Jelly Bean on, and older versions
                    // use the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getPager(ExpressionPagerController.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getPager(ExpressionPagerController.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // For example, a pager laid out at 1080 by 600 px stores pageWidth 1080 and
                    // pageHeight 600, and every later build reuses these sizes.
                    setPageHeight(ExpressionPagerController.this, getPager(ExpressionPagerController.this).getHeight());
                    setPageWidth(ExpressionPagerController.this, getPager(ExpressionPagerController.this).getWidth());

                    MageLog.info("pagerHeight = " + getPageHeight(ExpressionPagerController.this) + " , pagerWidth = " + getPageWidth(ExpressionPagerController.this));

                    applyClassify(ExpressionPagerController.this, classify);
                }
            });

        }

    }

    private void buildPages(ExpressionClassify classify) {
        pageViews.addAll(ExpressionPageBuilder.getInstance().buildPages(getActivity(), classify, pageWidth, pageHeight, this));
        PagesAdapter adapter = new PagesAdapter();
        // A fresh adapter makes the pager load its pages again from the newly filled list.
        pager.setAdapter(adapter);
    }

    private MageActivity getActivity(){
        return board.getActivity();
    }

    /**
     * -----------------------------------------------------------------------------------------------------------
     * <p>
     * <p>
     * 静态方法，供内部类调用
     * <p>
     * <p>
     * -----------------------------------------------------------------------------------------------------------
     */

    public static ViewPager getPager(ExpressionPagerController controller) {
        return controller.pager;
    }

    public static int getPageHeight(ExpressionPagerController controller) {
        return controller.pageHeight;
    }

    public static int getPageWidth(ExpressionPagerController controller) {
        return controller.pageWidth;
    }

    public static ArrayList getPageViews(ExpressionPagerController controller) {
        return controller.pageViews;
    }

    /**
     * These static helpers give the anonymous layout listener access to the controller's fields.
     * Each setter stores the size and returns it.
     */
    public static int setPageHeight(ExpressionPagerController controller, int heights) {
        controller.pageHeight = heights;
        return controller.pageHeight;
    }

    public static int setPageWidth(ExpressionPagerController controller, int widths) {
        controller.pageWidth = widths;
        return controller.pageWidth;
    }

    /**
     * Called by the layout listener after both sizes are stored, so the build uses the measured
     * size.
     */
    public static void applyClassify(ExpressionPagerController controller, ExpressionClassify classify) {
        controller.buildPages(classify);
    }

}
