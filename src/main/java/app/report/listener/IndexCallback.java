/*
 * Single callback that reports the integer index that was selected.
 */
package app.report.listener;

public interface IndexCallback {
    void onIndexSelected(int index);
}
