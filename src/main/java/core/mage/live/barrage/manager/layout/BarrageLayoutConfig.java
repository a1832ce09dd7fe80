/*
 * Holds the barrage row count and an optional callback, and resolves each row's placement through
 * the callback, falling back to a top-aligned default.
 */
package core.mage.live.barrage.manager.layout;

/**
 * 弹幕行数与每行的位置
 */
public class BarrageLayoutConfig {

    /**
     * Defaults to a single row; the setter stores any value, including zero or a negative one,
     * without checking it.
     */
    public int rowCount = 1;
    public BarrageLayoutCallback layoutCallback;

    public BarrageLayoutConfig setRowCount(int rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    public int getRowCount() {
        return rowCount;
    }

    public BarrageLayoutConfig setLayoutCallback(BarrageLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
        return this;
    }

    /**
     * 第 index 行的位置；未设置回调时所有行都在顶部
     */
    public BarrageItemLayout getLayout(int index) {
        if (layoutCallback != null) {
            BarrageItemLayout layout = layoutCallback.getLayout(index);
            // A null from the callback falls through to the default, so callers always receive a
            // non-null layout.
            if (layout != null) {
                return layout;
            }
        }
        // The default keeps offset 0 and visible true from the field initializers and only sets
        // the row, so row 2 gives index 2 at offset 0.
        BarrageItemLayout layout = new BarrageItemLayout();
        layout.setIndex(index);
        return layout;
    }
}
