package request;

import app.log.MageLog;
import net.jalvovia.HttpManager;
import listener.HttpService;
import app.request.validation.HttpRequest;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import d.o.a.d.e_2;

/**
 * 支持url参数配置
 */
public class HttpSender extends RequestConfigurer implements HttpService{

    /**
     * Created lazily on first getInstance call and reused afterwards.
     */
    public static HttpSender instance;

    public HttpSender() {

    }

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
        cancel(httpRequest.getTag());
    }

    @Override
    public void get(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        GetRequest getRequest = d.o.a.a_2.b(url);
        executeGet(getRequest, httpRequest);
    }

    @Override
    public void cancel(String tag) {
        d.o.a.a_2.k().a((Object) tag);
    }

    @Override
    public void cancelAll() {
        d.o.a.a_2.k().a();
    }

    /**
     * Callback order: onStart, then executeString, then onResponse, then onSuccess or onError,
     * with onFinish from its own callback.
     */
    private void executeGet(GetRequest getRequest, final HttpRequest httpRequest) {
        configure(getRequest,httpRequest);
        getRequest.a(new e_2() {

            @Override
            public void a(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.a(request);
                httpRequest.onStart();
            }

            @Override
            public void b(d.o.a.i.b_2<String> fileResultModel) {
                // executeString sees the result before the HttpRequest does.
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                httpRequest.onResponse(fileResultModel.b());
                httpRequest.onSuccess(fileResultModel.a());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest.onFinish();
            }

            @Override
            public void a(d.o.a.i.b_2<String> fileResultModel) {
                super.a(fileResultModel);
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                // A null result is reported as -10002, after executeString has already received
                // it.
                if(fileResultModel == null) {
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.c();
                if (throwable != null) {
                    // A timeout is detected only by the throwable's class name; onTimeout fires
                    // and onError(-10001) still follows it. The throwable message is not logged on
                    // this path.
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    return;
                }
                // With no throwable, onResponse comes first and the failure is reported as -10000
                // with the string the result supplies.
                httpRequest.onResponse(fileResultModel.b());
                httpRequest.onError(-10000, fileResultModel.i());
            }
        });
    }

    @Override
    public void post(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        PostRequest postRequest = d.o.a.a_2.f(url);
        executePost(postRequest, httpRequest);
    }

    /**
     * Same callback order as executeGet; only the request type differs.
     */
    private void executePost(PostRequest postRequest, final HttpRequest httpRequest) {
        configure(postRequest,httpRequest);
        postRequest.a(new e_2() {

            @Override
            public void a(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.a(request);
                httpRequest.onStart();
            }

            @Override
            public void b(d.o.a.i.b_2<String> fileResultModel) {
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                httpRequest.onResponse(fileResultModel.b());
                httpRequest.onSuccess(fileResultModel.a());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest.onFinish();
            }

            @Override
            public void a(d.o.a.i.b_2<String> fileResultModel) {
                super.a(fileResultModel);
                HttpManager.getInstance().executeString(httpRequest,fileResultModel);
                if(fileResultModel == null) {
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.c();
                if (throwable != null) {
                    // A timeout is detected only by the throwable's class name; onTimeout fires,
                    // then onError(-10001), then the message is logged.
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    MageLog.info(throwable.getMessage());
                    return;
                }
                httpRequest.onResponse(fileResultModel.b());
                httpRequest.onError(-10000, fileResultModel.i());
            }
        });
    }

    @Override
    public void upload(HttpRequest httpRequest) {
        UploadSender uploadSender = UploadSender.getInstance();
        uploadSender.upload(httpRequest);
    }
}
