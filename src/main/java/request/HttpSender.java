/*
 * Implements HttpService on top of OkGo: get and post build the request, apply the shared
 * configure step, and run it with a StringCallback that relays events to the HttpRequest. Download
 * and upload are handed to the FileDownloader and UploadSender singletons. Cancellation goes
 * through OkGo's tag registry, and configure only sets a tag when it is not blank, so untagged
 * requests can only be stopped by cancelAll. Every success and error response is first passed to
 * HttpManager.executeString before the request's own callbacks run.
 */
package request;

import app.log.MageLog;
import net.jalvovia.HttpManager;
import listener.HttpService;
import app.request.validation.HttpRequest;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * 支持url参数配置
 */
public class HttpSender extends RequestConfigurer implements HttpService{

    public static HttpSender instance;

    public HttpSender() {

    }

    /**
     * Lazily created shared sender; later calls return the same object.
     */
    public static HttpSender getInstance() {
        if (instance == null) {
            instance = new HttpSender();
        }
        return instance;
    }

    @Override
    public void download(HttpRequest httpRequest) {
        FileDownloader fileDownloader = FileDownloader.getInstance();
        fileDownloader.download(httpRequest);
    }

    @Override
    public void cancelRequest(HttpRequest httpRequest) {
        // Cancels every request sharing this request's tag, not just this one.
        cancel(httpRequest.getTag());
    }

    @Override
    public void get(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        GetRequest getRequest = OkGo.get(url);
        executeGet(getRequest, httpRequest);
    }

    @Override
    public void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    @Override
    public void cancelAll() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * configure runs first so the tag, headers and params are on the request when execute starts
     * it.
     */
    private void executeGet(GetRequest getRequest, final HttpRequest httpRequest) {
        configure(getRequest,httpRequest);
        getRequest.execute(new StringCallback() {

            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                httpRequest.onStart();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> fileResultModel) {
                // Order is fixed: HttpManager sees the raw response, then the status code, then
                // the body string.
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onSuccess(fileResultModel.body());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest.onFinish();
            }

            // Three outcomes: a null response gives -10002; an exception gives -10001, preceded by
            // onTimeout when the class name contains timeout; otherwise the HTTP code is reported
            // and -10000 carries the response message.
            @Override
            public void onError(com.lzy.okgo.model.Response<String> fileResultModel) {
                super.onError(fileResultModel);
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                if(fileResultModel == null) {
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.getException();
                if (throwable != null) {
                    // For example, java.net.SocketTimeoutException lowercases to a name containing
                    // timeout, while a ConnectException does not, so it gets only the -10001
                    // error.
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    return;
                }
                // Reached only when the error response carries no exception.
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onError(-10000, fileResultModel.message());
            }
        });
    }

    @Override
    public void post(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        PostRequest postRequest = OkGo.post(url);
        executePost(postRequest, httpRequest);
    }

    /**
     * Same callback shape as executeGet; the error path here also logs the exception message
     * through MageLog.
     */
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
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                if(fileResultModel == null) {
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.getException();
                if (throwable != null) {
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    MageLog.info(throwable.getMessage());
                    return;
                }
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onError(-10000, fileResultModel.message());
            }
        });
    }

    @Override
    public void upload(HttpRequest httpRequest) {
        UploadSender uploadSender = UploadSender.getInstance();
        uploadSender.upload(httpRequest);
    }
}
