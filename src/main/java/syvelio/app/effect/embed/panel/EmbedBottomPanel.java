/*
 * Shows a bottom panel made of a shade and a content area: the shared parent layout holds both,
 * and a subclass supplies the inner content layout. createViews builds the tree once, either after
 * XML inflation or on the first attachTo. attachTo adds the panel to a master layout, slides the
 * content up and fades the shade in; detachFrom plays the reverse, then removes the panel. The
 * slidingIn and hiding flags are set by the animation listeners, and detachFrom starts nothing
 * while either is set. Taps on the shade or the content container go to the subclass through
 * onShadeClick.
 */
package syvelio.app.effect.embed.panel;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import syvelio.app.effect.R;
import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.Techniques;

public abstract class EmbedBottomPanel extends EmbedLayout implements View.OnClickListener {

    /**
     * Every constructor applies this level, so each panel starts at 1000 unless a subclass calls
     * setEmbedLevel again.
     */
    public final static int DEFAULT_EMBED_LEVEL = 1000;

    // 根视图
    public FrameLayout rootFrameLayout;

    // 阴影view
    public View shadeView;

    // 内容视图的父级
    public RelativeLayout contentViewContainer;

    // 内容view
    public View contentView;

    // 是否正在显示
    public boolean slidingIn = false;

    // 是否正在隐藏
    public boolean hiding = false;

    public EmbedBottomPanel(Context context) {
        super(context);
        this.setEmbedLevel(DEFAULT_EMBED_LEVEL);
    }

    public EmbedBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setEmbedLevel(DEFAULT_EMBED_LEVEL);
    }

    public EmbedBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setEmbedLevel(DEFAULT_EMBED_LEVEL);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 获取内容view的父级，拿到之后可以进行修改
     */
    public RelativeLayout getContentViewContainer() {
        return contentViewContainer;
    }

    /**
     * 获取遮罩阴影范围
     */
    public View getShadeView() {
        return shadeView;
    }

    /**
     * 提供内容的layout
     */
    public abstract int getContentLayoutId();

    /**
     * 当有内容被创建的时候，子类需要对内容view进行加载
     */
    public abstract void onContentCreated();

    /**
     * 创建整个节面
     */
    public void createViews() {

        // 根View
        rootFrameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.ae_embed_dialog_parent, this, false);

        // 阴影
        shadeView = rootFrameLayout.findViewById(R.id.ae_embed_dialog_shade);

        // 内容区域
        contentViewContainer = (RelativeLayout) rootFrameLayout.findViewById(R.id.ae_embed_dialog_content);

        // Inflated against the container without attaching, so the container's layout params
        // apply, and the view is added explicitly just below.
        contentView = LayoutInflater.from(getContext()).inflate(
                getContentLayoutId(), contentViewContainer, false);

        if(contentView!=null){
            // Making the content clickable lets it consume taps, so taps inside it don't reach the
            // container's listener, which counts them as shade clicks.
            contentView.setClickable(true);
            contentViewContainer.addView(contentView);
        }

        // 阴影监听
        shadeView.setOnClickListener(this);

        // 内容区监听
        contentViewContainer.setOnClickListener(this);

        // The root was inflated without attaching, so this is the point where the tree joins the
        // panel, before onContentCreated lets subclasses look up their views.
        this.addView(rootFrameLayout);

        log("init");

        // 抛出内容创建事件
        this.onContentCreated();

    }

    @Override
    public void onFinishInflate() {
        // Builds the tree only if it doesn't exist yet; attachTo checks the same field, so
        // createViews runs once however the panel was created.
        super.onFinishInflate();

        // 如果父类没有创建视图
        if (rootFrameLayout == null) {
            // 那就创建一个
            createViews();
        }

    }

    @Override
    public void onClick(View view) {

        // 点击了阴影或者内容区域时回调
        if (view.getId() == R.id.ae_embed_dialog_shade
                || view.getId() == R.id.ae_embed_dialog_content) {
            // Both ids lead to the same callback; taps on the content view itself are consumed by
            // it and never reach here.
            onShadeClick();
        }

    }

    @Override
    public FrameLayout getRootView() {
        // Overrides View.getRootView to return the inflated frame rather than the top of the whole
        // view hierarchy.
        return rootFrameLayout;
    }

    @Override
    public boolean isOverlapping() {
        // Has a side effect: asking whether the panel overlaps starts hiding it, and the answer is
        // always true.
        hide();
        return true;
    }

    /**
     * 附着到某地
     */
    @Override
    public void attachTo(EmbedMasterLayout embedMasterLayout) {

        // 如果还没有创建视图，则先创建
        if (rootFrameLayout == null) {
            createViews();
        }

        embedMasterLayout.addEmbedLayout(this);

        // Both parts stay hidden until the posted step, so nothing shows before the slide and fade
        // begin.
        contentViewContainer.setVisibility(View.INVISIBLE);
        shadeView.setVisibility(View.INVISIBLE);

        // Posting defers the animations to a later UI-thread message, after addEmbedLayout has put
        // the panel into the hierarchy.
        this.post(new Runnable() {
            @Override
            public void run() {

                getContentViewContainer().setVisibility(View.VISIBLE);
                getContentViewContainer().requestFocus();

                YoYo.with(Techniques.SlideInUp)
                        .duration(200)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                slidingIn = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // onShow is only called once the 200 ms slide has finished, and
                                // slidingIn is cleared right before it.
                                slidingIn = false;
                                onShow();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(getContentViewContainer());

                // The shade becomes visible just before its 180 ms fade, which finishes ahead of
                // the 200 ms content slide.
                getShadeView().setVisibility(View.VISIBLE);

                YoYo.with(Techniques.FadeIn)
                        .duration(180)
                        .playOn(getShadeView());
            }
        });

    }

    /**
     * 从之前的master移除
     */
    @Override
    public void detachFrom(EmbedMasterLayout embedMasterLayout) {

        // Returns silently when the panel isn't attached or has no activity container, so
        // detaching twice does nothing.
        if (getParent() == null) return;

        if (getActivityContainer() == null) return;

        if (contentViewContainer != null && shadeView != null) {

            // A detach that arrives while the slide-in or the hide is running is dropped, not
            // queued.
            if (!slidingIn && !hiding) {

                YoYo.with(Techniques.SlideOutDown)
                        .duration(200)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                hiding = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // onHide runs before removeFromMaster, and removal is driven only
                                // by the content slide ending, not by the shade fade.
                                hiding = false;
                                onHide();
                                removeFromMaster();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(contentViewContainer);

                YoYo.with(Techniques.FadeOut)
                        .duration(180)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The shade is hidden after its fade so it no longer shows or
                                // takes taps before the content slide ends.
                                getShadeView().setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(shadeView);

            }
        }

    }

    /**
     * Subclasses decide how to hide; isOverlapping calls this directly.
     */
    public abstract void hide();

    public void onShow() {}

    public void onHide() {}

    /**
     * 当遮罩被点击
     */
    public abstract void onShadeClick();

}
