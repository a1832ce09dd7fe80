/*
 * Shows a GIF or image splash. load creates the view if needed, has Glide fetch the media into it
 * with center crop and no transition, then shows it as media type 1, which also starts the
 * countdown. A tap stops the countdown when the listener allows skipping. Pause, resume and stop
 * do nothing.
 */
package app.splash;

import android.view.View;
import android.widget.ImageView;

import syvelio.app.effect.splash.widget.SplashView;

import com.bumptech.glide.Glide;

import pl.droidsonroids.gif.GifImageView;

public class GifSplashHandler extends SplashMediaHandler {
    public GifImageView gifView;

    public GifSplashHandler(SplashView splashView, SplashListener listener) {
        super(splashView, listener);
    }

    @Override
    public void createView() {
        gifView = new GifImageView(context);
        gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && listener.canSkip()) {
                    splashView.stopCountdown();
                }
            }
        });
    }

    @Override
    public void load(String media) {
        if (null == gifView) {
            createView();
        }
        // The application context ties the request to the app lifecycle rather than to the splash
        // view's context.
        Glide.with(context.getApplicationContext())
                .load(media)
                .centerCrop()
                .dontAnimate()
                .into(gifView);
        showView(gifView, 1);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }
}
