package localapi.handlers;

// Part of the local API server stand-in: the web pages ApiUrls names under /web/ (agreements,
// policies, help and rule pages) as small HTML pages titled after the page name.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.LocalApiServer;

public class WebApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.routePrefix("/web/", this::page);
    }

    String page(ApiRequest request) {
        String name = request.path.substring("/web/".length()).replace(".html", "").replace('_', ' ');
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1></body></html>";
    }
}
