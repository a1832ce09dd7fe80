package localapi.handlers;

// Part of the local API server stand-in: photos. GET_AVATAR_URL turns the urlCode an UPLOAD_PHOTO
// answer gave into that upload's url and makes it the caller's avatar (USER_INFO then shows it); the
// avatar joins the user's album (UserCentreApi keeps the album: common photos, PHOTO_OPTION).

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/user/info/get_avatar", this::avatarUrl);
    }

    JSONObject avatarUrl(ApiRequest request) {
        String urlCode = request.param("urlCode", "");
        if (request.store().area("upload").get(urlCode) == null)
            return Envelope.fail(-1, "no such photo");
        String url = request.server.host() + "/files/" + urlCode;
        String uid = LoginApi.currentUid(request);
        if (uid != null) {
            Envelope.put(request.store().user(uid), "avatar", url);
            JSONArray album = request.store().user(uid).optJSONArray("photoAlbums");
            boolean inAlbum = false;
            for (int i = 0; album != null && i < album.length(); i++)
                inAlbum |= urlCode.equals(album.optJSONObject(i).optString("id"));
            if (!inAlbum)
                UserCentreApi.addPhoto(request.store(), uid, urlCode, url);
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "url", url);
        return Envelope.ok(data);
    }
}
