package d.n.d.a.c.callback;

/**
 * @describe：通用结果回调
 */
public interface SimpleResultCallback {

    //成功的回调
    void onSuccess();

    //失败的回调
    void onError(String errorMsg);

}
