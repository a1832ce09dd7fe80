/*
 * Callbacks a splash handler reports through: shown, errors, countdown ticks, finish, and skip
 * permission.
 */
package app.splash;

public interface SplashListener {
    void onShown(int mediaType);

    void onError(int errCode);

    void onTick(long elapsed, long remaining);

    void onFinish();

    boolean canSkip();
}
