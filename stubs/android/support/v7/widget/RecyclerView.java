// Stand-in for the Android support library, which is not served: the SmartRefreshLayout AARs
// (io.github.scwang90) are built against it. Each class is the AndroidX class under the old name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
