/*
 * Splits an expression classify into grid pages for a pager. buildPages chooses the layout from
 * the classify's getPosition value: 0 builds input pages that each end with the classify's delete
 * item, 2 builds image pages, and any other value returns null. buildPagesForAll does the same for
 * a list, joins the results and skips other values. Each page is an ExpressionHolder around a
 * RecyclerView grid whose adapter gets the caller's click listener. The static pageCounter is
 * reset by every getInstance call and numbers pages across all builds made after that call.
 */
package app.chat.kit.expression.board.panel.advanced.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util.DensityUtils;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression003.adapters.ImageExAdapter;
import com.syvelio.ui.chat.presenters.expression.expression003.adapters.InputExAdapter;

import expression.holder.ExpressionHolder;
import expression.image.ImageClassify;
import app.expression.image.ImageExpression;
import expression.input.InputClassify;
import expression.input.InputItem;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageBuilder {

    /**
     * Running page number shared by both builders. It starts at -1 so the first page gets 0; for
     * example, a first classify of 3 pages gets 0, 1 and 2, and a second of 2 pages gets 3 and 4.
     */
    public static int pageCounter = -1;
    public static ExpressionPageBuilder instance;

    public static ExpressionPageBuilder getInstance() {
        if (null == instance) {
            instance = new ExpressionPageBuilder();
        }
        // Reset even when the instance already exists, so each getInstance call restarts the
        // numbering.
        pageCounter = -1;
        return instance;
    }

    /**
     * --------------------------------------------------------------------------
     *
     * 1.0 根据表情分类，构建表情列表
     *
     * --------------------------------------------------------------------------
     */

    public ArrayList<ExpressionHolder> buildPages(@NonNull MageActivity activity, @NonNull ExpressionClassify classify, @NonNull ViewGroup pager, @NonNull View.OnClickListener listener) {
        // 1.0 构建文字表情
        if (classify.getPosition() == 0) {
            // The cast expects a position-0 classify to be an InputClassify; the position-2 branch
            // likewise expects an ImageClassify.
            return buildClassifyPages((AppCompatActivity) activity, (InputClassify) classify ,pager, listener);
        }
        // 2.0 动态表情
        if (classify.getPosition() == 1) {
        }
        // 3.0 构建图片表情
        if (classify.getPosition() == 2) {
            return buildImagePages((AppCompatActivity) activity, (ImageClassify) classify ,pager, listener);
        }
        // Position 1 and any other value reach this line, so callers get null for them.
        return null;
    }

    /**
     * --------------------------------------------------
     *
     * 2.0 根据表情分类，构建表情列表
     *
     * --------------------------------------------------
     */

    public List<ExpressionHolder> buildPagesForAll(@NonNull AppCompatActivity activity, @NonNull List<ExpressionClassify> classifys, @NonNull ViewGroup pager, @NonNull View.OnClickListener listener) {
        List<ExpressionHolder> pages = new ArrayList<>();
        for (int i = 0; i < classifys.size() ; i++) {
            // 1.0 构建文字表情
            if (classifys.get(i).getPosition() == 0) {
                // Both private builders return a list, possibly empty, so addAll always receives
                // one.
                pages.addAll(buildClassifyPages(activity, (InputClassify)classifys.get(i) ,pager, listener));
            }
            // 2.0 动态表情
            else if (classifys.get(i).getPosition() == 1) {
            }
            // 3.0 构建图片表情
            else if (classifys.get(i).getPosition() == 2) {
                pages.addAll(buildImagePages(activity, (ImageClassify)classifys.get(i) ,pager, listener));
            }
        }
        return pages;
    }

    private ArrayList<ExpressionHolder> buildClassifyPages(AppCompatActivity activity, InputClassify classify, ViewGroup pager, View.OnClickListener listener) {
        ArrayList<ExpressionHolder> pages = new ArrayList<>();
        // These are the space the page decorations take: 10 dp of top padding, 3 dp above the page
        // indicator and 10 dp on each side. The pager must already be measured, because its width
        // and height are 0 before layout.
        int viewPagerPaddingTop = DensityUtils.dpToPx(activity, 10.0F);
        int pageIndicatorMarginTop = DensityUtils.dpToPx(activity, 3.0F);
        int viewPagerPaddingHorizontal = DensityUtils.dpToPx(activity, 10.0F) * 2;
        // 1.0 构建表情页面
        // 1.1 计算每页表情数量。
        int pagerWidth = pager.getWidth() - viewPagerPaddingHorizontal;
        int pagerHeight = pager.getHeight() - viewPagerPaddingTop - pageIndicatorMarginTop;
        int itemCount = classify.getItemCount();
        int rowCount = classify.getSpanCount();
        // getStartPosition supplies the column count and getSpanCount the row count; both are
        // replaced below when the classify has a fixed item size.
        int columnCount = classify.getStartPosition();
        int itemSize = classify.getItemSize();
        int itemWidth = -1;
        // 1.2 设定了尺寸(表情尺寸是固定的)
        if (itemSize != -1) {
            itemWidth = DensityUtils.dpToPx(activity, itemSize);
            columnCount = pagerWidth / itemWidth;
            int redundant = pagerWidth - itemWidth * columnCount;
            if (redundant > 0) itemWidth += redundant / columnCount;
            rowCount = pagerHeight / itemWidth;
        }
        // Each page has rowCount*columnCount cells, with the last cell kept for the delete item,
        // so this value is also the number of expressions per page. For example, 3 rows by 7
        // columns give 20 per page, and 45 items give 2 full pages plus 5 left over, so 3 pages.
        // The product must be above 1, or the division throws ArithmeticException.
        int deleteButtonPosition = rowCount * columnCount - 1;
        int pageCount = itemCount / deleteButtonPosition;
        pageCount = itemCount % deleteButtonPosition > 0 ? pageCount + 1 : pageCount;
        // 1.4 如果尺寸是满的(表情尺寸随布局充满)
        if (itemWidth <= 0) {
            itemWidth = fitColumns(rowCount, columnCount, pagerWidth, pagerHeight);
        }
        int viewPagerPadding = DensityUtils.dpToPx(activity, classify.getItemPadding());
        // 1.5 构建表情列表
        int position = 0;
        for (int page = 0; page < pageCount; page++) {
            pageCounter++;
            ExpressionHolder pageInfo = new ExpressionHolder();
            // setColumns receives the running page number, setRows the page count of this
            // classify, and setCount the page's index within it.
            pageInfo.setColumns(pageCounter);
            pageInfo.setPosition(0);
            pageInfo.setCount(page);
            pageInfo.setRows(pageCount);
            pageInfo.setTitle(classify.getClassifyName());

            RecyclerView pageView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cjt_chat_kit_panel_recycler_view_page, pager, false);
            pageView.setTag(0);

            ArrayList<InputItem> pageData = new ArrayList<>();
            int maxColumn = columnCount;
            // Indexes past itemCount are skipped, so the last page can be short. The delete item
            // is still added after them, so it follows the last expression instead of sitting in
            // the final cell.
            for (int i = 0; i < deleteButtonPosition; i++) {
                position = page * deleteButtonPosition + i;
                if (position < itemCount) {
                    InputItem item = classify.getItem(position);
                    pageData.add(item);
                }
            }
            pageData.add(classify.getDeleteItem());
            GridLayoutManager grid = new GridLayoutManager(activity, maxColumn);
            InputExAdapter pageAdapter = new InputExAdapter(activity, pageData, itemWidth, viewPagerPadding, listener);
            pageView.setAdapter(pageAdapter);
            pageView.setLayoutManager(grid);

            pageInfo.setView(pageView);
            pages.add(pageInfo);
        }
        return pages;
    }

    /**
     * --------------------------------------------------
     *
     * 2.0 构建图片表情键盘
     *
     * --------------------------------------------------
     */

    private ArrayList<ExpressionHolder> buildImagePages(AppCompatActivity activity, ImageClassify classify, ViewGroup pager, View.OnClickListener listener) {
        ArrayList<ExpressionHolder> pages = new ArrayList<>();
        int viewPagerPaddingTop = DensityUtils.dpToPx(activity, 10.0F);
        int pageIndicatorMarginTop = DensityUtils.dpToPx(activity, 3.0F);
        int viewPagerPaddingHorizontal = DensityUtils.dpToPx(activity, 10.0F) * 2;
        // 1.0 构建表情页面
        // 1.1 计算每页表情数量
        int pagerWidth = pager.getWidth() - viewPagerPaddingHorizontal;
        int pagerHeight = pager.getHeight() - viewPagerPaddingTop - pageIndicatorMarginTop;
        int itemCount = classify.getItemCount();
        int rowCount = classify.getSpanCount();
        int columnCount = classify.getStartPosition();
        // Image pages have no delete cell, so every cell holds an expression. For example, 2 rows
        // by 4 columns give 8 per page, and 20 images give 3 pages, the last holding 4.
        int deleteButtonPosition = rowCount * columnCount;
        int pageCount = itemCount / deleteButtonPosition;
        pageCount = itemCount % deleteButtonPosition > 0 ? pageCount + 1 : pageCount;
        // Cells stretch to fill the pager exactly, so their width and height can differ; for
        // example, 700 by 300 px with 4 columns and 2 rows gives cells of 175 by 150 px.
        int itemWidth = pagerWidth / columnCount;
        int itemHeight = pagerHeight / rowCount;

        for (int page = 0; page < pageCount; page++) {
            pageCounter++;
            ExpressionHolder pageInfo = new ExpressionHolder();
            pageInfo.setColumns(pageCounter);
            pageInfo.setPosition(1);
            pageInfo.setCount(page);
            pageInfo.setRows(pageCount);
            pageInfo.setTitle(classify.getClassifyName());

            RecyclerView pageView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cjt_chat_kit_panel_recycler_view_page, pager, false);
            pageView.setTag(2);

            ArrayList<ImageExpression> pageData = new ArrayList<>();

            int maxColumn = columnCount;
            for (int i = 0; i < deleteButtonPosition; i++) {
                int position = page * deleteButtonPosition + i;
                if (position < itemCount) {
                    ImageExpression item = classify.getItem(position);
                    pageData.add(item);
                }
            }

            GridLayoutManager grid = new GridLayoutManager(activity, maxColumn);
            ImageExAdapter pageAdapter = new ImageExAdapter(activity, pageData, itemWidth, itemHeight, listener);

            pageView.setLayoutManager(grid);
            pageView.setAdapter(pageAdapter);

            pageInfo.setView(pageView);
            pages.add(pageInfo);
        }

        return pages;
    }

    /**
     * Tries the width limit first and then the height limit, and returns 0 if neither square fits.
     * For example, with 3 rows, 7 columns and a 700 by 240 px pager, 100 px fails because 300 >
     * 240, so 80 px is tried, and 560 ≤ 700 accepts it.
     */
    private int fitColumns(int rows, int columns, int pagerWidth, int pagerHeight) {
        int width = pagerWidth / columns;
        if (width * rows <= pagerHeight) {
            return width;
        }
        width = pagerHeight / rows;
        if (columns * width <= pagerWidth) {
            return width;
        }
        return 0;
    }
}
