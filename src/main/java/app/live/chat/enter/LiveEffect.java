/*
 * Common lifecycle and event contract; dispatch returns true when the effect takes the event.
 */
package app.live.chat.enter;

import com.cyvaza.havefun.framework.im.CSLiveEvent;

public interface LiveEffect {

    void onCreate();

    boolean dispatch(CSLiveEvent event);

    void onStop();

    void reset();

    void init();

    void onDestroy();

}
