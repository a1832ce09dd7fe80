/*
 * Turns expression categories into PanelPage objects, each holding an inflated RecyclerView grid
 * for one category. Index 0 gets a text-input expression grid whose columns fit the screen, plus a
 * delete icon; index 2 gets an image expression grid sized to the container; index 1 or any other
 * value gets none. getInstance resets the shared panelCount to -1, and image pages built after
 * that call are numbered 0, 1, 2 in order.
 */
package chat.input.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.expression.image.ImageClassify;
import app.expression.image.ImageExpression;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;
import app.expression.page.PanelPage;

import syvelio.app.effect.expressions.adapters.AEImageExpressionAdapter;
import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.chat.expression.adapters.CIM_InputExpressionAdapter;
import syvelio.framework.activity.MageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：基于数据源创建对应的PanelPage
 */
public class ExpressionPanelBuilder
{

    /**
     * 单例实例
     */
    public static ExpressionPanelBuilder instance;

    /**
     * Shared by all builds; only image pages read or advance it.
     */
    public static int panelCount = -1;

    /**
     * 创建单例
     */
    public static ExpressionPanelBuilder getInstance()
    {
        if (null == instance)
            instance = new ExpressionPanelBuilder();

        panelCount = -1;
        return instance;
    }

    /**
     * 构建面板
     */
    public ArrayList<PanelPage> buildPanels(@NonNull MageActivity activity, @NonNull AEExpressionClassify classify, @NonNull ViewGroup container, @NonNull View.OnClickListener onClickListener)
    {
        // The classify must be an InputClassify for index 0 and an ImageClassify for index 2, and
        // the activity an AppCompatActivity, or a cast throws ClassCastException.
        if (classify.getIndex() == 0)
        {
            return buildClassifyPanel((AppCompatActivity) activity, (InputClassify) classify, container, onClickListener);
        }
        else if (classify.getIndex() == 2)
        {
            return buildClassifyPanel((AppCompatActivity) activity, (ImageClassify) classify, container, onClickListener);
        }
        else if (classify.getIndex() == 1)
        {
            // 类型 1 不生成面板
        }

        // Reached for index 1 and any unknown index, so callers get null, not an empty list.
        return null;
    }

    /**
     * 构建面板
     */
    public List<PanelPage> buildPanels(@NonNull AppCompatActivity activity, @NonNull List<AEExpressionClassify> classifies, @NonNull ViewGroup container, @NonNull View.OnClickListener onClickListener)
    {
        List<PanelPage> result = new ArrayList<>();
        // Pages are appended in category order, with none for categories other than 0 and 2;
        // unlike the single-category overload, this never returns null.
        for (int i = 0; i < classifies.size(); i++)
        {
            if (classifies.get(i).getIndex() == 0)
            {
                result.addAll(buildClassifyPanel(activity, (InputClassify) classifies.get(i), container, onClickListener));
            }
            else if (classifies.get(i).getIndex() == 2)
            {
                result.addAll(buildClassifyPanel(activity, (ImageClassify) classifies.get(i), container, onClickListener));
            }
            else if (classifies.get(i).getIndex() == 1)
            {
                // 类型 1 不生成面板
            }

        }

        return result;
    }

    /**
     * 构建编辑类型的面板
     */
    private ArrayList<PanelPage> buildClassifyPanel(AppCompatActivity activity, InputClassify classify, ViewGroup container, View.OnClickListener onClickListener)
    {
        ArrayList<PanelPage> pages = new ArrayList<PanelPage>();

        final int expressionCount = classify.getItemCount();
        int columnCount = classify.getSize(); // 多少列
        final int expressionSize = DensityUtils.dpToPx(activity, classify.getItemSize());
        final int expressionPadding = DensityUtils.dpToPx(activity, classify.getItemPadding());
        final int screenWidth = DeviceInfo.getScreenWidth(activity);

        // 处理列表数量
        int expressionDimension = expressionSize + expressionPadding * 2;
        // With 48dp items and 8dp padding at density 3, a cell is 144+2*24 = 192px; 8 columns need
        // 1536px, so on a 1080px screen columnCount drops to 1080/192 = 5.
        int columnNumberTemp = columnCount * expressionDimension;
        if (columnNumberTemp > screenWidth)
            columnCount = screenWidth / expressionDimension;

        // 分页
        int pageCount = 1;
        // Items in the last, partial row, passed to the adapter: 23 items in 5 columns leaves 3.
        // columnCount must be above zero or the modulo throws ArithmeticException, as when one
        // cell is wider than the screen.
        final int needRemoveCount = expressionCount % columnCount;

        // Builds exactly one page holding every item of the category.
        for (int page = 0; page < pageCount; page++)
        {
            PanelPage panelPage = new PanelPage();
            panelPage.setKey(classify.getIcon());

            // 创建 View
            View rootView = LayoutInflater.from(activity).inflate(R.layout.cim_chat_input_panel_recycler_view, container, false);
            final RecyclerView recyclerView = rootView.findViewById(R.id.expression_recyclerview);
            final RelativeLayout deleteExpressionBg = rootView.findViewById(R.id.delete_expression_bg);
            ImageView deleteExpressionIcon = rootView.findViewById(R.id.delete_expression_icon);
            // The delete icon shares the expression click listener, so that listener must tell the
            // two apart by view.
            deleteExpressionIcon.setOnClickListener(onClickListener);
            // Tag 0 marks an input grid; image grids are tagged 2.
            recyclerView.setTag(0);

            // 构建表情数据
            ArrayList<InputItem> expressionList = new ArrayList<>();
            for (int i = 0; i < expressionCount; i++)
                expressionList.add(classify.getItem(i));

            // 创建 LayoutManager
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columnCount);

            // 创建 Adapter
            CIM_InputExpressionAdapter inputExpressionAdapter = new CIM_InputExpressionAdapter(activity, //
                    expressionList, //
                    expressionPadding, // Padding
                    onClickListener, // 点击事件
                    columnCount, // 表情列数
                    needRemoveCount, // 需要删除的表情
                    expressionDimension); // 展示的宽高

            // 视图赋值
            recyclerView.setAdapter(inputExpressionAdapter);
            recyclerView.setLayoutManager(gridLayoutManager);

            // These pages get only key and view; index, type and page fields are set only on image
            // pages.
            panelPage.setView(rootView);
            pages.add(panelPage);
        }

        return pages;
    }

    /**
     * 构建图片类型的面板
     */
    private ArrayList<PanelPage> buildClassifyPanel(AppCompatActivity activity, ImageClassify classify, ViewGroup container, View.OnClickListener onClickListener)
    {
        ArrayList<PanelPage> pages = new ArrayList<PanelPage>();

        // 基础数据计算
        int paddingLeftAndRight = DensityUtils.dpToPx(activity, 10) * 2; // Recyclerview 的左右 padding
        int paddingTopAndBottom = DensityUtils.dpToPx(activity, 10); // Recyclerview 的上下 padding
        int heightSpace = DensityUtils.dpToPx(activity, 3); // 子Item之间的上下间距
        // Uses the container's current size, so it must already be laid out; before layout
        // getWidth() is 0 and cells get a zero or negative width.
        int width = container.getWidth() - paddingLeftAndRight;
        int height = container.getHeight();
        final int count = classify.getItemCount();
        int size = classify.getSize();
        int line = count / size;
        int remove = count % size;

        // Splits the padded width evenly over classify.getSize() columns, with cells 10dp taller
        // than wide: at density 3, 1040px over 4 columns gives 260px cells 290px high.
        int viewWidth = width / size;
        int viewHeight = viewWidth + DensityUtils.dpToPx(activity, 10);

        for (int page = 0; page < 1; page++)
        {
            // Advanced before use so the first image page after getInstance gets index 0.
            panelCount += 1;
            PanelPage panelPage = new PanelPage();
            panelPage.setIndex(panelCount);
            panelPage.setType(1);
            panelPage.setPageIndex(page);
            panelPage.setPageCount(1);
            panelPage.setKey(classify.getIcon());

            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cim_chat_panel_recycler_view, container, false);
            recyclerView.setTag(2);

            // 配置数据源
            ArrayList<ImageExpression> items = new ArrayList<>();
            // page is always 0, so firstPosition is 0 and every item passes the p < count check.
            int firstPosition = page * count;
            for (int i = 0; i < count; i++)
            {
                int p = firstPosition + i;
                if (p < count)
                    items.add(classify.getItem(p));
            }

            // 配置管理器
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, size);

            // 配置Adapter
            AEImageExpressionAdapter adapter = new AEImageExpressionAdapter(activity, items, viewWidth, viewHeight, onClickListener);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);

            panelPage.setView(recyclerView);
            pages.add(panelPage);
        }

        return pages;
    }
}
