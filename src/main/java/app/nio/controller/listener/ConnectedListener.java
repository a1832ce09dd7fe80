/*
 * Readiness callback, fired after a verified login, or on open when no token is set.
 */
package app.nio.controller.listener;

public interface ConnectedListener {

    // 连接就绪回调
    void onReady();

}
