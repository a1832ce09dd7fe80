package d.n.d.api;

/**
 * @describe：接口配置
 */

public class ApiConfig {

    //接口根链接
    public static final String baseUrl = "https://api.253.com/";
    //AppId
    public static final String appId = "YOUR_APP_ID";
    //appSecret
    public static final String appSecret = "YOUR_APP_SECRET";

}
