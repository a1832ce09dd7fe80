package app.report.listener;

import org.json.JSONObject;

/**
 * [监听器] 返回结果有两种：响应结果不为空，和为空
 */
public interface JsonResponseCallback {
    /** 有响应结果 */
    void onResponse(JSONObject response);
    /** 返回结果为空 */
    void onEmpty();
}
