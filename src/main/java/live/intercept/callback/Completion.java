/*
 * Single-method callback that signals completion. It takes no arguments and returns nothing.
 */
package live.intercept.callback;

public interface Completion {
    void onComplete();
}
