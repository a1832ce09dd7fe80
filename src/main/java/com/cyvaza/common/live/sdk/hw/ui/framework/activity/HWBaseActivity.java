package com.cyvaza.common.live.sdk.hw.ui.framework.activity;

import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity;

import org.json.JSONObject;

/**
 * Base activity of the hw live screens (rank pages): the live SDK base activity, whose links a
 * notice's JSON is handed to.
 */
public abstract class HWBaseActivity extends BaseActivity {

    @Override
    public void handleJson(JSONObject handle) {
        handleJsonLink(handle);
    }
}
