/*
 * Builds a swipeable area of input expressions: a ViewPager filling the space above a dot
 * indicator. After inflation the panel discards its XML children, creates both views and loads the
 * current InputClassify config. It then waits for the first layout that gives the pager a real
 * size before building pages through ExpressionPageBuilder. onClick forwards a tapped view's
 * tagged InputItem to the registered ExpressionClickListener.
 */
package syvelio.app.effect.expressions.panels;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.expression.ExpressionManager;
import app.expression.panel.ExpressionPageBuilder;
import app.expression.config.ExpressionConfigLoader;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;
import app.expression.page.PanelPage;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import app.util.DensityUtils;

import syvelio.app.effect.R;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.navigator.ScaleCircleNavigator;
import syvelio.mage.exceptions.MageRuntimeException;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * @Des: 可滑动页的表情输入区域
 */
public class AEPagerInputExpressionPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Both colours are read only once, when initViews sets up the navigator, so setting them after
     * inflation has finished does not recolour the dots.
     */
    public int indicatorUnSelectColor = Color.GRAY;
    public int indicatorSelectedColor = Color.WHITE;

    public InputClassify config;

    public MagicIndicator indicator;
    public ViewPager viewPager;
    public ScaleCircleNavigator navigator;
    public ArrayList<PanelPage> expressions;
    public ExpressionClickListener expressionListener;

    public AEPagerInputExpressionPanel(Context context) {
        super(context);
    }

    public AEPagerInputExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AEPagerInputExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AEPagerInputExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onClick(View v) {

        // Views without this tag are ignored; a tagged view must hold an InputItem or the cast
        // throws.
        if (v.getTag(R.id.ae_input_expression) != null) {
            InputItem expression = (InputItem) v.getTag(R.id.ae_input_expression);
            if (expressionListener != null)
                expressionListener.onExpressionClicked(expression);
        }
    }

    /**
     * Runs only for a panel inflated from XML, so a panel made by a constructor in code never
     * builds its views. Any children declared inside it in the layout are removed before the pager
     * and indicator are added.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        removeAllViews();
        setOrientation(VERTICAL);

        initViews();
    }

    public void setIndicatorSelectedColor(@ColorInt int indicatorSelectedColor) {
        this.indicatorSelectedColor = indicatorSelectedColor;
    }

    public void setIndicatorUnSelectColor(@ColorInt int indicatorUnSelectColor) {
        this.indicatorUnSelectColor = indicatorUnSelectColor;
    }

    public void setOnExpressionClickedListener(ExpressionClickListener expressionListener) {
        this.expressionListener = expressionListener;
    }

    /**
     * ExpressionConfigLoader is used only when no current config exists, and then the current
     * config is read again. If it is still null a MageRuntimeException is thrown; it is unchecked,
     * so the catch blocks in initViews do not stop it.
     */
    private void loadConfig() throws ParserConfigurationException, SAXException, IOException {

        config = ExpressionManager.getInstance().getCurrent();

        if (config == null)
            ExpressionConfigLoader.getInstance().ensureLoaded(getContext());

        config = ExpressionManager.getInstance().getCurrent();

        if (config == null)
            throw new MageRuntimeException("您是否忘记在assets/expressions/ae_expression_config.xml中配置可输入表情？");
    }

    private void initViews() {
        // 创建指示条
        indicator = new MagicIndicator(getContext());
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        int padding = DensityUtils.dp2px(getContext(), 10.0F);
        // The top margin is 10dp and the bottom margin twice that, around a wrap-content indicator
        // centred horizontally.
        indicatorLayoutParams.setMargins(0, padding, 0, padding * 2);
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(indicatorLayoutParams);

        // 设置指示条的导航器
        navigator = new ScaleCircleNavigator(getContext());
        navigator.setSelectedCircleColor(indicatorSelectedColor);
        navigator.setNormalCircleColor(indicatorUnSelectColor);

        // 新建viewpage
        viewPager = new ViewPager(getContext());
        LinearLayout.LayoutParams viewPagerLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        // Weight 1 in a vertical layout gives the pager all the height the indicator does not use;
        // the indicator is added after it and so sits below.
        viewPagerLayoutParams.weight = 1;
        viewPager.setLayoutParams(viewPagerLayoutParams);

        // 添加ViewPage和指示条
        addView(viewPager);
        addView(indicator);

        // On a parse error the exception is printed and config stays null, so no pages are built.
        try {
            // 加载配置
            loadConfig();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (config == null)
            return;

        // Pages are built from the pager's measured size, so building waits for a layout pass that
        // has given the pager a size.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int pageWidth = viewPager.getWidth();
                int pageHeight = viewPager.getHeight();

                // Passes where either side is still zero are skipped. On the first sized pass the
                // listener removes itself before building, so later layouts do not build the pages
                // again. The context must be an AppCompatActivity, or the cast in the build call
                // throws.
                if (pageWidth != 0 && pageHeight != 0) {

                    // 注销事件
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 生成页面
                    expressions = ExpressionPageBuilder
                            .getInstance()
                            .buildImagePages((AppCompatActivity) getContext(), config, viewPager, AEPagerInputExpressionPanel.this);

                    // 设置表情页适配器
                    ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter();
                    viewPager.setAdapter(pagerAdapter);

                    // 设置指示条
                    navigator.setCircleCount(expressions.size());
                    // The navigator has already been given one dot per built page.
                    indicator.setNavigator(navigator);
                    ViewPagerHelper.bind(indicator, viewPager);
                }
            }
        });
    }

    public interface ExpressionClickListener {
        void onExpressionClicked(InputItem inputItem);
    }

    /**
     * 自定义表情面板的适配器
     */
    public class ExpressionPagerAdapter extends PagerAdapter {

        /**
         * Returns 0 until the layout listener has built the pages.
         */
        @Override
        public int getCount() {
            return expressions == null ? 0 : expressions.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page's view is added to the container and also returned as its key, which
            // isViewFromObject matches by identity.
            container.addView(expressions.get(position).getView());
            return expressions.get(position).getView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView(expressions.get(position).getView());
        }
    }

    public int getIndicatorSelectedColor() {
        return indicatorSelectedColor;
    }

    public int getIndicatorUnSelectColor() {
        return indicatorUnSelectColor;
    }

}
