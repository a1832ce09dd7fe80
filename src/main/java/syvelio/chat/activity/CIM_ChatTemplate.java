/*
 * Adds the navigation banner, back-key handling for open panels, and window options (fit system
 * windows, translucent status bar) on top of the tools panel layer.
 */
package syvelio.chat.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.log.MageLog;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * 【Activity】聊天主类，作用是提供聊天功能所需的基础功能
 */
public abstract class CIM_ChatTemplate<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatToolsPanelActivity<FieldType, ConType>
{

    // 导览栏
    public FrameLayout navigationBanner;

    /**
     * 设置是否忽略系统的风格
     */
    @TargetApi(14)
    public void fitSystemWindows(boolean fit)
    {
        // false does nothing; it does not undo an earlier true.
        if (!fit) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Needs root_view in the layout.
            final View mChildView = findViewById(R.id.root_view);
            mChildView.setFitsSystemWindows(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // 返回键，取消全部Panel
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && getPanelRoot().getVisibility() == View.VISIBLE)
        {

            // A released back key first closes the visible panels and is consumed; only when no
            // panel shows does it reach the default handling.
            hidePanels();

            MageLog.info("dispatchKeyEvent ACTION = " + event.getKeyCode());

            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置半透明状态栏
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on)
    {
        // Like fitSystemWindows, false leaves the window flags unchanged.
        if (!on) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 装配Banner
     */
    public abstract void setupBanner(FrameLayout navigationBanner);

    @Override
    public void initViews()
    {
        super.initViews();

        // 初始化导览栏
        navigationBanner = findViewById(R.id.custom_navigation_banner);
        // The subclass gets the banner container, which is null if the layout lacks
        // custom_navigation_banner.
        setupBanner(navigationBanner);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

}
