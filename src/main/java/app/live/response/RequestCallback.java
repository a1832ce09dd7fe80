package app.live.response;

/**
 * request执行结束回调
 */
public interface RequestCallback {


    /**
     * 执行结束
     *
     * @param request HttpRequest
     */
    void onFinish(app.request.validation.HttpRequest request);


}
