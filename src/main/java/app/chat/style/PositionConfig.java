package app.chat.style;

/**
 * 用于定位显示的位置管理器
 */
public class PositionConfig<T> {

    /**
     * 表情容器的需要显示的对应按钮Position
     */
    public int position = -1;

    /**
     * position偏移的距离
     */
    public int offset = 0;

    /**
     * 设置表情面板该滚动到那个item对应的表情集合位置了
     *
     * @param position 位置了
     */
    public T setPosition(int position) {

        // This resets the offset to 0. To keep an offset, call setPositionAndOffset afterwards.
        this.position = position;
        return setPositionAndOffset(position, 0);

    }

    /**
     * 获取表情面板该滚动到那个item对应的表情集合位置了
     *
     * @return 位置了
     */
    public int getPosition() {
        // Returns -1 until a position has been set.
        return position;
    }

    /**
     * 设置按钮位置和偏移距离
     *
     * @param position 位置了
     * @param offset   偏移量
     */
    public T setPositionAndOffset(int position, int offset) {
        this.position = position;
        this.offset = offset;
        return (T) this;
    }

    /**
     * 获取按钮位置的偏移距离
     *
     * @return 偏移距离
     */
    public int getOffset() {
        return offset;
    }

}
