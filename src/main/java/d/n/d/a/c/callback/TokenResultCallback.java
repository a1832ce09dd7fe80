package d.n.d.a.c.callback;

import dialogs.LoadingDialog;

/**
 * @describe：请求结果回调接口
 */

public interface TokenResultCallback {

    //成功的回调
    void onSuccess(LoadingDialog dialog);

    //失败的回调
    void onError(String errorMsg);

}
