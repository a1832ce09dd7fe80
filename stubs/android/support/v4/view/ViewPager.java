// Stand-in for the Android support library, which is not served: the SmartRefreshLayout AARs
// (io.github.scwang90) are built against it. Each class is the AndroidX class under the old name.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
