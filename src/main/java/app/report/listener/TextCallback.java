/*
 * Receives text when it changes and text when it is submitted.
 */
package app.report.listener;

public interface TextCallback {
    void onTextChanged(String text);

    void onTextSubmitted(String text);
}
