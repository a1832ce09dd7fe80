package app.live.jump;

import org.json.JSONObject;

/**
 * Both callbacks get the same go, link and basicData. Only onJumpIntercept returns a result.
 */
public interface JumpListener
{
    /**
     * 触发跳转。
     *
     * @param go        go字段。
     * @param link      link字段。
     * @param basicData 跳转数据。
     */
    void onJump(String go, String link, JSONObject basicData);

    /**
     * 触发拦截跳转。
     *
     * @param go        go字段。
     * @param link      link字段。
     * @param basicData 跳转数据。
     */
    boolean onJumpIntercept(String go, String link, JSONObject basicData);
}
