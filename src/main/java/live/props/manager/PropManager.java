/*
 * Keeps the shared prop list in a singleton created on the first getInstance call, along with the
 * currently selected prop. Selecting marks each item whose propId matches as selected and clears
 * all the others, so items with the same id are selected together. clearSelection unselects them
 * all.
 */
package live.props.manager;

import app.cache.ConfigBuilder;

import live.props.model.PropItem;

/**
 * 单例道具管理器，管理道具列表和选中状态
 */
public class PropManager extends ConfigBuilder<PropItem, PropManager> {
    public static PropManager instance;
    public PropItem selectedProp; // 当前选中的道具
    public static PropManager getInstance() {
        if (instance == null) {
            instance = new PropManager();
        }
        return instance;
    }
    public void selectProp(PropItem propC) {
        this.selectedProp = propC;
        // Passing null clears selectedProp but leaves each item's flag as it was; only
        // clearSelection resets both.
        if (propC!=null){
            for (int i=0;i<getItemCount();i++){
                if (getItem(i).getPropId()!=propC.getPropId()){
                    getItem(i).setSelected(false);
                }else {
                    getItem(i).setSelected(true);
                }
            }
        }
    }

    public void clearSelection() {
        selectedProp = null;
        for (int i=0;i<getItemCount();i++){
                getItem(i).setSelected(false);
        }
    }

    public PropItem getSelectedProp() {
        return selectedProp;
    }
}
