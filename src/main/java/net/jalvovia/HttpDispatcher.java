/*
 * Pluggable executor that HttpManager hands requests to, each paired with an OkGo Response of
 * String or File.
 */
package net.jalvovia;

import app.request.validation.HttpRequest;

import java.io.File;

public interface HttpDispatcher {

    void executeString(HttpRequest request, com.lzy.okgo.model.Response<String> callback);

    void executeFile(HttpRequest request, com.lzy.okgo.model.Response<File> callback);

}
