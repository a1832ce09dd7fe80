/*
 * Contract for home-key receiver registration and for home-key and recent-tasks callbacks.
 */
package permission.lifecycle;

public interface ActivityLifecycle
{
    void onRecentTasksOpened();

    void unregisterHomeKeyReceiver();

    void onHomeKeyPressed();

    void registerHomeKeyReceiver();
}
