package localapi;

// Part of the local API server stand-in: one area of the API (user, relation, room, chat, upload ...).
// register() adds the area's paths with server.route(path, route); paths are those of
// app.net.request.ApiUrls without the host.
public interface ApiHandler {

    void register(LocalApiServer server);
}
