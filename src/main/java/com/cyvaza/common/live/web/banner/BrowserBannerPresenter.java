/*
 * Drives a browser's top navigation bar. bindViews looks up the bar's buttons, texts and title
 * views inside the given content view, colors them from the CommonBrowserConfig singleton and
 * registers this object as their click handler. Each side shows either image buttons or text, and
 * the setters switch one on while hiding the other; the title likewise shows either the text title
 * area or an image. A tap is mapped to one of the index constants and passed first to the
 * ContextItemClickListener given at construction, then to each listener added with addListener.
 */
package com.cyvaza.common.live.web.banner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cyvaza.common.live.web.R;
import com.nineoldandroids.animation.ValueAnimator;

import app.browser.config.CommonBrowserConfig;
import app.browser.click.OnItemClickListener;
import app.browser.click.ContextItemClickListener;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 功能：浏览器顶部navigationbar布局类
 * 实现了OnClickListener，将标题、左右按钮及文字的点击事件分发给监听器
 */

public class BrowserBannerPresenter implements View.OnClickListener {

    /**
     * Must be non-null: onClick calls it unconditionally, and every resource lookup (string
     * titles, drawables, dp conversion) goes through its getContext().
     */
    public ContextItemClickListener listener;
    public View topBanner;
    public LinearLayout titleArea;
    public ImageView imageTitle;
    public ImageView btnLeft1View;
    public ImageView btnLeft2View;
    public ImageView btnRight1View;
    public ImageView btnRight2View;
    public ImageView titleArrowView;
    public TextView titleText;
    public TextView textLeft1View;
    public TextView textRight1View;
    public View divideLine;
    /**
     * Created lazily by addListener and null until then; removeListener, clearListeners and
     * notifyListeners each tolerate the null.
     */
    public ArrayList<OnItemClickListener> listeners;

    public int duration = 1000;
    public ValueAnimator animator;          //属性动画支持库

    /**
     * These indices are reported with each click and accepted by getTextView and getImageView,
     * which compare against the literal values (2, 5 and 6 for text; 0, 1, 3, 4, 7 and 8 for
     * images), so renumbering a constant breaks those lookups.
     */
    public static final int btnLeft1 = 0;
    public static final int btnLeft2 = 1;
    public static final int title = 2;
    public static final int btnRight2 = 3;
    public static final int btnRight1 = 4;
    public static final int textLeft1 = 5;
    public static final int textRight1 = 6;
    public static final int titleArrow = 7;
    public static final int imageTitleArea = 8;

    //创建浏览器顶部导航栏的构造函数，传入ContextListener监听器内容
    public BrowserBannerPresenter(ContextItemClickListener listener, View topBanner) {
        // The topBanner argument is only the root searched by bindViews; the field of the same
        // name ends up holding the browser_top_banner child found inside it.
        this.listener = listener;
        bindViews(topBanner);
    }

    /**
     * 创建浏览器顶部导航栏
     */
    private void bindViews(View content) {
        //映射布局
        this.topBanner = content.findViewById(R.id.browser_top_banner);
        //顶部背景色取自配置
        this.topBanner.setBackgroundColor(CommonBrowserConfig.getInstance().getBannerBackgroundColor());
        // These views are looked up under the banner itself, so they must sit inside
        // browser_top_banner; only the divide line is searched from the full content view.
        this.titleArea = topBanner.findViewById(R.id.browser_banner_text_title_area);
        this.imageTitle = topBanner.findViewById(R.id.browser_banner_image_title_area);
        this.btnLeft1View = topBanner.findViewById(R.id.browser_banner_btn_left1);
        this.btnLeft2View = topBanner.findViewById(R.id.browser_banner_btn_left2);
        this.btnRight1View = topBanner.findViewById(R.id.browser_banner_btn_right1);
        this.btnRight2View = topBanner.findViewById(R.id.browser_banner_btn_right2);
        this.titleText = topBanner.findViewById(R.id.browser_banner_title);
        this.titleArrowView = topBanner.findViewById(R.id.browser_banner_title_right_arrow);
        this.textLeft1View = topBanner.findViewById(R.id.browser_banner_text_left1);
        this.textRight1View = topBanner.findViewById(R.id.browser_banner_text_right1);
        this.divideLine = content.findViewById(R.id.browser_divide_line);
        //标题及左右文字颜色取自配置
        this.titleText.setTextColor(CommonBrowserConfig.getInstance().getBannerTitleColor());
        this.textLeft1View.setTextColor(CommonBrowserConfig.getInstance().getBannerBtnColor());
        this.textRight1View.setTextColor(CommonBrowserConfig.getInstance().getBannerProgressBarColor());
        divideLine.setVisibility(CommonBrowserConfig.getInstance().getDivideVisibility());
        // The title arrow starts hidden and gets no click listener, so onClick never reports the
        // titleArrow index.
        this.titleArrowView.setVisibility(View.GONE);
        this.titleArea.setOnClickListener(this);
        this.btnLeft1View.setOnClickListener(this);
        this.btnLeft2View.setOnClickListener(this);
        this.imageTitle.setOnClickListener(this);
        this.titleText.setOnClickListener(this);
        this.btnRight1View.setOnClickListener(this);
        this.btnRight2View.setOnClickListener(this);
        this.textLeft1View.setOnClickListener(this);
        this.textRight1View.setOnClickListener(this);
        // All four image buttons start GONE and appear only once one of the button image setters
        // is called.
        btnLeft1View.setVisibility(View.GONE);
        btnLeft2View.setVisibility(View.GONE);
        btnRight1View.setVisibility(View.GONE);
        btnRight2View.setVisibility(View.GONE);
    }

    public void removeListener(OnItemClickListener listener) {
        if (listeners != null) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice stays
            // registered once.
            listeners.remove(listener);
        }
    }

    public void setDivideVisibility(int visibility) {
        divideLine.setVisibility(visibility);
    }

    public void setTitleTextColor(int color) {
        this.titleText.setTextColor(color);
    }

    public void setTitleArrow(@DrawableRes int drawableResId) {
        // This passes untint = true, so the arrow keeps the drawable's own colors.
        setTitleArrowUntinted(drawableResId);
    }
    public void setTitleImage(@DrawableRes int drawableResId) {
        // The image title and the text title area take turns. The text area goes INVISIBLE rather
        // than GONE, so it keeps its layout space.
        if (imageTitle.getVisibility() !=View.VISIBLE) {
            imageTitle.setVisibility(View.VISIBLE);
        }
        if (titleArea.getVisibility() == View.VISIBLE) {
            titleArea.setVisibility(View.INVISIBLE);
        }
        imageTitle.setImageResource(drawableResId);
    }

    public void hideTitleArrow() {
        this.titleArrowView.setVisibility(View.GONE);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void setLeftTextRes(@StringRes int textResId) {
        // Resolved through the listener's context and then handled like setLeftText, which hides
        // both left buttons.
        String text = listener.getContext().getResources().getString(textResId);
        setLeftText(text);
    }

    public void setLeftButtonImage(@DrawableRes int imageRes) {
        // untint = false means the image is tinted with the configured banner button color.
        setLeftButtonImageTinted(imageRes, false);
    }

    public void setLeftButton2Image(@DrawableRes int imageRes) {
        setLeftButton2ImageTinted(imageRes, false);
    }

    public void setRightButton1Image(@DrawableRes int imageRes) {
        setRightButton1ImageTinted(imageRes, false);
    }

    public void setRightButton2Image(@DrawableRes int imageRes) {
        setRightButton2ImageTinted(imageRes, false);
    }

    public void setRightButton2ImageOnly(@DrawableRes int imageRes) {
         // Unlike the other right-button setters, this sets the resource directly with no tint
         // applied.
         this.btnRight2View.setVisibility(View.VISIBLE);
         this.btnRight2View.setImageResource(imageRes);
        this.textRight1View.setVisibility(View.INVISIBLE);

    }

    public void setRightTextRes(@StringRes int textResId) {
        String text = listener.getContext().getResources().getString(textResId);
        setRightText(text);
    }

    public void setRightTextColor(int color) {
        this.textRight1View.setTextColor(color);
    }

    public void setTitleRes(@StringRes int stringResId) {
        // Mirrors setTitleImage: the image title goes INVISIBLE and the text title area is shown
        // again.
        if (imageTitle.getVisibility() == View.VISIBLE) {
            imageTitle.setVisibility(View.INVISIBLE);
        }
        if (titleArea.getVisibility() != View.VISIBLE) {
            titleArea.setVisibility(View.VISIBLE);
        }
        this.titleText.setText(stringResId);
        this.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the title text and on its surrounding area both report the title index with
        // titleText as the owner. The constructor listener is called before the added listeners,
        // so it sees each tap first.
        if (v.getId() == R.id.browser_banner_btn_left1) {
            listener.onItemClick(this.btnLeft1View, btnLeft1);
            notifyListeners(this.btnLeft1View, btnLeft1);
        } else if (v.getId() == R.id.browser_banner_btn_left2) {
            listener.onItemClick(this.btnLeft2View, btnLeft2);
            notifyListeners(this.btnLeft2View, btnLeft2);
        } else if (v.getId() == R.id.browser_banner_title || v.getId() == R.id.browser_banner_text_title_area) {
            listener.onItemClick(this.titleText, title);
            notifyListeners(this.titleText, title);
        } else if (v.getId() == R.id.browser_banner_btn_right2) {
            listener.onItemClick(this.btnRight2View, btnRight2);
            notifyListeners(this.btnRight2View, btnRight2);
        } else if (v.getId() == R.id.browser_banner_btn_right1) {
            listener.onItemClick(this.btnRight1View, btnRight1);
            notifyListeners(this.btnRight1View, btnRight1);
        } else if (v.getId() == R.id.browser_banner_text_left1) {
            listener.onItemClick(this.textLeft1View, textLeft1);
            notifyListeners(this.textLeft1View, textLeft1);
        } else if (v.getId() == R.id.browser_banner_text_right1) {
            listener.onItemClick(this.textRight1View, textRight1);
            notifyListeners(this.textRight1View, textRight1);
        } else if(v.getId()==R.id.browser_banner_image_title_area){
            listener.onItemClick(this.imageTitle, imageTitleArea);
            notifyListeners(this.imageTitle, imageTitleArea);
        }
    }

    public void setTitleArrowUntinted(@DrawableRes int drawableResId) {
        setTitleArrowTinted(drawableResId, true);
    }

    public void hideRightButton1() {
        this.btnRight1View.setVisibility(View.GONE);
    }

    public void setRightButton1ImageTinted(@DrawableRes int imageRes, boolean untint) {
        this.btnRight1View.setVisibility(View.VISIBLE);
        this.btnRight1View.setImageDrawable(getTintedDrawable(imageRes, untint));
        this.textRight1View.setVisibility(View.INVISIBLE);
    }

    public void setRightButton2ImageTinted(@DrawableRes int imageRes, boolean untint) {
        this.btnRight2View.setVisibility(View.VISIBLE);
        this.btnRight2View.setImageDrawable(getTintedDrawable(imageRes, untint));
        this.textRight1View.setVisibility(View.INVISIBLE);
    }

    //untint 为 true 时返回原图，否则按配置的按钮色着色
    public Drawable getTintedDrawable(@DrawableRes int image, boolean untint) {
        // After wrap, mutate() gives this drawable its own state, so the tint is not shared with
        // other drawables loaded from the same resource.
        Drawable drawable = listener.getContext().getResources().getDrawable(image);
        if (untint) {
            return drawable;
        } else {
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            Drawable mutableDrawable = wrappedDrawable.mutate();
            // ColorStateList.valueOf builds a one-color list, so every state of the icon is drawn
            // in the single configured button color.
            DrawableCompat.setTintList(mutableDrawable, ColorStateList.valueOf(CommonBrowserConfig.getInstance().getBannerBtnColor()));
            return mutableDrawable;
        }
    }

    public void hideRightButton2() {
        this.btnRight2View.setVisibility(View.GONE);
    }

    public void hideRightText() {
        this.textRight1View.setVisibility(View.INVISIBLE);
    }

    public TextView getTextView(@TextElement int index) {
        // Any index other than 2, 5 or 6 gives null; for example, getTextView(btnLeft1) returns
        // null.
        return index == 2 ? this.titleText : (index == 5 ? this.textLeft1View : (index == 6 ? this.textRight1View : null));
    }

    public void setLeftButtonImageTinted(@DrawableRes int imageRes, boolean untint) {
        // Showing an image button hides the left text as INVISIBLE, while setLeftText hides the
        // buttons as GONE; the two left buttons can be visible together.
        this.btnLeft1View.setVisibility(View.VISIBLE);
        this.btnLeft1View.setImageDrawable(getTintedDrawable(imageRes, untint));
        this.textLeft1View.setVisibility(View.INVISIBLE);
    }

    public void setLeftButton2ImageTinted(@DrawableRes int imageRes, boolean untint) {
        this.btnLeft2View.setVisibility(View.VISIBLE);
        this.btnLeft2View.setImageDrawable(getTintedDrawable(imageRes, untint));
        this.textLeft1View.setVisibility(View.INVISIBLE);
    }


    public void setTitleArrowTinted(@DrawableRes int drawableResId, boolean untint) {
        // Shows the text title area, since the arrow sits with the title, and hides any image
        // title.
        if (imageTitle.getVisibility() == View.VISIBLE) {
            imageTitle.setVisibility(View.INVISIBLE);
        }
        if (titleArea.getVisibility() != View.VISIBLE) {
            titleArea.setVisibility(View.VISIBLE);
        }
        this.titleArrowView.setVisibility(View.VISIBLE);
        if (untint) {
            this.titleArrowView.setImageDrawable(getTintedDrawable(drawableResId, untint));
        } else {
            this.titleArrowView.setImageDrawable(getTintedDrawable(drawableResId, untint));
        }
    }

    public void hideLeftButton2() {
        this.btnLeft2View.setVisibility(View.GONE);
    }

    public void setRightText(@NonNull String rightText) {
        // Text and right buttons are exclusive here: the text becomes visible and both right
        // buttons are removed with GONE.
        this.textRight1View.setVisibility(View.VISIBLE);
        this.textRight1View.setText(rightText);
        this.btnRight1View.setVisibility(View.GONE);
        this.btnRight2View.setVisibility(View.GONE);
    }

    public void hideTitle() {
        // Only the text goes INVISIBLE; the title area stays visible and still reports clicks.
        this.titleText.setVisibility(View.INVISIBLE);
    }

    public void addListener(OnItemClickListener listener) {
        // Creates the list on first use. The same listener may be added more than once and is then
        // called once per addition.
        if (listeners == null) {
            this.listeners = new ArrayList();
        }

        if (this.listeners != null) {
            this.listeners.add(listener);
        }

    }

    public ImageView getImageView(@ImageElement int index) {
        // Tests the literal indices in turn; for example, getImageView(imageTitleArea), which is
        // 8, returns imageTitle, and an index such as 2 or 5 gives null.
        return index == 0 ? this.btnLeft1View : (index == 1 ? this.btnLeft2View : (index == 7 ? this.titleArrowView : (index == 3 ? this.btnRight2View : (index == 4 ? this.btnRight1View : (index==8?this.imageTitle:null)))));
    }

    public void setTitle(CharSequence title) {
        if (imageTitle.getVisibility() == View.VISIBLE) {
            imageTitle.setVisibility(View.INVISIBLE);
        }
        if (titleArea.getVisibility() != View.VISIBLE) {
            titleArea.setVisibility(View.VISIBLE);
        }
        this.titleText.setText(title);
        this.titleText.setVisibility(View.VISIBLE);
    }

    public void setTitleArrowIcon(@DrawableRes int drawableResId, boolean untint) {
        setTitleArrowTinted(drawableResId, untint);
    }

    public void hideLeftButton1() {
        this.btnLeft1View.setVisibility(View.GONE);
    }

    public void setLeftText(@NonNull String leftText) {
        this.textLeft1View.setVisibility(View.VISIBLE);
        this.textLeft1View.setText(leftText);
        this.btnLeft1View.setVisibility(View.GONE);
        this.btnLeft2View.setVisibility(View.GONE);
    }

    public void setRightTextStyle(boolean useNewStyle) {
        // The new style needs the browser_visitor_login_bg background to be a GradientDrawable,
        // because it is cast in order to recolor it with the button color; any other drawable type
        // throws ClassCastException.
        if (useNewStyle) {
            this.textRight1View.setBackgroundResource(R.drawable.browser_visitor_login_bg);
            ViewGroup.LayoutParams layoutParams = this.textRight1View.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.textRight1View.setLayoutParams(layoutParams);
            // Horizontal padding of 11 dp and vertical padding of 4 dp, converted to pixels
            // through DensityUtils for the listener's context.
            this.textRight1View.setPadding(DensityUtils.dp2px(listener.getContext(), 11), DensityUtils.dp2px(listener.getContext(), 4), DensityUtils.dp2px(listener.getContext(), 11), DensityUtils.dp2px(listener.getContext(), 4));
            this.textRight1View.setTextSize(12);
            ((GradientDrawable) this.textRight1View.getBackground()).setColor(CommonBrowserConfig.getInstance().getBannerBtnColor());
        } else {
            // The old style resets background, text size, padding and text color, but leaves in
            // place the WRAP_CONTENT height set by the new style.
            this.textRight1View.setBackgroundColor(Color.WHITE);
            this.textRight1View.setTextSize(14);
            this.textRight1View.setPadding(0, 0, 0, 0);
            this.textRight1View.setTextColor(CommonBrowserConfig.getInstance().getBannerBtnColor());
        }

    }

    private void notifyListeners(View owner, int index) {
        // The for-each loop runs over the live list, so a listener that calls addListener,
        // removeListener or clearListeners from its callback can cause
        // ConcurrentModificationException.
        if (listeners != null && listeners.size() != 0) {

            for (OnItemClickListener listener : listeners) {
                listener.onItemClick(owner, index);
            }
        }

    }
    /**
     * Marker annotations on the index parameters of getTextView and getImageView; they have no
     * members and do not restrict which int can be passed.
     */
    public @interface TextElement {
    }
    public @interface ImageElement {
    }
}
