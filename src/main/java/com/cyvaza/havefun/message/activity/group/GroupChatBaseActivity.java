/*
 * Base of the group chat activities. It requests storage read and write permission and closes the
 * screen if any of them is refused, offers optional root-view and status-bar window settings, and
 * declares the sending, panel and settings methods that subclasses must supply. initViews is an
 * empty hook; the subclasses shown extend it and call super first.
 */
package com.cyvaza.havefun.message.activity.group;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;
import com.cyvaza.havefun.message.R;

import chat.builder.SettingsBase;
import app.chat.view.ActivityProvider;
import permission.model.PermissionRequest;
import app.audio.model.AudioFile;

/**
 * 群模块基类
 */

public abstract class GroupChatBaseActivity extends HWActivityTemplate implements ActivityProvider
{

    /** 需要获取权限*/
    public String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * 对根布局（android:id="@+id/root_view"）设置 setFitsSystemWindows 属性。
     */
    @TargetApi(14)
    public void setRootFitsSystemWindows(boolean enabled)
    {
        // Passing false returns without any change, so this method never clears the flag.
        if (!enabled)
            return;

        // Requires a view with id root_view in the current layout.
        if (Build.VERSION.SDK_INT >= 14)
            findViewById(R.id.root_view).setFitsSystemWindows(true);
    }

    /**
     * 需要则启用沉浸式状态栏
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean enabled)
    {
        if (!enabled)
            return;

        // The status bar becomes translucent only on API 19 and above; on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 申请存储读写权限，被拒绝则关闭页面
     */
    public void requestStoragePermission()
    {
        // When every permission is granted, the request forwards to onPermissionGranted. If any is
        // refused, the activity finishes instead.
        requestPermission(new PermissionRequest(permissions)
        {
            @Override
            public void onAllGranted()
            {
                onPermissionGranted();
            }

            @Override
            public void onDenied(String[] permission)
            {
                finish();
            }
        });
    }

    /**
     * 文件读写权限已被授予
     */
    public abstract void onPermissionGranted();

    /**
     * 初始化视图，子类按需重写
     */
    public void initViews()
    {
    }

    public abstract void hideAllPanels();

    @Override
    public AppCompatActivity getActivity()
    {
        // Lets code that needs an AppCompatActivity reach this screen through ActivityProvider.
        return this;
    }


    // ---------------------------------------------------------------------------------
    //
    //  抽象方法
    //
    // ---------------------------------------------------------------------------------

    public abstract void sendText(String content, long duration);

    public abstract void sendImage(String imagePath, long during);

    public abstract void sendAudio(AudioFile audioFile, long during);

    public abstract SettingsBase getChatKit();
}
