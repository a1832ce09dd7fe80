package localapi.handlers;

// Part of the local API server stand-in: analytics reports.
// HwSpmReporter sends each event as GET /analytics/?<URL-safe Base64 of the report JSON>
// through ABReportService; the decoded reports are kept in arrival order in area "analytics" under
// "events". A query that is no such report is refused.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class ReportApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.routePrefix("/analytics/", this::report);
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> events(LocalApiServer server) {
        Map<String, Object> area = server.store().area("analytics");
        synchronized (area) {
            return (List<JSONObject>) area.computeIfAbsent("events", key -> new ArrayList<JSONObject>());
        }
    }

    JSONObject report(ApiRequest request) {
        JSONObject report;
        try {
            // the whole query is the report; its "=" padding, if any, ends the parameter name
            String query = request.params.keySet().iterator().next();
            report = new JSONObject(new String(Base64.getUrlDecoder().decode(query), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return Envelope.fail(-1, "not a report");
        }
        List<JSONObject> events = events(request.server);
        synchronized (events) {
            events.add(report);
        }
        return Envelope.ok(null);
    }
}
