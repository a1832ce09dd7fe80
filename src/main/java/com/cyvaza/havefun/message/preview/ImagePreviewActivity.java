/*
 * Shows a swipeable full-screen gallery of images over a black window with the navigation bar
 * hidden. The image list and the starting index come from the Intent. onCreate reads these, or
 * keeps them on a restored start, and hands the same list to an ImagePreviewAdapter for the pager.
 * It then sizes a dot indicator to the list, links the dots and the pager in both directions, and
 * finally jumps to the chosen page.
 */
package com.cyvaza.havefun.message.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import app.jump.IntentUtils;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.navigator.ScaleCircleNavigator;

import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.preview.adapter.ImagePreviewAdapter;
import com.cyvaza.havefun.message.widget.HWHackyViewPager;

import java.util.ArrayList;

/**
 * 功能：图片大图预览Activity
 */

public class ImagePreviewActivity extends HWActivityTemplate {

    /**
     * 图片大图预览的ViewPager控件
     */
    public HWHackyViewPager photoPager;

    /**
     * 所有图片的列表，还有被选中的图片的位置
     */
    public ArrayList<String> photoList;
    /**
     * Page to open first; it comes from the "selectedIndex" extra and is 0 when that extra is
     * absent. On a restored start neither this field nor photoList is read from the Intent, so
     * both keep whatever values they hold when isRestored() is true.
     */
    public int selectedIndex;

    /**
     * 大图预览的适配器
     */
    public ImagePreviewAdapter previewAdapter;

    /**
     * 指示器控件
     */
    public MagicIndicator magicIndicator;
    public ScaleCircleNavigator circleNavigator;

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, otherwise both lookups
        // return null.
        setContentView(R.layout.lib_im_chat_activity_image_preview);

        initWindowStyle();

        setStatusBarColor(getResColor(R.color.color_skin_bg));

        initNavigationBar();

        // 恢复状态时校验图片列表是否合法
        if (isRestored()) {
            // A restored start with no images finishes before any view is wired, so the adapter
            // and the indicator never get an empty or null list on that path.
            if (photoList == null || photoList.size() == 0) {
                finish();
                return;
            }
        } else {
            // 从Intent中获得图片列表，以及被选中的那张图片的位置
            photoList = IntentUtils.getStringList("photoList", getIntent());
            selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        }

        // 把ViewPager加载出来，并加载适配器
        photoPager = (HWHackyViewPager) findViewById(R.id.photo_pager);
        // The adapter holds this same list reference, so the page count and the circle count below
        // both come from photoList.size().
        previewAdapter = new ImagePreviewAdapter(this, photoList);
        photoPager.setAdapter(previewAdapter);

        // 把指示器加载出来，并绑定到ViewPager上
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        circleNavigator = new ScaleCircleNavigator(this);
        circleNavigator.setCircleCount(photoList.size());
        circleNavigator.setFollowTouch(true);
        circleNavigator.setNormalCircleColor(getResColor(R.color.lib_im_chat_color_9B9FA2));
        circleNavigator.setSelectedCircleColor(getResColor(R.color.color_white));
        // Tapping dot number index switches the pager to that page; together with
        // ViewPagerHelper.bind below, dots and pages follow each other in both directions.
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                photoPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        // Binding forwards the pager's scroll and page-selected events to the indicator, so
        // swiping moves the highlighted dot.
        ViewPagerHelper.bind(magicIndicator, photoPager);

        // 设置默认被选定的图片
        photoPager.setCurrentItem(selectedIndex);

    }

    /**
     * The navigation bar is hidden while the images are shown.
     */
    private void initNavigationBar() {
        // IMMERSIVE_STICKY lets the user swipe the bar back for a moment; it hides again by
        // itself, without the activity having to handle it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The preview shows the images on black.
     */
    private void initWindowStyle() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }
}
