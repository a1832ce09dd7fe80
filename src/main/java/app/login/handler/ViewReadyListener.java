/*
 * Callback that hands a newly built view to its caller for setup.
 */
package app.login.handler;

import android.view.View;

public abstract class ViewReadyListener {
    public ViewReadyListener() {
    }

    public abstract void onViewReady(View view);
}
