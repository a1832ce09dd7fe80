/*
 * Drives a ViewPager of expression panel pages. loadConfig makes sure the expression config is
 * loaded and resets the page list. Once the pager has a measured size, it builds the pages for the
 * current classify and installs a pager adapter over them. The helper serves as both click
 * listener and page-change listener: it routes clicks to the host panel by view tag and reports
 * each selected page's type to an optional listener. The shared pages list is read by the adapter,
 * onPageSelected and selectClassify, so loadConfig must run before them.
 */
package syvelio.chat.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.input.expression.ExpressionPanelBuilder;
import app.chat.view.ChatPanelView;
import app.log.MageLog;
import app.expression.ExpressionManager;
import app.expression.config.ExpressionConfigLoader;
import app.expression.image.ImageExpression;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;
import app.expression.page.PanelPage;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.framework.activity.MageActivity;
import syvelio.mage.exceptions.MageRuntimeException;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 表情面板helper
 */
public class CIM_ExpressionMultipleClassifyHelper implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ArrayList<PanelPage> pages;
    /**
     * -1 means the pager has not been measured yet. loadConfig defers the build while either value
     * is negative, and after the first measurement later calls build immediately.
     */
    public int pagerHeight = -1;
    public int pagerWidth = -1;

    public ChatPanelView host;
    public ViewPager viewPager;

    //页面切换的监听
    public PageSelectedListener pageSelectedListener;

    public CIM_ExpressionMultipleClassifyHelper(ChatPanelView host, ViewPager viewPager) {
        this.host = host;
        this.viewPager = viewPager;
        // Registering in the constructor means this helper receives page selections for the
        // pager's whole life.
        viewPager.addOnPageChangeListener(this);
    }

    // 页面切换的回调
    public static interface PageSelectedListener {
        void onPageChosen(int currentPage);
    }

    @Override
    public void onClick(View v) {
        //点击的是输入框表情
        if (v.getTag(R.id.ae_input_expression) != null) {
            InputItem expression = (InputItem) v.getTag(R.id.ae_input_expression);
            host.onInputExpressionClicked(expression);
            return;
        }
        //点击的是图片表情
        if (v.getTag(R.id.ae_image_expression) != null) {
            ImageExpression expression = (ImageExpression) v.getTag(R.id.ae_image_expression);
            // An image expression click goes to the host's onPlayVoice with the expression URL and
            // the current time in milliseconds.
            host.onPlayVoice(expression.getUrl(), System.currentTimeMillis());
            return;
        }
        //点击的是删除按钮
        if (v.getId() == R.id.delete_expression_icon) {
            host.onInputExpressionDeleteClicked(v);
            return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected position indexes pages directly, so pages must stay in step with the
        // adapter. The listener receives the page's type, not its position.
        PanelPage panelPages = pages.get(position);
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageChosen(panelPages.getType());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 加载一个分类
    private void loadClassify(AEExpressionClassify classify) {

        // Built pages are appended to the list loadConfig just cleared. The builder is given the
        // activity, the classify, the pager and this helper.
        pages.addAll(ExpressionPanelBuilder.getInstance().buildPanels((MageActivity) host.getActivity(), classify, viewPager, this));

        // 创建页面适配器
        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter();
        // A new adapter is set on every load, so the pager rebuilds from the updated list.
        viewPager.setAdapter(pagerAdapter);

    }


    // 依据配置文件加载整个表情面板
    public void loadConfig() {
        try {

            // 如果当前分类为空，那么先加载表情config
            if (ExpressionManager.getInstance().getCurrent() == null) {
                // The config is loaded only when no current classify exists. The XML and IO
                // exceptions caught below come from this load.
                ExpressionConfigLoader.getInstance().ensureLoaded((MageActivity) host.getActivity());
            }

            InputClassify classify = ExpressionManager.getInstance().getCurrent();

            if (classify == null) {
                // A classify that is still missing after loading is thrown to the caller, unlike
                // the parse and IO errors, which are only printed.
                throw new MageRuntimeException("您是否忘记在assets/expressions/ae_expression_config.xml中配置可输入表情？");
            }

            // Clearing keeps the same list instance that any existing adapter is reading.
            if (pages != null) {
                pages.clear();
            } else {
                pages = new ArrayList<PanelPage>();
            }

            // Before the first measurement, the build is deferred to a global layout callback so
            // pages are built only once the pager reports a size.
            if (pagerHeight < 0 || pagerWidth < 0) {

                // 监听pagerView的大小
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        pagerHeight = viewPager.getHeight();
                        pagerWidth = viewPager.getWidth();

                        MageLog.info("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                        // A layout pass that reports a zero size is skipped, and the listener
                        // stays registered for the next pass.
                        if (pagerHeight > 0 && pagerWidth > 0) {

                            // removeOnGlobalLayoutListener exists from API 16 on, and older
                            // versions only offer removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // classify is captured from the enclosing call, so a deferred build
                            // uses the classify that was current when loadConfig ran.
                            loadClassify(classify);
                        }

                    }
                });
            } else {
                loadClassify(classify);
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setPageSelectedListener(PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public void selectClassify(AEExpressionClassify target) {
        for (int i = 0; i < pages.size(); i++) {
            // Only the first page of a classify (page index 0) whose key equals the target's icon
            // string matches.
            if (pages.get(i).getPageIndex() == 0 && target.getIcon().equals(pages.get((i)).getKey())) {
                MageLog.error("" + pages.get(i).getIndex());
                // getIndex is the page's position in the pager, and the pager scrolls there with
                // animation. If several pages match, the last setCurrentItem call wins.
                viewPager.setCurrentItem(pages.get(i).getIndex(), true);
            }
        }
    }

    /**********************************************************************************************************************
     * 页面适配器
     **********************************************************************************************************************/
    public class ExpressionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key object returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages keep their own views, and the adapter only attaches and detaches them, never
            // creating new ones.
            container.addView(pages.get(position).getView());
            return pages.get(position).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check skips removal when the list has shrunk below the position, for
            // example after loadConfig cleared it.
            if (position < pages.size()) {
                container.removeView(pages.get(position).getView());
            }
        }
    }
}
