/*
 * Holds one tool entry in a RecyclerView panel. bind attaches an ItemConfig and the
 * ChatInputActions host, sets the icon, shows a name label only in multi-select mode, and adds a
 * red badge to selected items. Tapping an enabled item clears its badge and selection, removes it
 * from the input panel and may hide the panel; every tap then passes the item to setRequest. bind
 * must run before any tap, because onClick reads the bound item and host.
 */
package com.syvelio.ui.chatkit.holders;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.syvelio.ui.R;

import chat.presenter.ChatInputActions;
import app.chat.config.ItemConfig;

import q.rorbin.badgeview.QBadgeView;

public class ToolsPanelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ItemConfig item;
    public ImageView icon;
    public TextView nameView;
    public ChatInputActions config;
    public QBadgeView badgeView;
    public Context context;

    public ToolsPanelHolder(View v, Context context) {
        super(v);
        this.context = context;
        icon = (ImageView) v.findViewById(R.id.tools_item_image);
        nameView = (TextView) v.findViewById(R.id.tools_item_name);
    }

    public void bind(ItemConfig inputItem, ChatInputActions config) {
        this.item = inputItem;
        this.config = config;

        // 设置监听的view可以获得item对象
        icon.setTag(inputItem);
        // The item becomes the icon's tag and this holder its click listener, so the click handler
        // works from the bound item.
        icon.setOnClickListener(this);

        this.icon.setImageResource(inputItem.getPosition());

        // 如果键盘显示中
        if (config.getKeyboardHelper().isMultiSelect() && !CommonUtils.isBlank(inputItem.getText())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setTextColor(inputItem.getColor());
            nameView.setText(inputItem.getText());
        } else {
            nameView.setVisibility(View.INVISIBLE);
        }

        if (inputItem.isSelected()) {
            // The badge is created once per holder and rebound on each selected bind. For an
            // unselected item an existing badge is hidden without animation, while onClick hides
            // it with animation.
            if (badgeView == null) {
                badgeView = new QBadgeView(context);
            }
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setGravityOffset(3f, 3f, true);
            badgeView.setBadgeBackgroundColor(Color.RED);
            badgeView.bindTarget(icon);
            badgeView.setBadgeNumber(-1);
        } else if (badgeView != null) {
            badgeView.hide(false);
        }
    }


    public void triggerFirstLoad() {
        int keyboardState = config.getKeyboardHelper().getState();
        // The panel is hidden only when the keyboard helper reports state 0; any other state
        // leaves it as it is.
        if (this.config == null || keyboardState != 0)
            return;

        // 隐藏工具面板
        this.config.hideInputPanel();
    }


    //==================
    // 交互响应
    //==================

    @Override
    public void onClick(View v) {
        if (item.isEnabled()) {
            if (badgeView != null) {
                badgeView.hide(true);
            }
            item.setSelected(false);
            config.removeInputPanel(item);
            triggerFirstLoad();
        }
        // setRequest runs for disabled items too, because it sits outside the enabled branch.
        this.config.setRequest(item);
    }

}
