/*
 * Binds the panel switch container with id panel_root during initViews; the panel activities in
 * this chain add and remove their panels through it.
 */
package syvelio.chat.activity;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * 【Activity】面板相关的封装类
 */
public abstract class CIM_ChatPanelBaseActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_DownloadActivity<FieldType, ConType>
{

    // Panel
    public KPSwitchPanelFrameLayout panelRoot;

    public KPSwitchPanelFrameLayout getPanelRoot()
    {
        return panelRoot;
    }

    @Override
    public void initViews()
    {
        // getPanelRoot returns null until this has run.
        super.initViews();

        // 面板根部局
        panelRoot = findViewById(R.id.panel_root);
    }

}
