package request;

import app.log.MageLog;
import net.jalvovia.HttpManager;
import app.request.validation.HttpRequest;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

/**
 * Saves a GET response into the HttpRequest's destination directory and reports start, progress,
 * finish and result to it.
 */
public class FileDownloader extends RequestConfigurer{

    public static FileDownloader instance;

    public FileDownloader() {

    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        GetRequest getRequest = d.o.a.a_2.b(url);
        downloadFile(getRequest, httpRequest);

    }

    /**
     * 下载文件
     */
    private void downloadFile(GetRequest getRequest, final HttpRequest httpRequest) {
        String destFileDir = httpRequest.getDestFileDir();
        String destFileName = httpRequest.getDestFileName();
        File file = new File(destFileDir);
        // The directory and any missing parents are created before the request is configured and
        // started.
        if(!file.exists()) {
            file.mkdirs();
        }
        configure(getRequest,httpRequest);
        getRequest.a(new d.o.a.d.d_2(destFileDir, destFileName) {
            @Override
            public void a(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                super.a(request);
                httpRequest.onStart();
            }

            @Override
            public void b(Progress progress) {
                super.b(progress);
                // 回调下载进度
                if(progress == null) {
                    return;
                }
                httpRequest.onProgress(progress.h,progress.g,progress.f,progress.i);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest.onFinish();
            }

            @Override
            public void a(d.o.a.i.b_2<File> fileResultModel) {
                super.a(fileResultModel);
                // executeFile runs before any listener callback, even when the result is null.
                HttpManager.getInstance().executeFile(httpRequest,fileResultModel);
                if(fileResultModel == null) {
                    // A null result is reported as -10002.
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.c();
                if (throwable != null) {
                    // A timeout is detected only by the throwable's class name; onTimeout fires
                    // and onError(-10001) still follows it.
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    MageLog.info(throwable.getMessage());
                    return;
                }
                // With no throwable, onResponse comes first and the failure is reported as -10000
                // with the string the result supplies.
                httpRequest.onResponse(fileResultModel.b());
                httpRequest.onError(-10000, fileResultModel.i());
            }

            @Override
            public void b(d.o.a.i.b_2<File> fileResultModel) {
                HttpManager.getInstance().executeFile(httpRequest,fileResultModel);
                httpRequest.onResponse(fileResultModel.b());
                httpRequest.onFileSuccess(fileResultModel.a());
            }
        });
    }

}
