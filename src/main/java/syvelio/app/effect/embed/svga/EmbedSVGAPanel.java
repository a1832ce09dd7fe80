/*
 * Wraps one full-size SVGAImageView in an embed layer that is added to or removed from an
 * EmbedMasterLayout. Attach and detach both check the current parent, so repeated calls do
 * nothing.
 */
package syvelio.app.effect.embed.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * @Des: 嵌入式SVGA界面容器
 */
public class EmbedSVGAPanel extends EmbedLayout {

    public SVGAImageView svgaImageView;

    public EmbedSVGAPanel(Context context) {
        super(context);
        // Every constructor builds the player, so svgaImageView is set once construction finishes.
        initView();
    }

    public EmbedSVGAPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmbedSVGAPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void release() {

    }

    /**
     * 从承载页中分离
     */
    @Override
    public void detachFrom(EmbedMasterLayout embedMasterLayout) {
        // The master argument is not used; removal goes through removeFromMaster whenever some
        // parent exists.
        if (getParent() != null)
            removeFromMaster();
    }

    /**
     * 附着在承载页上
     */
    @Override
    public void attachTo(EmbedMasterLayout embedMasterLayout) {
        // Adds only when the panel has no parent, and in that case the master must be non-null
        // because addEmbedLayout is called on it.
        if (getParent() == null)
            embedMasterLayout.addEmbedLayout(this);
    }

    /**
     * 获取SVGA的播放器
     */
    public SVGAImageView getSvgaImageView() {
        return svgaImageView;
    }

    /**
     * 初始化界面
     */
    public void initView() {
        svgaImageView = new SVGAImageView(getContext());
        FrameLayout.LayoutParams svgaLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(svgaImageView, svgaLayoutParams);
    }
}
