/*
 * Builds the list of page views for a ViewPager from one expression classify, choosing the layout
 * by getPosition. Position 0 yields input pages, each ending with a delete cell. Position 2 yields
 * image pages. Any other position returns null. Each page is a GridLayout sized from the
 * classify's span count and start position. Every cell is a square ImageView that is loaded
 * through Glide, tagged with its item under a key that tells the two kinds apart, and given the
 * caller's shared click listener.
 */
package ui.chat.expression.classify.grid;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

import app.util.DensityUtils;
import syvelio.framework.activity.MageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import expression.image.ImageClassify;
import expression.input.InputClassify;

/**
 * 根据分类构建具体页面的视图
 */
public class ExpressionPageBuilder {

    /**
     * Created on the first getInstance call and reused after that; the builder holds no other
     * state.
     */
    public static ExpressionPageBuilder instance;

    public static ExpressionPageBuilder getInstance() {

        if (instance == null)
            instance = new ExpressionPageBuilder();

        return instance;
    }

    public ArrayList<View> buildPages(@NonNull MageActivity activity,
                                      @NonNull ExpressionClassify expressionClassify,
                                      int pagerWidth,
                                      int pagerHeight,
                                      @NonNull View.OnClickListener listener) {

        // Position 1 matches a branch that has no body, so it ends at the null return, just like
        // any unlisted position.
        if (expressionClassify.getPosition() == 0) {
            return buildInputPages(activity, (InputClassify) expressionClassify, pagerWidth, pagerHeight, listener);
        } else if (expressionClassify.getPosition() == 2) {
            return buildImagePages(activity, (ImageClassify) expressionClassify, pagerWidth, pagerHeight, listener);
        } else if (expressionClassify.getPosition() == 1) {
        }

        return null;
    }

    /**
     * 显示输入表情
     */
    private ArrayList<View> buildInputPages(MageActivity activity,
                                            InputClassify expressionClassify,
                                            int pagerWidth,
                                            int pagerHeight,
                                            View.OnClickListener listener) {

        // 结果数据
        ArrayList<View> result = new ArrayList<>();

        // 单位
        int itemCount = 0;
        int pageItemSize = 0;
        int pageCount = 0;
        int rowCount = 0;
        int columnCount = 0;
        int itemSize = 0;

        // 单位
        LayoutInflater inflater;

        // 初始化基础单位
        itemCount = expressionClassify.getItemCount();
        rowCount = expressionClassify.getSpanCount();
        columnCount = expressionClassify.getStartPosition();
        // The grid keeps the last slot for the delete button. For example, 3 rows and 7 columns
        // give 21 slots, of which 20 hold expressions. A 1×1 grid makes this 0, and the division
        // below then throws ArithmeticException.
        pageItemSize = rowCount * columnCount - 1; // 整页可放表情的数量（为删除按钮留一个位置）
        pageCount = itemCount / pageItemSize; // 页卡数量（除整页，可能还有余下表情放其他页卡）
        // Example: 45 items with 20 per page gives 45/20 = 2 full pages, plus 1 for the remaining
        // 5, so 3 pages. With 0 items there are no pages and an empty list is returned.
        pageCount = (itemCount % pageItemSize) > 0 ? pageCount + 1 : pageCount; // 补上余下的表情页卡
        itemSize = calcItemSize(rowCount, columnCount, pagerWidth, pagerHeight);
        // A 5dp inset is applied on every side inside each square cell, so each image is drawn
        // 10dp smaller than itemSize.
        int padding = DensityUtils.dpToPx(activity, 5.0F);

        // 加入普通表情
        for (int i = 0; i < pageCount; i++) {

            inflater = LayoutInflater.from(activity);
            // The page is inflated with no parent, because PageAdapter later adds it to the
            // ViewPager.
            View page = inflater.inflate(R.layout.cjt_chat_expression_01_page, null);
            GridLayout grid = (GridLayout) page.findViewById(R.id.expression_grid);
            grid.setRowCount(rowCount);
            grid.setColumnCount(columnCount);

            int startIndex = i * pageItemSize;
            for (int j = 0; j < pageItemSize; j++) {

                // 计算出来即将要使用的index
                int index = startIndex + j;

                // 如果index超出范围了，跳过
                if (index >= itemCount)
                    continue;

                // 添加表情到视图
                inflater = LayoutInflater.from(activity);
                View item = inflater.inflate(R.layout.cjt_chat_expression_01_input_item, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);

                ImageView emoji = (ImageView) item.findViewById(R.id.input_expression_item);
                emoji.setOnClickListener(listener);
                // The item is stored under the input_expression key, and PagerController.onClick
                // checks this key to route a tap to appendMessage.
                emoji.setTag(R.id.input_expression, expressionClassify.getItem(index));
                emoji.setPadding(padding, padding, padding, padding);
                emoji.setLayoutParams(layoutParams);
                ((RequestBuilder) Glide.with(activity)
                        .load(Uri.parse(expressionClassify.getItem(index).getFile()))
                        .dontAnimate())
                        .into(emoji);

                grid.addView(item);
            }

            // 添加删除按钮到当前页卡
            inflater = LayoutInflater.from(activity);
            View deleteView = inflater.inflate(R.layout.cjt_chat_expression_01_input_item, null);
            FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(itemSize, itemSize);
            ImageView deleteItem = (ImageView) deleteView.findViewById(R.id.input_expression_item);
            deleteItem.setOnClickListener(listener);
            // The delete button uses the same tag key as the expressions, so a tap on it goes
            // through the same appendMessage path with the delete item.
            deleteItem.setTag(R.id.input_expression, expressionClassify.getDeleteItem());
            deleteItem.setPadding(padding, padding, padding, padding);
            deleteItem.setLayoutParams(deleteParams);
            ((RequestBuilder) Glide.with(activity)
                    .load(Uri.parse(expressionClassify.getDeleteItem().getFile()))
                    .dontAnimate())
                    .into(deleteItem);

            // Exactly one delete cell is added to every input page, whether that page is full or
            // partly empty.
            grid.addView(deleteView);

            // 添加到返回结果中
            result.add(page);
        }

        return result;
    }

    /**
     * 显示图像表情
     */
    private ArrayList<View> buildImagePages(MageActivity activity,
                                            ImageClassify expressionClassify,
                                            int pagerWidth,
                                            int pagerHeight,
                                            View.OnClickListener listener) {

        // 结果数据
        ArrayList<View> result = new ArrayList<>();

        // 单位
        int itemCount = 0;
        int pageItemSize = 0;
        int pageCount = 0;
        int rowCount = 0;
        int columnCount = 0;
        int itemSize = 0;

        // 单位
        LayoutInflater inflater;

        // 初始化基础单位
        itemCount = expressionClassify.getItemCount();
        rowCount = expressionClassify.getSpanCount();
        columnCount = expressionClassify.getStartPosition();
        // Image pages use every slot, with no delete cell. For example, 2 rows and 4 columns give
        // 8 per page, so 10 images make 10/8 = 1 page plus 1 for the remainder of 2.
        pageItemSize = rowCount * columnCount;      // 整页可放表情的数量
        pageCount = itemCount / pageItemSize;       // 页卡数量（除整页，可能还有余下表情放其他页卡）
        pageCount = (itemCount % pageItemSize) > 0 ? pageCount + 1 : pageCount; // 补上余下的表情页卡
        itemSize = calcItemSize(rowCount, columnCount, pagerWidth, pagerHeight);
        int padding = DensityUtils.dpToPx(activity, 5.0F);

        // 加入普通表情
        for (int i = 0; i < pageCount; i++) {

            inflater = LayoutInflater.from(activity);
            View page = inflater.inflate(R.layout.cjt_chat_expression_01_page, null);
            GridLayout grid = (GridLayout) page.findViewById(R.id.expression_grid);
            grid.setRowCount(rowCount);
            grid.setColumnCount(columnCount);

            int startIndex = i * pageItemSize;
            for (int j = 0; j < pageItemSize; j++) {

                // 计算出来即将要使用的index
                int index = startIndex + j;

                // 如果index超出范围了，跳过
                if (index >= itemCount)
                    continue;

                // 添加表情到视图
                inflater = LayoutInflater.from(activity);
                View item = inflater.inflate(R.layout.cjt_chat_expression_01_input_item, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);

                ImageView emoji = (ImageView) item.findViewById(R.id.input_expression_item);
                emoji.setOnClickListener(listener);
                // Image items use the image_expression key, which onClick routes to sending the
                // item's URL as an image.
                emoji.setTag(R.id.image_expression, expressionClassify.getItem(index));
                emoji.setPadding(padding, padding, padding, padding);
                emoji.setLayoutParams(layoutParams);
                ((RequestBuilder) Glide.with(activity)
                        .load(Uri.parse(expressionClassify.getItem(index).getUrl()))
                        .dontAnimate())
                        .into(emoji);

                grid.addView(item);
            }

            // 添加到返回结果中
            result.add(page);
        }

        return result;
    }

    /**
     * 计算每个item的宽和高
     */
    private int calcItemSize(int row, int column, int pagerWidth, int pagerHeight) {

        // 按列来平分item的宽度，计算item的高
        int horizontalItemSize = pagerWidth / column;
        if ((horizontalItemSize * row) <= pagerHeight) {
            return horizontalItemSize;
        }

        // 按行来平分item的高度，计算item的宽
        int verticalItemSize = pagerHeight / row;
        if ((verticalItemSize * column) <= pagerWidth) {
            return verticalItemSize;
        }

        return 0;
    }
}
