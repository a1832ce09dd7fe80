/*
 * Test helper that sends a form POST to the local API server and parses the whole response body as
 * a JSON object.
 */
package com.cyvaza.havefun.message.activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import localapi.LocalApiServer;

import org.json.JSONObject;

/** Test helper: a form POST to the local server, as another user's client would send it. */
class ChatApiCalls {

    static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form holds name/value pairs at even/odd indexes and must have even length; only values
        // are URL-encoded, so post(p, "token", "t", "size", "20") sends token=t&size=20.
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) new URL(LocalApiServer.get().host() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // For an error HTTP status, getInputStream throws an IOException, so a failed request
        // reaches the caller as an exception rather than as JSON.
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
