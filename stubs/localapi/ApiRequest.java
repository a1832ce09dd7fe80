/*
 * The constructor parses the query first and then the body, so a body field with the same name
 * replaces the query value. The Content-Type alone picks the body parser; with any other type, or
 * none, the fields stay only in the raw body bytes. param with a default and intParam fall back on
 * a missing or empty value, and intParam also on a non-number. files gives an empty list for an
 * unknown name, and uid looks the token param up in the store the server holds.
 */
package localapi;

// Part of the local API server stand-in: one request as the app sends it. Query string, form fields
// (application/x-www-form-urlencoded) and multipart fields are merged into params; multipart files
// are kept in files.

import com.sun.net.httpserver.Headers;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiRequest {

    /** Thrown by a route to answer with an envelope, e.g. a token error. */
    public static class ApiError extends RuntimeException {
        public final JSONObject envelope;

        public ApiError(JSONObject envelope) {
            super(envelope.toString());
            this.envelope = envelope;
        }
    }

    public static class UploadedFile {
        public final String fileName;
        public final byte[] bytes;

        UploadedFile(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final LocalApiServer server;
    public final String method;
    public final String path;
    public final Headers headers;
    public final byte[] body;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<UploadedFile>> files = new LinkedHashMap<>();

    ApiRequest(LocalApiServer server, String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseUrlEncoded(rawQuery);
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    public ApiStore store() {
        return server.store();
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public List<UploadedFile> files(String name) {
        List<UploadedFile> list = files.get(name);
        return list == null ? new ArrayList<UploadedFile>() : list;
    }

    /**
     * The uid owning the short token in param "token". An unknown or expired token answers the
     * request with the short-token-expired envelope (retcode -1, err 100), which makes the app refresh.
     */
    public String uid() {
        String uid = store().uidForShortToken(param("token"));
        if (uid == null)
            throw new ApiError(Envelope.tokenError(100, "short token expired"));
        return uid;
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private void parseMultipart(String boundary) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(partHeaders, "name");
            String fileName = headerValue(partHeaders, "filename");
            if (name != null) {
                if (fileName != null) {
                    if (!files.containsKey(name)) files.put(name, new ArrayList<UploadedFile>());
                    files.get(name).add(new UploadedFile(fileName, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) marker = ";" + key + "=\"";
        i = headers.indexOf(marker);
        if (i < 0) return null;
        int start = i + marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
