/*
 * Extends the base notice with text and sizing for a side area: sideText, sideWidth, sideHeight
 * and sideMargin, each with a chainable setter. Until set, these fields are null or 0.
 */
package syvelio.app.base.notification.inner.notice;

import syvelio.app.base.notification.inner.ABNotice;

/**
 * Inherited setters return ABRightSideNotice, while the side setters here return T, so in a chain
 * an inherited call must come after the side setters to keep T.
 */
public class ABRightSideNotice<T extends ABRightSideNotice> extends ABNotice<ABRightSideNotice>
{

    /**
     * 右侧显示的文字
     */
    public String sideText;

    /**
     * 右侧宽度
     */
    public int sideWidth;

    /**
     * 右侧高度
     */
    public int sideHeight;

    /**
     * 右侧外边距
     */
    public int sideMargin;


    public ABRightSideNotice()
    {

    }

    public T setSideText(String sideText)
    {
        this.sideText = sideText;
        return (T) this;
    }

    /**
     * 获取显示右侧文字
     */
    public String getSideText()
    {
        return sideText;
    }

    /**
     * @return 获取 sideMargin
     */
    public int getSideMargin()
    {
        return sideMargin;
    }

    public T setSideMargin(int margin)
    {
        this.sideMargin = margin;
        return (T) this;
    }

    /**
     * @return 获取右侧高度
     */
    public int getSideHeight()
    {
        return sideHeight;
    }

    public T setSideHeight(int height)
    {
        this.sideHeight = height;
        return (T) this;
    }

    public T setSideWidth(int width)
    {
        this.sideWidth = width;
        return (T) this;
    }


    public int getSideWidth()
    {
        return sideWidth;
    }
}
