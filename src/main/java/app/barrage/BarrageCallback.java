/*
 * Listener for barrage selection: one method fires for a single item inside a barrage view, the
 * other for a whole barrage.
 */
package app.barrage;

import syvelio.app.effect.embed.barrage.view.Barrage;
import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;

public interface BarrageCallback
{
    /**
     * 回调接口，当选中弹幕里某个子项的时候触发。
     * */
    public void onBarrageViewSelect(EmbedBarrageView view, Barrage barrage);

    /**
     * 回调接口，当选中整个弹幕对象的时候触发。
     * */
    public void onBarrageSelect(Barrage barrage);
}
