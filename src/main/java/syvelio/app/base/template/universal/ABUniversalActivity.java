/*
 * Turns the hooks of ABActivity into named template methods for page subclasses. JSON links
 * reaching handleJson go to handleJsonLink, intents delivered through handleIntent go to
 * onBroadcastReceived after the base handling, and onFinishCleanup ends in releaseResources. The
 * other methods pass straight through to base-class helpers for local broadcasts, permission
 * requests, the loading dialog and page info, apart from the status bar methods, which edit window
 * flags directly.
 */
package syvelio.app.base.template.universal;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import permission.model.PermissionRequest;

import syvelio.app.base.activities.ABActivity;
import syvelio.mage.pages.beans.Page;

import org.json.JSONObject;

/**
 * 通用页面模板：各类页面模板 (ABT*) 和业务页面的基类
 * <p/>
 * a.把 ABActivity 的 JSON 跳转交给 handleJsonLink
 * b.应用内 (Local) 广播的注册与接收：registerBroadcastActions / onBroadcastReceived
 * c.权限请求、加载框、状态栏等常用功能
 */
public abstract class ABUniversalActivity extends ABActivity
{
    // --------------------------------
    // JSON 跳转

    @Override
    public void handleJson(JSONObject handle)
    {
        // The JSON object is handed on unchanged, so subclasses override handleJsonLink rather
        // than handleJson.
        handleJsonLink(handle);
    }

    /**
     * 处理 JSON 跳转 (通知点击等)
     */
    public void handleJsonLink(JSONObject jsonLink)
    {
    }

    /**
     * 页面请求参数
     */
    public void handleRequestParams(JSONObject requestParams)
    {
    }

    // --------------------------------
    // 应用内广播

    /**
     * 注册应用内 (LocalBroadcastManager) 广播，收到后回调 onBroadcastReceived
     */
    public void registerBroadcastActions(String... actions)
    {
        // Both register methods use the same base call; intents for these actions then arrive
        // through handleIntent below.
        registerLocalReceiver(actions);
    }

    public void registerBroadcastAction(String action)
    {
        registerLocalReceiver(action);
    }

    @Override
    public void handleIntent(String action, Intent i)
    {
        super.handleIntent(action, i);
        // Runs after super, so the base class handles the intent before the subclass hook sees it.
        onBroadcastReceived(action, i);
    }

    /**
     * 收到注册过的广播
     */
    public void onBroadcastReceived(String action, Intent data)
    {
    }

    /**
     * 发送应用内广播
     */
    public void postBroadcast(Intent intent)
    {
        sendLocalBroadcast(intent);
    }

    // --------------------------------
    // 权限

    public void requestPermission(@NonNull PermissionRequest request)
    {
        setRequest(request);
    }

    // --------------------------------
    // 加载框

    public void showLoading()
    {
        showLoadingDialog();
    }

    public void dismissLoading()
    {
        dismissLoadingDialog();
    }

    // --------------------------------
    // 状态栏

    /**
     * 沉浸模式：内容延伸到状态栏下面，状态栏透明
     */
    public void setImmersiveMode(boolean immersive)
    {
        View decor = getWindow().getDecorView();
        if (immersive)
        {
            // OR adds the two layout flags and keeps all others: LAYOUT_FULLSCREEN lets content
            // draw under the status bar, LAYOUT_STABLE keeps the insets steady.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        else
        {
            // Clears only those two flags; the status bar color is not reset and stays transparent
            // until setStatusBarColor is called.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
    }

    public void setStatusBarColor(int color)
    {
        getWindow().setStatusBarColor(color);
    }

    /**
     * 状态栏文字颜色：0 为浅色文字，其他为深色文字
     */
    public void setStatusBarMode(int mode)
    {
        View decor = getWindow().getDecorView();
        // Any value other than 0 sets LIGHT_STATUS_BAR, so both 1 and -1 give dark text.
        if (mode == 0)
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        else
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // --------------------------------
    // 页面信息与清理

    public boolean isRestored()
    {
        return isStateRestored();
    }

    public Page getPageInfo()
    {
        return getPage();
    }

    @Override
    public void onFinishCleanup()
    {
        super.onFinishCleanup();
        // Base cleanup runs first, then the subclass releases its resources.
        releaseResources();
    }

    /**
     * 页面结束后释放资源
     */
    public void releaseResources()
    {
    }
}
