/*
 * Sends an HttpRequest as an OkGo POST: upload builds it, executePost applies the inherited
 * configure, which adds file params as multipart when present, and runs it with a StringCallback.
 * Events are relayed to the HttpRequest, including upload progress, and success and error
 * responses are first handed to HttpManager.executeString.
 */
package request;

import app.log.MageLog;
import net.jalvovia.HttpManager;
import app.request.validation.HttpRequest;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

public class UploadSender extends RequestConfigurer{

    private void executePost(PostRequest postRequest, final HttpRequest httpRequest) {
        configure(postRequest,httpRequest);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                httpRequest.onStart();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> fileResultModel) {
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onSuccess(fileResultModel.body());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest.onFinish();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> fileResultModel) {
                super.onError(fileResultModel);
                // Called before the null check, so executeString can receive a null response.
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                if(fileResultModel == null) {
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.getException();
                if (throwable != null) {
                    // Class-name match: a SocketTimeoutException triggers onTimeout, then the
                    // generic -10001 error is still sent.
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    MageLog.info(throwable.getMessage());
                    return;
                }
                // Error without an exception: the status code is reported, then -10000 with the
                // response message.
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onError(-10000, fileResultModel.message());
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                // 回调上传进度
                if(progress == null) {
                    return;
                }
                httpRequest.onProgress(progress.currentSize,progress.totalSize,progress.fraction,progress.speed);
            }
        });
    }

    public static UploadSender instance;

    public UploadSender() {

    }

    /**
     * Creates the shared instance on first call and returns it on later ones.
     */
    public static UploadSender getInstance() {
        if (instance == null) {
            instance = new UploadSender();
        }
        return instance;

    }

    /**
     * The request runs asynchronously through the callback, so this returns before any event
     * fires.
     */
    public void upload(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        PostRequest postRequest = OkGo.post(url);
        executePost(postRequest, httpRequest);
    }
}
