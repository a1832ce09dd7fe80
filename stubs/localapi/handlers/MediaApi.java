package localapi.handlers;

// Part of the local API server stand-in: photos. GET_AVATAR_URL turns the urlCode an UPLOAD_PHOTO
// answer gave into that upload's url and makes it the caller's avatar (USER_INFO then shows it); an
// avatar and every common photo (UPLOAD_PHOTO type 7) join the user's album (USER_INFO field
// photoAlbums: id, uid, photo, indexPhoto 1 = the avatar). PHOTO_OPTION (option 4 set as avatar,
// 3 delete, photoIds) acts on the caller's album photos.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class MediaApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/user/info/get_avatar", this::avatarUrl);
        server.route("/hwuser/api/user/photo/option", this::photoOption);
    }

    JSONObject avatarUrl(ApiRequest request) {
        String urlCode = request.param("urlCode", "");
        if (request.store().area("upload").get(urlCode) == null)
            return Envelope.fail(-1, "no such photo");
        String url = request.server.host() + "/files/" + urlCode;
        String uid = LoginApi.currentUid(request);
        if (uid != null) {
            Envelope.put(request.store().user(uid), "avatar", url);
            setAvatar(album(request, uid), addToAlbum(request, uid, urlCode).optString("id"));
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "url", url);
        return Envelope.ok(data);
    }

    /** Called by UploadApi for a common photo (type 7): it joins the uploader's album. */
    static JSONObject addToAlbum(ApiRequest request, String uid, String fileId) {
        JSONArray album = album(request, uid);
        for (int i = 0; i < album.length(); i++)
            if (album.optJSONObject(i).optString("id").equals(fileId))
                return album.optJSONObject(i);
        JSONObject photo = new JSONObject();
        Envelope.put(photo, "id", fileId);
        Envelope.put(photo, "uid", uid);
        Envelope.put(photo, "photo", request.server.host() + "/files/" + fileId);
        Envelope.put(photo, "indexPhoto", 0);
        Envelope.put(photo, "groupPhoto", 0);
        album.put(photo);
        return photo;
    }

    JSONObject photoOption(ApiRequest request) {
        String uid = request.uid();
        JSONArray album = album(request, uid);
        List<String> ids = Arrays.asList(request.param("photoIds", "").split(","));
        String option = request.param("option", "");
        if ("4".equals(option)) {
            JSONObject photo = setAvatar(album, ids.get(0));
            if (photo == null)
                return Envelope.fail(-1, "no such photo");
            Envelope.put(request.store().user(uid), "avatar", photo.optString("photo"));
        } else if ("3".equals(option)) {
            for (int i = album.length() - 1; i >= 0; i--)
                if (ids.contains(album.optJSONObject(i).optString("id")))
                    album.remove(i);
        } else {
            return Envelope.fail(-1, "unknown option");
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "photoAlbums", album);
        return Envelope.ok(data);
    }

    /** Marks the photo with id as the album's avatar photo; null when the album has no such photo. */
    private static JSONObject setAvatar(JSONArray album, String id) {
        JSONObject avatar = null;
        for (int i = 0; i < album.length(); i++) {
            JSONObject photo = album.optJSONObject(i);
            boolean match = photo.optString("id").equals(id);
            Envelope.put(photo, "indexPhoto", match ? 1 : 0);
            if (match) avatar = photo;
        }
        return avatar;
    }

    private static JSONArray album(ApiRequest request, String uid) {
        JSONObject user = request.store().user(uid);
        synchronized (user) {
            JSONArray album = user.optJSONArray("photoAlbums");
            if (album == null) {
                album = new JSONArray();
                Envelope.put(user, "photoAlbums", album);
            }
            return album;
        }
    }
}
