package d.n.d.a.c.callback;

/**
 * @describe：获取验证码回调接口
 */

public interface CodeResultCallback {

    //发送成功的回调
    void onCodeSent();

    //失败的回调
    void onCodeError(String errorMsg);

}
