/*
 * Adds an SVGAImageView with a translucent black backdrop to a given FrameLayout and plays a
 * single SVGA animation fetched from a URL in it. The constructor creates the view hidden.
 * playFromUrl shows it, decodes the file and starts the animation. Both the finish callback and
 * decode failures hide the view again. If the container is null, no view is created and every
 * playFromUrl call returns without effect.
 */
package app.live.web.client;

import android.view.View;
import android.widget.FrameLayout;

import app.util.CommonUtils;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.web.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaOverlay {

    public SVGAImageView svgaView;

    public SvgaOverlay(MageActivity activity, FrameLayout viewGroup) {
        initView(activity, viewGroup);
    }

    /**
     * With a null container, svgaView stays null, and playFromUrl checks for that before touching
     * it.
     */
    private void initView(MageActivity activity, FrameLayout viewGroup) {
        if (viewGroup == null) {
            return;
        }
        svgaView = new SVGAImageView(activity);
        svgaView.setBackgroundResource(R.color.black_translucent_50);
        viewGroup.addView(svgaView);
        // Kept hidden until playFromUrl makes it visible.
        svgaView.setVisibility(View.GONE);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Runs after the single loop set below, so the overlay disappears once the
                // animation ends.
                if (svgaView != null) {
                    svgaView.clearAnimation();
                    svgaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int index, double l) {

            }

            @Override
            public void onRepeat() {

            }

        });
        // One loop means onFinished fires after one pass; clearsAfterStop drops the last frame so
        // a later play starts from a blank view.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        if (svgaView.getAnimation() != null) {
            svgaView.getAnimation().cancel();
        }

    }

    public void playFromUrl(String url) {
        if (svgaView == null) {
            return;
        }
        // A new URL arriving while an animation runs is dropped, not queued.
        if (svgaView.isAnimating()) {
            return;
        }
        if (CommonUtils.isBlank(url)) {
            return;
        }
        // Shown before decoding, so the translucent backdrop covers the screen while the file
        // downloads.
        if (svgaView.getVisibility() != View.VISIBLE) {
            svgaView.setVisibility(View.VISIBLE);
        }
        try {
            SVGAParser parser = new SVGAParser(svgaView.getContext());
            // The outcome arrives only through this ParseCompletion, either onError or onComplete.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    // Decode failure hides the backdrop so it is not left covering the screen.
                    if (svgaView != null) {
                        svgaView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (svgaView != null) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    }
                }
            });
        } catch (Exception e) {
            // A malformed URL makes new URL throw; the overlay is hidden again because it was
            // already made visible above.
            e.printStackTrace();
            svgaView.setVisibility(View.GONE);
        }
    }
}
