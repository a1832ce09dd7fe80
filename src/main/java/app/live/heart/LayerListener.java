package app.live.heart;

/**
 * 弹层监听器的基类型
 */
public interface LayerListener
{
}
