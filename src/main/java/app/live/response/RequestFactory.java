package app.live.response;

import app.util.CommonUtils;

import live.ui.sdk.LiveUISdk;

/**
 * HttpRequest 工厂类
 * 可以方便的创建 下载，上传，GET或POST 的HttpRequest 对象
 */
public class RequestFactory {

    /**
     * 新建一个直播间下载的HttpRequest
     */
    public static synchronized HttpRequest newDownload() {
        // Every factory method is synchronized on the class. The no-path variants leave the URL
        // unset, so the caller has to set it.
        return createRequest("DOWNLOAD", null);
    }

    /**
     * 新建一个直播间 GET的HttpRequest
     */
    public static synchronized HttpRequest newGet() {
        return createRequest("GET", null);
    }

    /**
     * 新建一个直播间 POST  的HttpRequest
     */
    public static synchronized HttpRequest newPost() {
        return createRequest("POST", null);
    }

    /**
     * 新建一个直播间 上传的HttpRequest
     */
    public static synchronized HttpRequest newUpload() {
        return createRequest("UPLOAD", null);
    }
    //------------------------------------------------------------------------------------------------
    //-----------增加 path属性的重载方法
    //------------------------------------------------------------------------------------------------


    /**
     * 新建一个直播间下载的HttpRequest
     */
    public static synchronized HttpRequest newDownload(String path) {
        return createRequest("DOWNLOAD", path);
    }

    /**
     * 新建一个直播间 GET的HttpRequest
     */
    public static synchronized HttpRequest newGet(String path) {
        return createRequest("GET", path);
    }

    /**
     * 新建一个直播间 POST  的HttpRequest
     */
    public static synchronized HttpRequest newPost(String path) {
        return createRequest("POST", path);
    }

    /**
     * 新建一个直播间 上传的HttpRequest
     */
    public static synchronized HttpRequest newUpload(String path) {
        return createRequest("UPLOAD", path);
    }


    /**
     * 创建 组装一个通用的HttpRequest
     *
     * @param method method  请求Method  key
     * @param path   请求路径
     * @return 返回 HttpRequest 对象
     */
    public static synchronized HttpRequest createRequest(String method, String path) {
        // Common device parameters are not added here; callers must call withCommonParams()
        // themselves.
        HttpRequest request = new HttpRequest();
        request.setMethod(method);                                                 //设置method
        // Every request carries the current user's token as a parameter.
        request.addParam("token", LiveUISdk.getCurrentInstance().getUserManager().getLiveToken());       //传递token

        // A null or blank path leaves the URL unset.
        if (!CommonUtils.isBlank(path)) {                                                                                                   //如果路径不为空  那么设置 路径
            // Only the first character is removed. For example, "/room/info" becomes "room/info",
            // and "//x" becomes "/x".
            if (path.startsWith("/")) {                        //如果以 /开头  则去除
                path = path.replaceFirst("/", "");
            }
            // The path is appended to the live base URL as is, so an absolute URL passed as path
            // would be concatenated as well.
            request.setUrl(LiveUISdk.getCurrentInstance().getClientManager().getHttpHost()
                    + path);                                  //拼接上 直播间 module 的地址
        }
        return request;
    }

}
