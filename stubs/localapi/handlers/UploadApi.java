package localapi.handlers;

// Part of the local API server stand-in: uploads. UPLOAD_FILE / UPLOAD_URL / UPLOAD_PHOTO (and the
// browser bridge's /setup/uploadImg) take
// multipart files from a logged-in user and keep them in memory (area "upload": id -> UploadedFile);
// the answer gives each file's url (served back under /files/<id>), urlCode (= id), name and size.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class UploadApi implements ApiHandler {

    private final AtomicLong nextId = new AtomicLong(1);

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/upload/file", this::upload);
        server.route("/hwuser/api/upload/photo", this::upload);
        server.route("/setup/uploadImg", this::upload);
        server.routePrefix("/files/", this::download);
    }

    JSONObject upload(ApiRequest request) {
        String uid = request.uid();
        Map<String, Object> stored = request.store().area("upload");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<ApiRequest.UploadedFile>> part : request.files.entrySet()) {
            for (ApiRequest.UploadedFile file : part.getValue()) {
                String id = String.valueOf(nextId.getAndIncrement());
                stored.put(id, file);
                JSONObject item = new JSONObject();
                Envelope.put(item, "id", id);
                Envelope.put(item, "urlCode", id);
                Envelope.put(item, "url", request.server.host() + "/files/" + id);
                Envelope.put(item, "field", part.getKey());
                Envelope.put(item, "fileName", file.fileName);
                Envelope.put(item, "size", file.bytes.length);
                Envelope.put(item, "uid", uid);
                Envelope.put(item, "type", request.param("type", ""));
                list.put(item);
            }
        }
        if (list.length() == 0)
            return Envelope.fail(-1, "no file");
        JSONObject data = new JSONObject();
        JSONObject first = list.optJSONObject(0);
        for (java.util.Iterator<String> keys = first.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Envelope.put(data, key, first.opt(key));
        }
        Envelope.put(data, "files", list);
        if ("7".equals(request.param("type", ""))) // a common photo: the uploader's album (user centre)
            UserCentreApi.addPhoto(request.store(), uid, first.optString("id"), first.optString("url"));
        if ("5".equals(request.param("type", ""))) // a recorded voice (voice appraisal)
            Envelope.put(data, "extendParams", VoiceApi.appraise(request, uid, first.optString("id"), first.optInt("size")));
        Envelope.put(data, "sid", first.opt("id")); // the chat upload (FileUploader) reads the file's id as "sid"
        return Envelope.ok(data);
    }

    Object download(ApiRequest request) {
        Object file = request.store().area("upload").get(request.path.substring("/files/".length()));
        return file == null ? Envelope.fail(-1, "no such file") : ((ApiRequest.UploadedFile) file).bytes;
    }
}
