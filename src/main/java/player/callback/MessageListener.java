/*
 * Delivers player text as plain messages, coded messages, notices, warnings or commands.
 */
package player.callback;

public interface MessageListener {

    void onMessage(String msg);

    void onMessageWithCode(String msg,int what,String code);

    void onNotice(String msg);

    void onWarning(String msg);

    void onCommand(String msg);
}
