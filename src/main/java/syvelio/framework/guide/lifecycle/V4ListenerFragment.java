/*
 * An androidx Fragment that passes its start, stop, destroy-view and destroy callbacks on to one
 * LifecycleListener stored in a public field. The superclass runs first in each callback, a null
 * listener is skipped, and start and destroy also log a debug line.
 */
package syvelio.framework.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.log.MageLog;

/**
 * 将生命周期回调转发给监听器的androidx Fragment
 */
public class V4ListenerFragment extends Fragment {

    public LifecycleListener listener;


    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MageLog.debug("onDestroy: ");
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (listener != null) {
            listener.onDestroyView();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        MageLog.debug("onStart: ");
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (listener != null) {
            listener.onStop();
        }
    }
}
