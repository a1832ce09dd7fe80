/*
 * Hosts the expression picker: a pager with a dot indicator, a category strip, a divider and an
 * add button, each driven by a helper built from panelSettings. The helpers are built during
 * inflation only if panelSettings was already set; otherwise initHelpers creates whichever are
 * missing. initHelpers then reloads the pager and registers this panel as its category listener,
 * so a category change in the pager is forwarded to the category strip. setPanelSettings colours
 * the divider, so it needs inflation to have finished, and selectClassify needs expressionHelper
 * to exist.
 */
package com.syvelio.ui.chatkit.panel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import app.chat.expression.ui.AddExpressionController;
import app.chat.expression.ui.ExpressionClassifyController;

import chat.presenter.ChatPanelActions;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.helper.ExpressionUiHelperMultipleClassify;
import syvelio.chat.views.indicator.CIM_CircleIndicator;

public class ChatExpressionPanel extends LinearLayout implements ExpressionUiHelperMultipleClassify.ClassifyListener
{
    // 表情视图分页
    public ViewPager expressionPager;
    // 表情小圆点
    public CIM_CircleIndicator indicator;
    // 表情分类面板
    public LinearLayout classifyLayout;
    // 表情行分割线
    public View divider;
    // 新增表情按钮
    public LinearLayout addExpressionLayout;

    // 从外部传来的设置样式
    public ChatPanelActions panelSettings;

    // 表情显示处理类
    public ExpressionUiHelperMultipleClassify expressionHelper;

    // 分类条显示处理类
    public ExpressionClassifyController classifyHelper;

    // 加号按钮显示类
    public AddExpressionController addExpressionHelper;


    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // 从视图中抽取引用
        expressionPager = (ViewPager) findViewById(R.id.expression_pager);
        indicator  = (CIM_CircleIndicator) findViewById(R.id.expression_indicator);
        classifyLayout = (LinearLayout) findViewById(R.id.expression_classify_ll);
        divider = findViewById(R.id.expression_divider);
        addExpressionLayout = (LinearLayout) findViewById(R.id.add_expression_ll);

        // 构建表情UI Helper
        if(panelSettings != null)
        {
            expressionHelper = new ExpressionUiHelperMultipleClassify(panelSettings, expressionPager, indicator);
            classifyHelper = new ExpressionClassifyController(panelSettings, classifyLayout);
            classifyHelper.setup();
            addExpressionHelper = new AddExpressionController(panelSettings, addExpressionLayout);
        }
    }


    public void initHelpers(){
        // Each null check keeps helpers that were already built, so calling this again does not
        // rebuild them or repeat classifyHelper.setup.
        if(expressionHelper == null){
            expressionHelper = new ExpressionUiHelperMultipleClassify(panelSettings, expressionPager, indicator);
        }

        if(classifyHelper == null){
            classifyHelper = new ExpressionClassifyController(panelSettings, classifyLayout);
            classifyHelper.setup();
        }

        if(addExpressionHelper == null){
            addExpressionHelper = new AddExpressionController(panelSettings, addExpressionLayout);
        }

        // Reload and listener registration run on every call, even when the helpers were built
        // during inflation.
        expressionHelper.reload();
        expressionHelper.setListener(this);
    }


    public void setPanelSettings(ChatPanelActions setting){
        this.panelSettings = setting;
        setBackgroundColor(panelSettings.getBottomBar().getBackgroundColor());
        // The divider is looked up in onFinishInflate, so calling this before inflation would fail
        // here.
        divider.setBackgroundColor(panelSettings.getBottomBar().getDividerColor());
    }


    public void selectClassify(ExpressionClassify classify){
        // A null category is ignored; any other one is handed to the pager helper.
        if(classify == null){
            return;
        }

        expressionHelper.selectClassify(classify);
    }


    @Override
    public void onClassifySelected(int classifyIndex) {
        // Keeps the category strip in step with the pager by index.
        classifyHelper.selectClassify(classifyIndex);
    }


    public ChatExpressionPanel(Context context) {
        super(context);
    }

    public ChatExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
