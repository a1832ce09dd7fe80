/*
 * A tab view for the bottom navigation bar whose icon, title and badge are filled in from a
 * TabItem. The child views exist only after onFinishInflate, so setTabDescription may arrive
 * before they do. The inflated flag gates every render, and onFinishInflate replays the stored
 * description. setSelected swaps the icon and text colour between the two variants the TabItem
 * holds. The badge is a QBadgeView created on first use and pinned to the top end corner of
 * itemWrapper.
 */
package syvelio.app.base.template.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tabs.TabItem;

import syvelio.app.base.R;

import q.rorbin.badgeview.QBadgeView;

/**
 * 底部导航的标签项视图
 */
public class ABTBottomNavigationItemView extends FrameLayout {

    /**
     * Tab描述
     */
    public TabItem tabDescription;

    /**
     * 以下视图需要等Layout填充完毕才能初始化
     */
    public boolean inflated = false;

    /**
     * tab容器
     */
    public LinearLayout itemWrapper;

    /**
     * tab图标控件
     */
    public ImageView itemIcon;

    /**
     * tab文字控件
     */
    public TextView itemText;

    /**
     * badge小圆点控件，首次使用时才创建
     */
    public QBadgeView badgeView;

    /**
     * Standard view constructors; all setup waits for onFinishInflate because the children are
     * looked up by id.
     */
    public ABTBottomNavigationItemView(@NonNull Context context) {
        super(context);
    }

    public ABTBottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ABTBottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the tab is null or the children are not found yet. It runs from
     * setTabDescription and again from onFinishInflate, so the description is rendered whichever
     * of the two happens last.
     */
    private void applyTabDescription(TabItem tab) {

        if (tab != null && inflated) {

            // 默认渲染
            itemIcon.setImageResource(tab.getSelectedIconRes());
            itemText.setTextColor(tab.getSelectedColor());

            // 显示标题
            if (!tab.getShowTitle()) {
                this.itemText.setVisibility(View.VISIBLE);
                this.itemText.setText(tab.getTitle());
                this.itemText.setTextSize(tab.getNormalTextSize());
            }
            // 隐藏标题
            else {
                this.itemText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the badge only once. It reads offsets and text size from tabDescription and binds to
     * itemWrapper, so the first badge call needs both a description and a finished inflation.
     */
    private void ensureBadge(){

        if(this.badgeView == null){
            this.badgeView = new QBadgeView(getContext());
            this.badgeView.bindTarget(this.itemWrapper);
            this.badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            this.badgeView.setGravityOffset((float) tabDescription.getOffsetX(),(float)tabDescription.getOffsetY(),true);
            this.badgeView.setBadgeTextSize(tabDescription.getSelectedTextSize(), true);

        }

    }

    public void showDot(){
        ensureBadge();
        // 数字为-1时只显示小圆点
        this.badgeView.setBadgeNumber(-1);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity is found, returning
     * null if the chain ends without one.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();

        }
        return null;
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }

    public TextView getItemText() {
        return itemText;
    }

    public LinearLayout getItemWrapper() {
        return itemWrapper;
    }

    public TabItem getTabDescription() {
        return tabDescription;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.itemWrapper = findViewById(R.id.abt_bottom_tab_item);
        this.itemIcon = findViewById(R.id.abt_bottom_tab_item_icon);
        this.itemText = findViewById(R.id.abt_bottom_tab_text);
        // Set before applying so that applyTabDescription passes its guard.
        this.inflated = true;
        applyTabDescription(tabDescription);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Without a description or inflated children, the selection state still changes but
        // nothing is redrawn. The title colour is touched only under the same getShowTitle test
        // used in applyTabDescription.
        if(tabDescription != null && inflated) {
            if(selected){
                this.itemIcon.setImageResource(tabDescription.getIconRes());
                if(!tabDescription.getShowTitle())
                    this.itemText.setTextColor(tabDescription.getNormalColor());

            }
            else{
                this.itemIcon.setImageResource(tabDescription.getSelectedIconRes());
                if(!tabDescription.getShowTitle())
                    this.itemText.setTextColor(tabDescription.getSelectedColor());
            }
        }
    }

    public void setTabDescription(TabItem tabDescription) {
        this.tabDescription = tabDescription;
        // 如果布局没有被填充的情况下，这里无法渲染，因为视图还没有被初始化
        applyTabDescription(tabDescription);
    }

    public void setBadgeText(String text){
        ensureBadge();
        this.badgeView.setBadgeText(text);
    }

    public void setBadgeNumber(int number){
        ensureBadge();
        this.badgeView.setBadgeNumber(number);
    }

    /**
     * Only affects a badge that already exists; before any badge call this is a no-op rather than
     * creating one.
     */
    public void setBadgeVisible(boolean visible){

        if(this.badgeView != null) {
            this.badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Drops the description so that later setSelected calls skip rendering.
     */
    public void unbindTabDescription(){
        this.tabDescription = null;
    }
}
