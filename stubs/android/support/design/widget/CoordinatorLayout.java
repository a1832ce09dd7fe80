// Stand-in for the Android support library, which is not served: the SmartRefreshLayout AARs
// (io.github.scwang90) are built against it. Each class is the AndroidX class under the old name.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
