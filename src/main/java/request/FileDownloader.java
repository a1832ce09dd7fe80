/*
 * Downloads a URL to a file through OkGo. download builds a GET; downloadFile creates the target
 * directory, applies the inherited configure step and runs it with a FileCallback that writes to
 * the request's directory and file name. Events are relayed to the HttpRequest, and both success
 * and error first pass the raw response to HttpManager.executeFile.
 */
package request;

import app.log.MageLog;
import net.jalvovia.HttpManager;
import app.request.validation.HttpRequest;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class FileDownloader extends RequestConfigurer{

    public static FileDownloader instance;

    public FileDownloader() {

    }

    /**
     * Creates the shared instance on first call; later calls return the same object unless the
     * public field is reassigned.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(final HttpRequest httpRequest) {
        String url = httpRequest.getUrl();
        GetRequest getRequest = com.lzy.okgo.OkGo.get(url);
        downloadFile(getRequest, httpRequest);

    }

    /**
     * 下载文件
     */
    private void downloadFile(GetRequest getRequest, final HttpRequest httpRequest) {
        String destFileDir = httpRequest.getDestFileDir();
        String destFileName = httpRequest.getDestFileName();
        File file = new File(destFileDir);
        // Directories, including missing parents, are made before execute since the callback
        // writes the file into destFileDir.
        if(!file.exists()) {
            file.mkdirs();
        }
        configure(getRequest,httpRequest);
        getRequest.execute(new com.lzy.okgo.callback.FileCallback(destFileDir, destFileName) {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                httpRequest.onStart();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // 回调下载进度
                if(progress == null) {
                    return;
                }
                // Arguments go out as current size, total size, fraction, speed, in that order.
                httpRequest.onProgress(progress.currentSize,progress.totalSize,progress.fraction,progress.speed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest.onFinish();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> fileResultModel) {
                super.onError(fileResultModel);
                // Runs before the null check, so executeFile also receives a null response.
                HttpManager.getInstance().executeFile(httpRequest,fileResultModel);
                if(fileResultModel == null) {
                    httpRequest.onError(-10002, "请求出错了!");
                    return;
                }
                Throwable throwable = fileResultModel.getException();
                if (throwable != null) {
                    // Matches on the exception class name: java.net.SocketTimeoutException
                    // lowercases to a name containing timeout, so onTimeout fires and
                    // onError(-10001) still follows.
                    if (throwable.getClass().getName().toLowerCase().contains("timeout")){
                        httpRequest.onTimeout();
                    }
                    httpRequest.onError(-10001, "网络错误!");
                    MageLog.info(throwable.getMessage());
                    return;
                }
                // No exception means an error without a thrown cause; the status code is reported,
                // then -10000 with the response message.
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onError(-10000, fileResultModel.message());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> fileResultModel) {
                // No super call here; the downloaded File from the body goes to onFileSuccess
                // after the status code.
                HttpManager.getInstance().executeFile(httpRequest,fileResultModel);
                httpRequest.onResponseCode(fileResultModel.code());
                httpRequest.onFileSuccess(fileResultModel.body());
            }
        });
    }

}
