package localapi;

// Part of the local API server stand-in: the one place where every API area's handler is registered.
// To add an area, write a class in localapi.handlers implementing ApiHandler and add one line here.

import localapi.handlers.TokenApi;
import localapi.handlers.UploadApi;
import localapi.handlers.UserCentreApi;

public class ApiHandlers {

    static void registerAll(LocalApiServer server) {
        new TokenApi().register(server);
        new UploadApi().register(server);
        new UserCentreApi().register(server);
    }
}
