/*
 * Base click contract for message rows: one tap handler, one long-press handler.
 */
package chat.message.view;

public interface MessageClickListener
{
    void onMessageClicked();

    void onMessageLongClicked();
}
