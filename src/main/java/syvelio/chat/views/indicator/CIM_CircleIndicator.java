/*
 * LinearLayout that shows one small dot view per ViewPager page and animates the dot of the
 * selected page. Size, margin, animators and drawables come from XML attributes or from
 * setConfig/configure. initDefaults replaces unset values with defaults and inflates four
 * animators: select and deselect for transitions, plus zero-duration idle copies used while dots
 * are built. setViewPager builds the dots and registers mPageListener, whose onPageSelected swaps
 * drawables and animations and records lastPosition. mInternalDataSetObserver rebuilds the dots
 * when the adapter's page count changes. createIndicators and selectPosition do the same work
 * without a ViewPager.
 */
package syvelio.chat.views.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import syvelio.chat.R;

public class CIM_CircleIndicator extends LinearLayout {

    /**
     * Default dot size and margin in dp, used wherever a pixel value is still negative.
     */
    public static final int DEFAULT_DP_SIZE = 5;

    /**
     * -1 marks margin, width and height as unset until initDefaults converts the 5 dp default to
     * pixels.
     */
    public int margin = -1;

    public int width = -1;

    public int height = -1;

    public int animatorRes = R.animator.chatsdk_scale_with_alpha;

    /**
     * 0 means no separate deselect animator: the select animator is played backwards through
     * ReverseInterpolator.
     */
    public int reverseAnimatorRes = 0;

    public int drawableRes = R.drawable.chatsdk_white_radius;

    // 未选中状态的小点的Drawable
    public int unselectedDrawableRes = drawableRes;

    public ViewPager viewPager;

    public Animator selectAnimator;

    public Animator deselectAnimator;

    /**
     * -1 means no dot is marked selected, so the next selection has nothing to deselect.
     */
    public int lastPosition = -1;

    /**
     * The idle animators have duration 0 and put newly built dots straight into their selected or
     * unselected end state.
     */
    public Animator idleSelectAnimator;

    public Animator idleDeselectAnimator;

    public CIM_CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CIM_CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CIM_CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * 设置大小功能
     *
     * @param width           指示器的宽
     * @param height          指示器的高
     * @param indicatorMargin 指示器的外边距
     */
    public void configure(int width,
                          int height,
                          int indicatorMargin) {

        // Uses the default animator and the same drawable for both states; passing 0 as the
        // reverse id makes deselection the select animation reversed.
        int animatorId = R.animator.chatsdk_scale_with_alpha;

        setConfig(width,
                height,
                indicatorMargin,
                animatorId,
                0,
                R.drawable.chatsdk_white_radius,
                R.drawable.chatsdk_white_radius);


    }

    /**
     * 配置
     *
     * @param width                     指示器的宽
     * @param height                    指示器的高
     * @param indicatorMargin           指示器的间距
     * @param animatorId                选中状态动画ID
     * @param reverseAnimatorId         反选状态的动画ID
     * @param indicatorSelectedDrawable 选中状态的图标ID
     * @param indicatorUnselectedDrawable 未选中状态的图标ID
     */
    public void setConfig(int width,
                          int height,
                          int indicatorMargin,
                          @AnimatorRes int animatorId,
                          @AnimatorRes int reverseAnimatorId,
                          @DrawableRes int indicatorSelectedDrawable,
                          @DrawableRes int indicatorUnselectedDrawable) {

        this.width = width;
        this.height = height;
        this.margin = indicatorMargin;
        this.animatorRes = animatorId;
        this.reverseAnimatorRes = reverseAnimatorId;
        this.drawableRes = indicatorSelectedDrawable;
        this.unselectedDrawableRes = indicatorUnselectedDrawable;

        // Recreates all four animators from the new resource ids; dots already built keep their
        // old size and margins until they are rebuilt.
        initDefaults(getContext());
    }

    /**
     * 获取DataSetObserver
     */
    public DataSetObserver getDataSetObserver() {
        return mInternalDataSetObserver;
    }

    /**
     * 获取ViewPager
     */
    public ViewPager getViewpager() {
        return viewPager;
    }

    /**
     * 对外提供选中状态下的图标设置
     */
    public void setIndicatorBackgroundResId(int indicatorBackgroundResId) {
        // Only stored; it affects the next selection or rebuild, not dots already drawn.
        this.drawableRes = indicatorBackgroundResId;
    }

    /**
     * 设置未选中状态下的图标
     */
    public void setIndicatorUnselectedBackgroundResId(int indicatorUnselectedBackgroundResId) {
        this.unselectedDrawableRes = indicatorUnselectedBackgroundResId;
    }

    /**
     * @deprecated 弃用了原生的api，用addOnPageChangeListener(进行替代)
     */
    @Deprecated
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        // Removing first keeps the same listener from being registered twice.
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * 绑定ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            // Resets the position so no dot from a previous pager is deselected, then builds the
            // dots, registers mPageListener once and selects the current page so its dot gets the
            // selected drawable and animation. With a null adapter the pager is stored but nothing
            // is built.
            lastPosition = -1;
            buildIndicators();
            this.viewPager.removeOnPageChangeListener(mPageListener);
            this.viewPager.addOnPageChangeListener(mPageListener);
            mPageListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    public final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // An empty or missing adapter leaves the dots untouched.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // end() jumps a running animation to its final values before the shared animator is
            // retargeted, so an interrupted dot does not stay half-scaled.
            if (deselectAnimator.isRunning()) {
                deselectAnimator.end();
                deselectAnimator.cancel();
            }

            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }

            // Example: from page 0 to 1, dot 0 gets the unselected drawable and the deselect
            // animation, dot 1 gets the selected drawable and the select animation, and
            // lastPosition becomes 1. getChildAt returns null for an index out of range, which
            // skips that dot.
            if (lastPosition >= 0) {
                View currentIndicator = getChildAt(lastPosition);
                if (currentIndicator != null) {
                    currentIndicator.setBackgroundResource(unselectedDrawableRes);
                    deselectAnimator.setTarget(currentIndicator);
                    deselectAnimator.start();
                }
            }

            View selectedIndicator = getChildAt(position);
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(drawableRes);
                selectAnimator.setTarget(selectedIndicator);
                selectAnimator.start();
            }
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * 内部使用的dataSet用来监听viewpage数据集的变化
     */
    public DataSetObserver mInternalDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            int count = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            // Only a change in page count triggers a rebuild; changed content with the same count
            // keeps the existing dots.
            if (count == currentCount) {
                return;
            }
            // Example: 5 pages with lastPosition 4, adapter shrinks to 3: 4 is not below 3, so
            // lastPosition becomes -1; growing to 7 instead adopts the pager's current item.
            if (lastPosition < count) {
                lastPosition = viewPager.getCurrentItem();
            } else {
                lastPosition = -1;
            }
            buildIndicators();
        }
    };

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initDefaults(context);
    }

    private Animator createSelectAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorRes);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        // Missing attributes fall back to -1 or the default resources, and initDefaults later
        // fills in the -1 sizes.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.chatsdk_CIM_CircleIndicator
        );

        width =
                typedArray.getDimensionPixelSize(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_width,
                        -1
                );

        height =
                typedArray.getDimensionPixelSize(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_height,
                        -1
                );

        margin =
                typedArray.getDimensionPixelSize(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_margin,
                        -1
                );

        animatorRes =
                typedArray.getResourceId(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_animator,
                        R.animator.chatsdk_scale_with_alpha
                );

        reverseAnimatorRes =
                typedArray.getResourceId(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_animator_reverse,
                        0
                );

        drawableRes =
                typedArray.getResourceId(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_drawable,
                        R.drawable.chatsdk_white_radius
                );

        // 如果未定义的话，就等于已有的selected的drawable
        unselectedDrawableRes =
                typedArray.getResourceId(
                        R.styleable.chatsdk_CIM_CircleIndicator_ci_drawable_unselected,
                        drawableRes
                );


        int orientation = typedArray.getInt(
                R.styleable.chatsdk_CIM_CircleIndicator_chatsdk_ci_orientation,
                -1
        );

        // Any value other than VERTICAL, including the -1 used when the attribute is unset, gives
        // a horizontal row.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(
                R.styleable.chatsdk_CIM_CircleIndicator_chatsdk_CIM_Indicator_gravity,
                -1
        );

        // A missing gravity (-1) centres the dots.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        // A TypedArray must be recycled after use.
        typedArray.recycle();
    }

    private Animator createDeselectAnimator(Context context) {
        Animator animator;
        // With no reverse resource, the select animator is inflated again and run through
        // ReverseInterpolator, so deselection mirrors selection.
        if (reverseAnimatorRes == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorRes);
            // Reverse interpolator
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, reverseAnimatorRes);
        }

        return animator;
    }

    @TargetApi(21)
    public CIM_CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void createIndicators(int count, int currentPosition) {

        // Recording the position lets the next selectPosition call deselect this dot.
        lastPosition = currentPosition;

        removeAllViews();
        int orientation = getOrientation();
        // Example: count 3, currentPosition 1 gives dots 0 and 2 unselected and dot 1 selected,
        // all set with the zero-duration idle animators.
        for (int i = 0; i < count; i++) {
            if (currentPosition == i) {
                addIndicator(orientation, drawableRes, idleSelectAnimator);
            } else {
                addIndicator(orientation, unselectedDrawableRes, idleDeselectAnimator);
            }
        }
    }

    /**
     * 设置所要切换图标
     */
    public void selectPosition(int currentPosition) {
        // Same steps as onPageSelected, without the adapter check, for callers that drive the dots
        // directly.
        if (deselectAnimator.isRunning()) {
            deselectAnimator.end();
            deselectAnimator.cancel();
        }
        if (selectAnimator.isRunning()) {
            selectAnimator.end();
            selectAnimator.cancel();
        }
        if (lastPosition >= 0) {
            View currentIndicator = getChildAt(lastPosition);
            if (currentIndicator != null) {
                currentIndicator.setBackgroundResource(unselectedDrawableRes);
                deselectAnimator.setTarget(currentIndicator);
                deselectAnimator.start();
            }
        }
        View selectedIndicator = getChildAt(currentPosition);
        if (selectedIndicator != null) {
            selectedIndicator.setBackgroundResource(drawableRes);
            selectAnimator.setTarget(selectedIndicator);
            selectAnimator.start();
        }
        lastPosition = currentPosition;
    }

    private void buildIndicators() {

        // Old dots are removed before the count check, so an empty adapter leaves no dots at all.
        removeAllViews();

        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {

            if (currentItem == i) {
                addIndicator(orientation, drawableRes, idleSelectAnimator);
            } else {
                addIndicator(orientation, unselectedDrawableRes, idleDeselectAnimator);
            }
        }

    }

    private void addIndicator(int orientation, @DrawableRes int indicatorBackgroundResId, Animator animator) {
        // The idle animators are shared by every dot; ending the previous run locks the earlier
        // dot in its final state before the animator is retargeted to the new dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View indicator = new View(getContext());
        indicator.setBackgroundResource(indicatorBackgroundResId);
        // width and height are pixel values, already converted from dp by initDefaults.
        addView(indicator, width, height);
        // Inside a LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams, so
        // the cast holds for children added here.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        if (orientation == HORIZONTAL) {
            // The margin is applied on both sides, so the gap between two neighbouring dots is
            // twice the margin; a 5 dp margin gives a 10 dp gap.
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        } else {
            lp.topMargin = margin;
            lp.bottomMargin = margin;
        }
        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }

    private void initDefaults(Context context) {
        // Negative values mean unset; an explicit 0 from setConfig is kept.
        if (width < 0) {
            width = dpToPx(DEFAULT_DP_SIZE);
        }
        if (height < 0) {
            height = dpToPx(DEFAULT_DP_SIZE);
        }
        if (margin < 0) {
            margin = dpToPx(DEFAULT_DP_SIZE);
        }

        if (animatorRes == 0) {
            animatorRes = R.animator.chatsdk_scale_with_alpha;
        }

        // Each state has two instances, so the zero-duration idle animators can run while building
        // dots without disturbing the animated transition pair.
        selectAnimator = createSelectAnimator(context);
        idleSelectAnimator = createSelectAnimator(context);
        idleSelectAnimator.setDuration(0);

        deselectAnimator = createDeselectAnimator(context);
        idleDeselectAnimator = createDeselectAnimator(context);
        idleDeselectAnimator.setDuration(0);

        if (drawableRes == 0) {
            drawableRes = R.drawable.chatsdk_white_radius;
        }

        // If no unselected drawable is set, both states use the selected drawable.
        if (unselectedDrawableRes == 0) {
            unselectedDrawableRes = drawableRes;
        }
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, truncated
        // to 14 px.
        return (int) (dp * density + 0.5f);
    }

    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps animation progress t to 1 - t, so 0 becomes 1, 0.25 becomes 0.75 and 1 becomes
            // 0, which plays the animator backwards; abs keeps the result non-negative if t goes
            // past 1.
            return Math.abs(1.0f - value);
        }
    }

}
