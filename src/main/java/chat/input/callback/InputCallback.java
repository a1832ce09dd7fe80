/*
 * Two-method callback signalling that the input became empty or got content.
 */
package chat.input.callback;

public interface InputCallback
{
    void onInputEmpty();

    void onInputFilled();
}
