/*
 * Tool panel model that adds nothing to ToolsBar; ToolsBarPanel reads its items.
 */
package chat.toolsbar.model;

import app.chat.ui.toolsbar.ToolsBar;

/**
 * 功能面板的Model
 */

public class ToolsBarModel extends ToolsBar
{
    public ToolsBarModel()
    {
        super();
    }
}
