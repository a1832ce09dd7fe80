/*
 * Base for the splash handlers of each media type, holding the splash container, its context and
 * the listener. A subclass builds its view in createView, fetches media in load, and calls
 * showView once content is ready.
 */
package app.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import syvelio.app.effect.splash.widget.SplashView;

public abstract class SplashMediaHandler {
    public Context context;
    public SplashView splashView;
    public SplashListener listener;

    public SplashMediaHandler(SplashView splashView, SplashListener listener) {
        this.context = splashView.getContext();
        this.splashView = splashView;
        this.listener = listener;
    }


    /**
     * Replaces any earlier child with a full-size view, starts the countdown, then reports onShown
     * with the type (1 GIF, 2 video, 3 SVGA in these handlers).
     */
    public void showView(View view, int mediaType) {
        splashView.removeAllViews();
        splashView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.startCountdown();
        if (null != listener) {
            listener.onShown(mediaType);
        }
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void createView();

    public abstract void load(String media);
}
