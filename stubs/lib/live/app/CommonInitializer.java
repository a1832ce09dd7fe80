// Stand-in for the live SDK's common initializer (non-release builds only): records the context.
package lib.live.app;

import android.content.Context;

public class CommonInitializer {

    private static final CommonInitializer INSTANCE = new CommonInitializer();

    public Context context;

    public static CommonInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
