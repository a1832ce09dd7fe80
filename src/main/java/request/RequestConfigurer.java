/*
 * Shared base for the senders: configure copies an HttpRequest's tag, headers, params and file
 * params onto an OkGo request before it is executed. A static helper tests header values for
 * characters outside printable ASCII.
 */
package request;

import app.log.MageLog;
import app.request.validation.HttpRequest;
import app.util.CommonUtils;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.base.BodyRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class RequestConfigurer {

    // 含控制字符(制表符除外)或非ASCII字符时返回true
    public static boolean hasIllegalHeaderChar(String value) {
        // value must be non-null; for example a tab passes, while a newline, DEL or é returns
        // true.
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            boolean flag = (c <= '\u001f' && c != '\t') || c >= '\u007f';
            if (flag) {
                return true;
            }
        }
        return false;
    }
    public void configure(com.lzy.okgo.request.base.Request request, HttpRequest<?> httpRequest) {
        MageLog.infoWithTag("MageRequest",httpRequest.toString());
        if (!CommonUtils.isBlank(httpRequest.getTag())) {
            request.tag(httpRequest.getTag());
        }
        if (httpRequest.getHeaders() != null && httpRequest.getHeaders().size() > 0) {
            // Entries are copied into a fresh HttpHeaders, so the request's own map is not handed
            // to OkGo.
            HttpHeaders headers = new HttpHeaders();
            headers.headersMap.putAll(httpRequest.getHeaders());
            request.headers(headers);
        }
        if (httpRequest.getParams() != null && httpRequest.getParams().size() > 0) {
            // The empty array passes no value for the varargs boolean parameter.
            request.params(httpRequest.getParams(), new boolean[0]);
        }
            // Only body requests such as POST carry files; a file map on a GET is ignored.
            // Multipart is switched on once the map has any key, and keys whose list is null or
            // empty are skipped.
            if ((request instanceof BodyRequest)) {
                BodyRequest bodyRequest = (BodyRequest) request;
                if (httpRequest.getFileParams() != null && httpRequest.getFileParams().size() > 0) {
                    bodyRequest.isMultipart(true);
                    for (Map.Entry<String, ArrayList<File>> fileMap : httpRequest.getFileParams().entrySet()) {
                        ArrayList<File> files = fileMap.getValue();
                        if (files == null || files.size() == 0) {
                            continue;
                        }
                        bodyRequest.addFileParams(fileMap.getKey(), files);
                    }
                }
            }

    }
}
