/*
 * Callback pair: one delivers a JSON result, the other signals completion.
 */
package message.callback;

import org.json.JSONObject;

public interface JsonResultCallback {

    /**
     * 当json返回结果
     */
    void onResult(JSONObject json);

    /**
     * 完成之后的处理方法
     */
    void onDone();
}
