/*
 * A FrameLayout subclass with no behaviour of its own: each of its four constructors only passes
 * its arguments to the matching FrameLayout constructor, so it measures and lays out children
 * exactly as a FrameLayout does.
 */
package syvelio.chat.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

public class CIM_MessageUiContainer extends FrameLayout {
    public CIM_MessageUiContainer(@NonNull Context context) {
        super(context);
    }

    public CIM_MessageUiContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_MessageUiContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This guard exists because the four-argument FrameLayout constructor it calls is only
     * available from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_MessageUiContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
