/*
 * Adds the tools panel to the chat activity chain. initViews runs the superclass setup first, then
 * finds the tools panel in the layout and, if it is there, passes this activity to it as its
 * settings.
 */
package com.cyvaza.havefun.message.activity.group;

import app.chat.view.FilePanelView;
import chat.builder.ImageListBuilder;

import chat.item.ChatItemStyle;

import syvelio.chat.panel.tools.CIM_ToolsPanel;

import com.cyvaza.havefun.message.R;

public abstract class GroupChatToolsActivity extends GroupChatAudioRecordActivity implements FilePanelView {

    public CIM_ToolsPanel toolsPanel;


    public void initToolsPanel() {
        toolsPanel = (CIM_ToolsPanel) findViewById(R.id.tools_bar);
        // The layout may lack the tools view; then toolsPanel stays null and hasToolsPanel returns
        // false.
        if (hasToolsPanel())
            toolsPanel.setPanelSettings(this);
    }


    public CIM_ToolsPanel getToolsPanel() {
        return toolsPanel;
    }

    public boolean hasToolsPanel() {
        return toolsPanel != null;
    }

    /**
     * 从面板容器中移除工具面板
     */
    public void removeToolsPanel() {
        if (getPanelRoot() != null && toolsPanel != null) {
            getPanelRoot().removeView(toolsPanel);
        }
    }

    @Override
    public void removeItem(ChatItemStyle chatItem) {

    }

    @Override
    public ImageListBuilder getPanel() {
        // The file panel reads its image list builder from the shared chat kit.
        return getChatKit().getImageListBuilder();
    }

    @Override
    public void initViews() {
        super.initViews();

        // 初始化工具条
        initToolsPanel();
    }

}
