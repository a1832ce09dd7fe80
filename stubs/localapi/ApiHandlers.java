package localapi;

// Part of the local API server stand-in: the one place where every API area's handler is registered.
// To add an area, write a class in localapi.handlers implementing ApiHandler and add one line here.

import localapi.handlers.ChatApi;
import localapi.handlers.TokenApi;
import localapi.handlers.UploadApi;
import localapi.handlers.MediaApi;
import localapi.handlers.UserCentreApi;
import localapi.handlers.WebApi;
import localapi.handlers.RoomApi;
import localapi.handlers.GiftApi;
import localapi.handlers.HomeApi;
import localapi.handlers.LoginApi;
import localapi.handlers.PayApi;
import localapi.handlers.VoiceApi;
import localapi.handlers.ReportApi;

public class ApiHandlers {

    static void registerAll(LocalApiServer server) {
        new TokenApi().register(server);
        new UploadApi().register(server);
        new MediaApi().register(server);
        new WebApi().register(server);
        new RoomApi().register(server);
        new GiftApi().register(server);
        new HomeApi().register(server);
        new LoginApi().register(server);
        new ChatApi().register(server);
        new PayApi().register(server);
        new UserCentreApi().register(server);
        new VoiceApi().register(server);
        new ReportApi().register(server);
        new localapi.handlers.RankApi().register(server);
        new localapi.handlers.RoomReportApi().register(server);
        new localapi.handlers.StarlightApi().register(server);
        new localapi.handlers.AdvertApi().register(server);
    }
}
