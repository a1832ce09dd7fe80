/*
 * Splits expression categories into grid pages, each a RecyclerView with its own adapter wrapped
 * in a PanelPage. buildPageList walks the categories in order and concatenates their pages, and
 * buildPages does the same for one category. Category index 0 gives input expression pages with a
 * delete cell on each, index 2 gives image expression pages, and other indices give none. The
 * static pageCounter numbers pages across all calls since the last getInstance. Panel sizes come
 * from the container's current width and height, so the container must already be laid out or
 * sizes come out 0 or negative.
 */
package app.expression.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expression.image.ImageClassify;
import app.expression.image.ImageExpression;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;
import app.expression.page.PanelPage;
import app.util.DensityUtils;

import syvelio.app.effect.R;
import syvelio.app.effect.expressions.adapters.AEImageExpressionAdapter;
import syvelio.app.effect.expressions.adapters.AEInputExpressionAdapter;
import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageBuilder
{

    /**
     * 表情页Builder实例
     */
    public static ExpressionPageBuilder instance;

    /**
     * 表情页计数器
     */
    public static int pageCounter = -1;

    public ExpressionPageBuilder()
    {
    }

    /**
     * 获取表情页Builder实例，重置页码计数器
     *
     * @return 表情页Builder对象
     */
    public static ExpressionPageBuilder getInstance()
    {
        if (instance == null)
            instance = new ExpressionPageBuilder();
        // Each call resets the counter, so pages built after it are numbered again from 0; fetch
        // the instance once per build of the whole panel.
        pageCounter = -1;
        return instance;
    }


    /**
     * 根据表情类别信息，构建表情页View对象列表
     */
    public ArrayList<PanelPage> buildPages(@NonNull AppCompatActivity activity,
                                           @NonNull AEExpressionClassify classify,
                                           @NonNull ViewGroup container,
                                           @NonNull View.OnClickListener expressionListener)
    {
        // 输入表情类别
        if (classify.getIndex() == 0)
            return buildImagePages(activity, (InputClassify) classify, container, expressionListener);

            // 图片表情类别
        else if (classify.getIndex() == 2)
            return buildImageClassifyPages(activity, (ImageClassify) classify, container, expressionListener);

            // 类别1不生成表情页
        else if (classify.getIndex() == 1)
            return null;


        // Index 1 and any index other than 0 or 2 yield null rather than an empty list, so callers
        // must check for it.
        return null;
    }

    /**
     * 根据表情类别列表信息，构建表情页View对象列表
     */
    public List<PanelPage> buildPageList(@NonNull AppCompatActivity activity,
                                         @NonNull List<AEExpressionClassify> categoryList,
                                         @NonNull ViewGroup container,
                                         @NonNull View.OnClickListener expressionListener)
    {

        List<PanelPage> returnValue = new ArrayList<>();

        for (int i = 0; i < categoryList.size(); i++)
        {
            // 输入表情页
            if (categoryList.get(i).getIndex() == 0)
            {
                ArrayList<PanelPage> tab = buildImagePages(activity, (InputClassify) categoryList.get(i), container, expressionListener);
                // Indices are not cross-checked: a category with index 0 must be an InputClassify
                // and one with 2 an ImageClassify, or the cast throws.
                returnValue.addAll(tab);
            }
            // 图片表情页
            else if (categoryList.get(i).getIndex() == 2)
            {
                ArrayList<PanelPage> tab = buildImageClassifyPages(activity, (ImageClassify) categoryList.get(i), container, expressionListener);
                returnValue.addAll(tab);
            }
            // 类别1不生成表情页
            else if (categoryList.get(i).getIndex() == 1) {
            }
        }
        // Empty when no category has index 0 or 2; never null.
        return returnValue;
    }

    /**
     * 构建输入表情页
     *
     * @param activity          当前表情面板所属的Activity
     * @param inputClassify     表情类别包装类
     * @param expressionListener 表情点击事件回调
     * @return 生成的RecyclerView形式表情页列表
     */
    public ArrayList<PanelPage> buildImagePages(AppCompatActivity activity,
                                                 InputClassify inputClassify,
                                                 ViewGroup container,
                                                 View.OnClickListener expressionListener)
    {

        // 存放生成View的ArrayList
        ArrayList<PanelPage> views = new ArrayList<>();

        // 最外层View的布局边距
        int margin = DensityUtils.dpToPx(activity, 10.0f) * 2;
        // 最外层View的顶部内边距
        int paddingTop = DensityUtils.dpToPx(activity, 10.0f);
        // 最外层View的底部内边距
        int paddingBottom = DensityUtils.dpToPx(activity, 3.0f);

        // 去掉外边距后真实的表情面板宽度（即表情RecyclerView的宽度）
        int panelWidth = container.getWidth() - margin;
        // 真实的表情面板高度（即表情RecyclerView的高度）
        int panelHeight = container.getHeight() - paddingTop - paddingBottom;

        // 每个分类下表情总数量
        int inputItemCount = inputClassify.getItemCount();
        // 每页行数
        int order = inputClassify.getOrder();
        // 每页列数
        int size = inputClassify.getSize();
        // 表情图片宽度
        int itemDefaultSize = inputClassify.getItemSize();

        // 重新计算一页中包含的表情数
        int eachItemSize = -1;
        // itemSize -1 keeps the configured rows and columns; otherwise they shrink to what fits
        // and cells grow to fill the width.
        if (itemDefaultSize != -1)
        {
            // 根据表情面板的宽度和表情长宽来计算总列数
            int itemDefaultSizePx = DensityUtils.dpToPx(activity, itemDefaultSize);
            // For example, panelWidth 700px with 84px items fits 8 columns; with 7 configured, 7
            // stay and the 112px left over adds 16px to each, giving 100px cells.
            int columnCountFit = panelWidth / itemDefaultSizePx;
            // 计算出来的可进行的总列数小于配置的列数，则使用计算得到的列数
            if (columnCountFit < size)
                size = Math.max(columnCountFit, 1);

            // 剩余的宽度
            int surplusWidth = panelWidth - itemDefaultSizePx * size;

            // 重新计算合适的表情size
            eachItemSize = itemDefaultSizePx;
            // Rows are then counted with the enlarged cell: a 250px panel fits 2 rows of 100px,
            // cutting 3 configured rows to 2 and a page to 2 * 7 - 1 = 13 items.
            if (surplusWidth > 0)
                eachItemSize += (surplusWidth / size);

            // 重新计算行数
            int rowCountFit = panelHeight / eachItemSize;
            // 计算得到的行数比设置的行数少时，使用计算出来的行数
            if (rowCountFit < order)
                order = Math.max(rowCountFit, 1);
        }

        // 一页的表情总量
        int pageAccreditCounter = Math.max(order * size - 1, 1); // -1是因为，还有一个删除表情的位置
        // 总页数
        int pageCount = inputItemCount / pageAccreditCounter;
        // Rounds the page count up. Each page holds order * size - 1 items (at least 1) because the delete item
        // takes the last cell. With 3 rows by 7 columns that is 20 per page, so 45 items give 2
        // full pages plus 5 items, which makes 3 pages. With 0 items no page is built.
        if (inputItemCount % pageAccreditCounter > 0)
            pageCount++;

        // 表情图片的尺寸
        int expressionImageSize = eachItemSize > 0 ? eachItemSize : calcFitCount(order, size, panelWidth, panelHeight);
        // 表情图片的内边距
        int expressionImagePadding = DensityUtils.dpToPx(activity, inputClassify.getItemPadding());

        // 按页数循环
        for (int page = 0; page < pageCount; page++)
        {
            //【表情页计数器】自增
            pageCounter++;

            // 构建表情页数据
            PanelPage expressionPage = new PanelPage();
            // pageCounter runs on across categories, so the index is the page's position in the
            // whole panel.
            expressionPage.setIndex(pageCounter);
            expressionPage.setType(0);
            expressionPage.setPageIndex(page);
            expressionPage.setPageCount(pageCount);
            expressionPage.setKey(inputClassify.getIcon());

            // 实例化一当前页的RecyclerView
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.ae_expression_panel_page_item, container, false);
            // Input pages carry tag 0 and image pages tag 2, while their PanelPage types are 0 and
            // 1.
            recyclerView.setTag(0);

            // 用list收集当前页要显示的表情
            ArrayList<InputItem> pageExpressions = new ArrayList<>();
            // 表情在列表中的起始位置，用于数据源截取（例如第1页从0开始，含20个Emoticon，则下一页的startIndex为20）
            int startIndex = page * pageAccreditCounter;
            // 循环pageAccreditCounter次，收集当前页中的表情
            for (int i = 0; i < pageAccreditCounter; i++)
            {
                // 该表情的原始序：startIndex+i
                int originIndex = startIndex + i;
                // 收集该表情
                if (originIndex < inputItemCount)
                    pageExpressions.add(inputClassify.getItem(originIndex));
            }
            // 为当前页添加删除按钮
            pageExpressions.add(inputClassify.getDeleteItem());

            // The grid's column count is the possibly reduced size, matching the width used to
            // size the cells.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, size);
            // Each page list holds its items plus the delete item, so on a short last page the
            // delete cell comes straight after the last item. Cell size is the widened size or,
            // without itemSize, the square from calcFitCount.
            AEInputExpressionAdapter emoticonGridAdapter = new AEInputExpressionAdapter(activity, pageExpressions, expressionImageSize, expressionImagePadding, expressionListener);
            recyclerView.setAdapter(emoticonGridAdapter);
            recyclerView.setLayoutManager(gridLayoutManager);

            // 将recyclerView写入当前页中
            expressionPage.setView(recyclerView);
            views.add(expressionPage);

        }
        return views;
    }

    /**
     * 构建图片表情页
     *
     * @param activity          当前表情面板所属的Activity
     * @param imageClassify     图片表情类别包装类
     * @param expressionListener 表情点击事件回调
     * @return 生成的RecyclerView形式表情页列表
     */
    private ArrayList<PanelPage> buildImageClassifyPages(AppCompatActivity activity,
                                                         ImageClassify imageClassify,
                                                         ViewGroup container,
                                                         View.OnClickListener expressionListener)
    {

        // 存放生成View的ArrayList
        ArrayList<PanelPage> pages = new ArrayList<>();

        // 最外层View的布局边距
        int margin = DensityUtils.dpToPx(activity, 10.0f) * 2;
        // 最外层View的顶部内边距
        int paddingTop = DensityUtils.dpToPx(activity, 10.0f);
        // 最外层View的底部内边距
        int paddingBottom = DensityUtils.dpToPx(activity, 3.0f);

        // 去掉外边距后真实的表情面板宽度（即表情RecyclerView的宽度）
        int panelWidth = container.getWidth() - margin;
        // 真实的表情面板高度（即表情RecyclerView的高度）
        int panelHeight = container.getHeight() - paddingTop - paddingBottom;

        // 类别下表情总数量
        int itemCount = imageClassify.getItemCount();
        // 每页行数
        int order = imageClassify.getOrder();
        // 每页列数
        int size = imageClassify.getSize();

        // 一页中包含的表情数
        int pageAccreditCounter = order * size;
        // 每个分类总的页数
        int pageCount = itemCount / pageAccreditCounter;
        // For example, 20 image items on 2 rows of 4 make 8 per page, so 2 full pages plus 4 items
        // give 3 pages; there is no delete cell here.
        if (itemCount % pageAccreditCounter > 0)
            pageCount++;

        // 每个表情的宽度
        int expressionItemWidth = panelWidth / size;
        // 每个表情的高度
        int expressionItemHeight = panelHeight / order;

        // 按页数循环
        for (int page = 0; page < pageCount; page++)
        {
            //【表情页计数器】自增
            pageCounter++;

            // 构建表情页数据
            PanelPage expressionPage = new PanelPage();
            expressionPage.setIndex(pageCounter);
            expressionPage.setType(1);
            expressionPage.setPageIndex(page);
            expressionPage.setPageCount(pageCount);
            expressionPage.setKey(imageClassify.getIcon());

            // 实例化一当前页的RecyclerView
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.ae_expression_panel_page_item, container, false);
            recyclerView.setTag(2);

            // 用List收集当前页要显示的表情
            ArrayList<ImageExpression> pageExpressions = new ArrayList<>();
            // 表情在列表中的起始位置，用于数据源截取（例如第1页从0开始，含20个Emoticon，则下一页的startIndex为20）
            int beginIndex = page * pageAccreditCounter;
            // 循环pageAccreditCounter次，收集当前页中的pageAccreditCounter个表情
            for (int i = 0; i < pageAccreditCounter; i++)
            {
                // 该表情的原始序号：beginIndex+i
                int originIndex = beginIndex + i;
                // 收集该表情
                if (originIndex < itemCount)
                    pageExpressions.add(imageClassify.getItem(originIndex));
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, size);
            // Image cells are not square: width is panelWidth / size and height is panelHeight /
            // order.
            AEImageExpressionAdapter emoticonGridAdapter = new AEImageExpressionAdapter(activity, pageExpressions, expressionItemWidth, expressionItemHeight, expressionListener);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(emoticonGridAdapter);

            // 将recyclerView写入当前页中
            expressionPage.setView(recyclerView);
            pages.add(expressionPage);
        }
        return pages;
    }

    /**
     * 根据表情面板的行、列数，自动计算表情的适应宽度(px)
     *
     * @param rowCount  行数
     * @param colCount  列数
     * @param maxWidth  最大宽(px)
     * @param maxHeight 最大高(px)
     * @return 表情的适应宽度(px)，宽高都放不下时为0
     */
    private int calcFitCount(int rowCount, int colCount, int maxWidth, int maxHeight)
    {
        // Tries the width-limited square first: 700px over 7 columns gives 100px, and 3 rows then
        // need 300px.
        int sh = maxWidth / colCount;
        int totalHeight = sh * rowCount;
        if (totalHeight <= maxHeight)
        { // 高度可以接受
            return sh;
        }
        // If that is too tall, e.g. a 250px panel, the height decides: 250 / 3 = 83px, and 7
        // columns of 83px take 581px, which fits.
        int sw = maxHeight / rowCount;
        int totalWidth = sw * colCount;
        if (totalWidth <= maxWidth)
        { // 宽度度可以接受
            return sw;
        }
        return 0;
    }

}
