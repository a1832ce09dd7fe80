/*
 * Lets the app supply each row's placement to BarrageLayoutConfig, which treats a null answer as
 * no placement.
 */
package core.mage.live.barrage.manager.layout;

/**
 * 由应用提供每一行弹幕的位置
 */
public interface BarrageLayoutCallback {
    BarrageItemLayout getLayout(int index);
}
