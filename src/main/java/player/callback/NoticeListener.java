/*
 * Notification callback, fired bare or with text; BaseVideoPlayer's notice methods accept one.
 */
package player.callback;

public interface NoticeListener {

    void onNotify();


    void onNotifyWithText(String text);
}
