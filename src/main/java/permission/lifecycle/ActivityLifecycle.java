package permission.lifecycle;

/**
 * Lifecycle hooks for implementers; keep these exact method names when implementing.
 */
public interface ActivityLifecycle
{
    void onResume2();

    void onPause2();

    void onHomeKeyPressed();

    void onStop2();
}
