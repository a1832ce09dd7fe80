/*
 * Plays an SVGA animation once as the splash. load parses the URL asynchronously; on success it
 * creates the view if needed, sets the entity, starts it and shows it as media type 3. A parse
 * failure or malformed URL reports error code 3. The paused flag lets resume restart only an
 * animation this handler paused, and stop clears it.
 */
package app.splash;

import android.view.View;

import syvelio.app.effect.splash.widget.SplashView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaSplashHandler extends SplashMediaHandler {
    public SVGAImageView svgaView;
    /**
     * True only after pause has halted a running animation.
     */
    private boolean paused;

    public SvgaSplashHandler(SplashView splashView, SplashListener listener) {
        super(splashView, listener);
    }


    @Override
    public void createView() {
        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        svgaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && listener.canSkip()) {
                    splashView.stopCountdown();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (null != svgaView && svgaView.isAnimating()) {
            svgaView.pauseAnimation();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (null != svgaView && paused) {
            paused = false;
            svgaView.startAnimation();
        }
    }

    @Override
    public void stop() {
        paused = false;
        if (null != svgaView && svgaView.isAnimating()) {
            svgaView.stopAnimation();
        }
    }

    @Override
    public void load(String media) {
        // A new parser is built for each load.
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.decodeFromURL(new URL(media), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // The view is created only on success, so after a failed load svgaView stays
                    // null and pause, resume and stop do nothing.
                    if (null == svgaView) {
                        createView();
                    }
                    svgaView.setVideoItem(svgaVideoEntity);
                    svgaView.startAnimation();
                    showView(svgaView, 3);
                }

                @Override
                public void onError() {
                    if (null != listener) {
                        listener.onError(3);
                    }
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL is printed and reported to the listener as an error.
            e.printStackTrace();
            if (null != listener) {
                listener.onError(3);
            }
        }
    }
}
