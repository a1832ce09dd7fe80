package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.model;

/**
 * Where one tab sits inside the navigator, in pixels.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
