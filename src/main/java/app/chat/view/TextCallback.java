/*
 * Callback pair for text being entered and text being cleared.
 */
package app.chat.view;

public interface TextCallback
{

    void onTextInput(String text);

    void onTextCleared();

}
