package localapi.handlers;

// Part of the local API server stand-in (room dialogs): a report filed from the room's user
// card (hwuser/api/report/report). The reasons list is UserCentreApi's hwuser/api/report/data.

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

public class RoomReportApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/report/report", this::report);
    }

    /**
     * Keeps the report (reported user, reason, room, reporter's role) with the other reports of the
     * "report" area; answers isModified 1 once it is kept. A report without a user or a reason, or
     * of oneself, is refused.
     */
    @SuppressWarnings("unchecked")
    JSONObject report(ApiRequest r) {
        String uid = r.uid();
        String target = r.param("report_id", "");
        if (target.isEmpty() || r.param("reason_id", "").isEmpty()) return Envelope.fail(-1, "请选择举报理由");
        if (target.equals(uid)) return Envelope.fail(-1, "不能举报自己");
        JSONObject entry = new JSONObject(r.params);
        Envelope.put(entry, "from", uid);
        Envelope.put(entry, "path", r.path);
        Map<String, Object> data = r.store().area("report");
        synchronized (data) {
            List<JSONObject> list = (List<JSONObject>) data.get("records");
            if (list == null) data.put("records", list = new ArrayList<>());
            list.add(entry);
        }
        return Envelope.ok(Envelope.put(new JSONObject(), "isModified", 1));
    }

    /** The reports kept so far, in arrival order. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> reports(localapi.ApiStore store) {
        Object list = store.area("report").get("records");
        return list == null ? new ArrayList<>() : (List<JSONObject>) list;
    }
}
