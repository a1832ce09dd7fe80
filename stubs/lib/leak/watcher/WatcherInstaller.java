// Stand-in for the leak-watcher library installer: there is no separate analyzer process here.
package lib.leak.watcher;

import android.app.Application;
import android.content.Context;

public class WatcherInstaller {

    public static boolean isAnalyzerProcess(Context context) {
        return false;
    }

    public static LeakWatcher install(Application application) {
        return new LeakWatcher();
    }
}
