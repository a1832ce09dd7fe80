/*
 * Entry points for GET, POST, upload and download of an HttpRequest, plus cancellation of all
 * requests, one request, or a tag.
 */
package listener;

import app.request.validation.HttpRequest;

public interface HttpService {

    void get(HttpRequest httpRequest);//get请求

    void post(HttpRequest httpRequest);//post请求

    void upload(HttpRequest httpRequest);//上传文件

    void download(HttpRequest httpRequest);//下载文件

    void cancelAll();//取消所有任务

    void cancelRequest(HttpRequest httpRequest);//取消某个请求

    void cancel(String tag);//按tag取消请求
}
