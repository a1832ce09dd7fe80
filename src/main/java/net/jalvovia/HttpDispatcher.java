package net.jalvovia;

import app.request.validation.HttpRequest;

import java.io.File;

/**
 * HttpManager forwards both calls here. When none is set, calls are dropped.
 */
public interface HttpDispatcher {

    void executeString(HttpRequest request, d.o.a.i.b_2<String> callback);

    void executeFile(HttpRequest request, d.o.a.i.b_2<File> callback);

}
