/*
 * Launcher activity that forwards to WelcomeActivity and finishes itself, passing on params from a
 * launching URI when the scheme rules allow it. If it is not the root of its task and was started
 * by a MAIN/LAUNCHER intent, it finishes without starting anything, so a launcher tap returns to
 * the existing task instead of stacking a new welcome screen.
 */
package com.cyvaza.havefun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.log.MageLog;
import app.util.CommonUtils;

import com.cyvaza.havefun.welcome.WelcomeActivity;

/**
 * 启动Activity
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 处理Scheme
     */
    private void handleScheme(Intent startIntent) {

        // 获取Intent
        Uri uri = getIntent().getData();
        // The URI is read from this activity's own intent; the argument only receives the
        // "scheme_params" extra.
        if (uri != null) {

            MageLog.infoWithTag("SplashActivity", "收到Scheme: " + uri.toString());

            // 解析Scheme
            boolean fromScheme = uri.getBooleanQueryParameter("from_scheme", false);

            String schemeParams = uri.getQueryParameter("params");
            MageLog.infoWithTag("SplashActivity", "schemeParams = " + schemeParams);

            String paramType = uri.getQueryParameter("paramType");
            MageLog.infoWithTag("SplashActivity", "paramType = " + paramType);

            //处理跳转
            // from_scheme存在，如果没有paramType，按照json对待,如果有paramType，如果paramType==json，按照json对待
            if (fromScheme) {

                //如果没有传递参数类型
                if (CommonUtils.isBlank(paramType)) {
                    //如果有传递参数，那么需要判读传递下去
                    if (!CommonUtils.isBlank(schemeParams))
                        startIntent.putExtra("scheme_params", schemeParams);
                } else {
                    //如果传递来的是JSON，需向下传递
                    if (paramType.toLowerCase().equals("json")) {

                        // paramType is lower-cased before comparing, so "JSON" and "json" both
                        // forward. For example, ?from_scheme=true&paramType=JSON&params=abc puts
                        // "abc"; any other non-blank type forwards nothing.
                        boolean isExtraParamsValid = !CommonUtils.isBlank(schemeParams);
                        if (isExtraParamsValid) {
                            startIntent.putExtra("scheme_params", schemeParams);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        Intent something = new Intent(MainActivity.this, WelcomeActivity.class);
        // handleScheme must run before startActivity, or the extra would not go with the intent.
        handleScheme(something);
        startActivity(something);
        finish();
    }

}
