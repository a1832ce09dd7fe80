/*
 * Hosts an expression picker made of a ViewPager, a classify bar, a divider and an add-expression
 * button, driven by three helpers built from a ChatPanelView. onFinishInflate finds the child
 * views, and it builds the helpers only if panelSettings was already assigned. initPresenters
 * creates any helper that is still null, loads the pager config and registers this panel as the
 * page listener. After that, a page change reaches onPageChosen, which moves the classify
 * highlight to match. setPanelSettings needs the inflated divider and must come before
 * initPresenters, because the helpers are constructed from panelSettings.
 */
package syvelio.chat.panel.expression;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import chat.input.ExpressionButtonBinder;
import chat.input.ExpressionClassifyBinder;
import app.chat.view.ChatPanelView;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.chat.helper.CIM_ExpressionMultipleClassifyHelper;

public class CIM_ExpressionPanel extends LinearLayout implements CIM_ExpressionMultipleClassifyHelper.PageSelectedListener {

    // 表情选择器滑动页
    public ViewPager viewPager;

    // 表情选择器的分类器
    public LinearLayout classifyLayout;

    // 分类器上面的分割线
    public View divider;

    // 表情管理的按钮
    public LinearLayout addExpressionLayout;

    // 自定义多类别表情管理器
    public CIM_ExpressionMultipleClassifyHelper classifyHelper;

    // 多类别表情分类器切换组件
    public ExpressionClassifyBinder classifyPresenter;

    // 表情管理的按钮
    public ExpressionButtonBinder addExpressionPresenter;

    // 面板设置
    public ChatPanelView panelSettings;

    public CIM_ExpressionPanel(Context context) {
        super(context);
    }

    public CIM_ExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_ExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_ExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * On repeated calls the existing helpers are kept. Only loadConfig and the listener
     * registration run again.
     */
    public void initPresenters() {

        if (classifyHelper == null) {

            this.classifyHelper = new CIM_ExpressionMultipleClassifyHelper(
                    panelSettings,
                    viewPager);
        }

        if (classifyPresenter == null) {
            // 表情分类管理
            classifyPresenter = new ExpressionClassifyBinder(panelSettings, classifyLayout);
            // setup runs only right after construction, so a binder that already exists is not set
            // up a second time.
            classifyPresenter.setup();
        }

        // 表情管理开关
        if (addExpressionPresenter == null) {
            addExpressionPresenter = new ExpressionButtonBinder(panelSettings, addExpressionLayout);
        }

        // onFinishInflate never calls loadConfig or sets the listener. Even when it built the
        // helper, initPresenters is still needed to fill the pager.
        classifyHelper.loadConfig();
        classifyHelper.setPageSelectedListener(this);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        viewPager = findViewById(R.id.expression_pager);
        classifyLayout = findViewById(R.id.expression_classify_ll);

        divider = findViewById(R.id.expression_divider);

        addExpressionLayout = findViewById(R.id.add_expression_ll);

        // If panelSettings was assigned before inflation finished, the helpers are built here.
        // Otherwise they are left for initPresenters.
        if (panelSettings != null) {

            classifyHelper = new CIM_ExpressionMultipleClassifyHelper(panelSettings, viewPager);

            classifyPresenter = new ExpressionClassifyBinder(panelSettings, classifyLayout);
            classifyPresenter.setup();

            addExpressionPresenter = new ExpressionButtonBinder(panelSettings, addExpressionLayout);
        }
    }

    public void setPanelSettings(ChatPanelView panelSettings) {
        this.panelSettings = panelSettings;

        // 版面统一
        setBackgroundColor(panelSettings.getMenuBar().getBackgroundColor());

        // divider is assigned in onFinishInflate, so this method must be called after inflation,
        // or divider is still null.
        divider.setBackgroundColor(panelSettings.getMenuBar().getBorderColor());
    }

    public void selectClassify(AEExpressionClassify classify) {
        if (classify != null) {
            // A null classify is ignored. classifyHelper must already exist, which needs
            // onFinishInflate with settings or initPresenters.
            classifyHelper.selectClassify(classify);
        }
    }

    @Override
    public void onPageChosen(int position) {

        // The pager position is passed on unchanged as the classify index, so pages and classify
        // entries must be in the same order.
        classifyPresenter.onClassifySelected(position);
    }
}
