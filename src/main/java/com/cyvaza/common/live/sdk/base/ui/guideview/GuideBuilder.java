/*
 * Collects the settings and content for one guide overlay and turns them into a GuideManager.
 * Setters write into a shared Configuration, the component list and the two listeners, each
 * returning the builder so calls can be chained. createGuide copies the components into the
 * manager's pages in the order they were added, then passes the configuration and listeners. It
 * may run once per builder; after that, further calls throw.
 */
package com.cyvaza.common.live.sdk.base.ui.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import live.guide.GuideItem;
import live.guide.GuideManager;

/**
 * 引导层构建器：设置高亮目标与样式，添加引导内容，生成 GuideManager 后 show(activity)
 */
public class GuideBuilder {

    public enum SlideState {
        UP, DOWN
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public interface OnSlideListener {
        void onSlide(SlideState state);
    }

    /**
     * Holds every value set through the style setters until createGuide passes this same object to
     * the manager.
     */
    public Configuration config = new Configuration();
    public List<GuideItem> components = new ArrayList<>();
    public OnVisibilityChangedListener visibilityListener;
    public OnSlideListener slideListener;
    /**
     * One-shot flag that createGuide sets, so a second call on this builder throws instead of
     * building another manager.
     */
    public boolean built = false;

    public GuideBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    /**
     * 遮罩透明度 0-255
     */
    public GuideBuilder setAlpha(int alpha) {
        config.alpha = alpha;
        return this;
    }

    /**
     * 高亮区域形状：0 矩形，1 圆形
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        config.graphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        config.padding = padding;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        config.corner = corner;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public GuideBuilder setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideItem component) {
        components.add(component);
        return this;
    }

    /**
     * 生成引导层；一个构建器只能生成一次
     */
    public GuideManager createGuide() {
        if (built) {
            throw new IllegalStateException("Already created, rebuild a new one.");
        }
        built = true;
        GuideManager guide = new GuideManager();
        // The array is a snapshot in add order: a component added after this line does not reach
        // this guide.
        guide.pages = components.toArray(new GuideItem[0]);
        guide.setConfiguration(config);
        guide.setLifecycleListener(visibilityListener);
        guide.setSlideListener(slideListener);
        return guide;
    }
}
