/*
 * Callback pair for start and stop notifications, both without arguments.
 */
package message.callback;

public interface LifecycleCallback {

    void onStart();

    void onStop();
}
