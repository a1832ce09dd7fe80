/*
 * A ClickableSpan that passes its stored data to onItemClick. It ignores clicks that arrive within
 * clickInterval ms of the last accepted click on a view with the same id.
 */
package app.richtext.style;

import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 带有防抖效果的点击span
 */
public abstract class DebouncedClickSpan<T> extends ClickableSpan {

    public long                 clickInterval = 1000;

    public SparseArray<Long>    lastClickTimes;

    public T                    data;

    public abstract void onItemClick(View widget, T item);

    public DebouncedClickSpan(T data) {
        this.lastClickTimes = new SparseArray<>();
        this.data = data;
    }

    @Override
    public void onClick(@NonNull View view) {
        long now = System.currentTimeMillis();
        // The -1 default lets a view's first click through. With clicks at 0, 500 and 1200 ms, the
        // first fires, the second is skipped, and the third fires.
        long viewLastClickTime = lastClickTimes.get(view.getId(), -1L);
        if (now - viewLastClickTime > clickInterval) {
            lastClickTimes.put(view.getId(), now);
            onItemClick(view, data);
        }
    }

}
