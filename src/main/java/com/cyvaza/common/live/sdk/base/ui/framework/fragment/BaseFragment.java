package com.cyvaza.common.live.sdk.base.ui.framework.fragment;

import android.content.Context;
import android.content.Intent;

import permission.model.PermissionRequest;
import syvelio.framework.fragment.MageFragment;

/**
 * Base fragment of the live SDK screens: global broadcasts by action name, a permission request
 * through the framework's permission host, and the host activity as context.
 */
public abstract class BaseFragment extends MageFragment {

    /**
     * 注册需要监听的全局广播，收到后交给 onReceiveBroadcast
     */
    public void registerBroadcastActions(String... actions) {
        handlePermissions(actions);
    }

    @Override
    public void handleIntent(String action, Intent intent) {
        super.handleIntent(action, intent);
        onReceiveBroadcast(action, intent);
    }

    /**
     * 收到注册的广播
     */
    public void onReceiveBroadcast(String action, Intent intent) {
    }

    /**
     * 申请权限
     */
    public void checkPermission(PermissionRequest request) {
        setRequest(request);
    }

    /**
     * 宿主 Activity
     */
    public Context getHostContext() {
        return getActivity();
    }
}
