// Stand-in for the Android support library, which is not served: the SmartRefreshLayout AARs
// (io.github.scwang90) are built against it. Each class is the AndroidX class under the old name.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
