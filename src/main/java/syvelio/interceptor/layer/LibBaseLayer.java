/*
 * Thin AppCompatDialog subclass that LibHeartLayer and LibPayLayer extend. Each constructor only
 * passes its arguments to the matching AppCompatDialog constructor, so theme, cancel and listener
 * behavior all come from the platform class.
 */
package syvelio.interceptor.layer;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

public class LibBaseLayer extends AppCompatDialog {
    public LibBaseLayer(@NonNull Context context) {
        super(context);
    }

    public LibBaseLayer(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LibBaseLayer(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
