/*
 * Plain mutable holder for one barrage row's placement, filled either by the app's layout callback
 * or by the default that BarrageLayoutConfig builds.
 */
package core.mage.live.barrage.manager.layout;

/**
 * 一行弹幕的位置：行号、距顶部的偏移（px）、是否参与自动分配行
 */
public class BarrageItemLayout {

    public int index;
    public int offset;
    /**
     * Starts true, so a freshly built layout, including the config's fallback, takes part in
     * automatic row assignment unless a caller clears it.
     */
    public boolean visible = true;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
