/*
 * Copies the query parameters of one Uri into a KeyValueCallback or an Intent's extras, always as
 * strings. Both methods skip names that CommonUtils.isBlank rejects and store blank values as
 * empty strings.
 */
package app.batch.source;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.callback.IntentHandler;
import app.callback.KeyValueCallback;
import app.log.MageLog;
import app.util.CommonUtils;

import java.util.Set;

public class UriBatch implements IntentHandler {

    public static final String LOG_TAG = "UriBatch";

    public Uri uri;

    public UriBatch(@NonNull String uriStr) {
        this.uri = Uri.parse(uriStr);
    }

    public UriBatch(@NonNull Uri uri) {
        this.uri = uri;
    }

    @Override
    public void setCallback(KeyValueCallback d) {
        if (uri == null) {
            MageLog.error("UriBatch.mappingToDataFactory(): uri 为空，无法进行数据转换，请检测构造函数传入数据的正确性!");
            return;
        }
        // Android's Uri throws UnsupportedOperationException here for an opaque, non-hierarchical
        // URI, so callers need a hierarchical one.
        Set<String> parameterNames = uri.getQueryParameterNames();
        if ((parameterNames == null) || (parameterNames.size() == 0)) {
            return;
        }
        //循环遍历参数
        for (String name : parameterNames) {
            if (CommonUtils.isBlank(name)) {
                continue; //防止非法空字符等
            }
            String value = uri.getQueryParameter(name);
            if (CommonUtils.isBlank(value)) {
                value = "";
            }
            d.putValue(name, value);
        }
    }

    @Override
    public void handleIntent(Intent i) {
        if (uri == null) {
            MageLog.error("UriBatch.mappingToIntent(): uri 为空，无法进行数据转换，请检测构造函数传入数据的正确性!");
            return;
        }
        Set<String> parameterNames = uri.getQueryParameterNames();
        if ((parameterNames == null) || (parameterNames.size() == 0)) {
            return;
        }
        //循环遍历参数
        for (String name : parameterNames) {
            if (CommonUtils.isBlank(name)) {
                continue; //防止非法空字符等
            }
            String value = uri.getQueryParameter(name);
            if (CommonUtils.isBlank(value)) {
                value = "";
            }
            // Because values stay strings, a reader must use getStringExtra even for
            // numeric-looking parameters.
            i.putExtra(name, value);
        }
    }
}
