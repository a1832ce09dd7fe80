/*
 * Sets up the tools panel from the tools_bar view when the layout has one, and gives it the image
 * list from the chat settings.
 */
package syvelio.chat.activity;

import chat.builder.ImageListBuilder;
import chat.item.ChatItemStyle;
import app.chat.view.FilePanelView;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.tools.CIM_ToolsPanel;

/**
 * 【Activity】工具面板封装
 */
public abstract class CIM_ChatToolsPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatGalleryPanelActivity<FieldType, ConType>
        implements FilePanelView
{

    // 更多菜单
    public CIM_ToolsPanel toolsPanel;

    /**
     * 初始化工具面板
     */
    private void initToolsPanel()
    {

        // 初始化工具菜单
        toolsPanel = findViewById(R.id.tools_bar);
        // The panel gets this activity as its settings source only when the view exists.
        if (hasToolsPanel())
            toolsPanel.setPanelSettings(this);

    }

    public CIM_ToolsPanel getToolsPanel()
    {
        return toolsPanel;
    }

    public boolean hasToolsPanel()
    {
        return toolsPanel != null;
    }

    public void removeToolsPanel()
    {
        // Only detaches the view; the field is kept, so hasToolsPanel stays true.
        if (getPanelRoot() != null && toolsPanel != null)
            getPanelRoot().removeView(toolsPanel);
    }

    @Override
    public void removeItem(ChatItemStyle item)
    {
        // 条目上的小红点由条目自己清掉（取消选中），面板不另外记录
    }

    @Override
    public ImageListBuilder getPanel()
    {
        // The panel's items come from the image list builder in the chat settings.
        return getChatSettings().getImageListBuilder();
    }

    @Override
    public void initViews()
    {
        super.initViews();
        // Runs after every base initViews, so the panel root and other panels are already bound.
        initToolsPanel();
    }

}
