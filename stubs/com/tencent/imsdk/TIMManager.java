/*
 * Every request goes through call: one worker thread POSTs the form and posts the parsed reply to
 * the main looper, so replies arrive in the order the calls were made. Login stores the identifier
 * and the server's seq, then starts a single poll thread that asks for messages after lastSeq and
 * raises lastSeq as deliver parses them. stopPolling clears poller before interrupting it, and the
 * loop runs only while its own thread is the current poller, so an old poll thread stops even if
 * it misses the interrupt.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Tencent IM SDK v4 (not served). Carries messages through the app's local server
 * (its /tim/* endpoints): login, groups, send, and a poll of the user's inbox while logged in.
 * The server address is the system property "havefun.host" (set by the local server when it starts).
 * Results and new messages are delivered on the main thread.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Transport reply: code 0 is success. */
    public interface Reply {
        void done(int code, String desc, JSONObject body);
    }

    final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    final Handler main = new Handler(Looper.getMainLooper());
    TIMUserConfig userConfig = new TIMUserConfig();
    TIMOfflinePushSettings pushSettings;
    volatile String identifier = "";
    volatile long lastSeq;
    volatile Thread poller;
    boolean inited;

    /**
     * Context and config are ignored here, so the app id and log settings have no effect, unlike
     * the SDK.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        inited = true;
        return true;
    }

    public void unInit() {
        stopPolling();
        identifier = "";
        inited = false;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.pushSettings = settings;
    }

    public String getLoginUser() {
        return identifier;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void login(final String id, String userSig, final TIMCallBack callback) {
        call("/tim/login", new String[]{"identifier", id, "userSig", userSig}, new Reply() {
            @Override
            public void done(int code, String desc, JSONObject body) {
                if (code != 0) {
                    callback.onError(code, desc);
                    return;
                }
                identifier = id;
                lastSeq = body.optLong("seq");
                startPolling();
                if (userConfig.connListener != null) {
                    userConfig.connListener.onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        final String id = identifier;
        stopPolling();
        call("/tim/logout", new String[]{"identifier", id}, new Reply() {
            @Override
            public void done(int code, String desc, JSONObject body) {
                identifier = "";
                if (callback == null) {
                    return;
                }
                if (code != 0) {
                    callback.onError(code, desc);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public static Reply reply(final TIMCallBack callback) {
        return new Reply() {
            @Override
            public void done(int code, String desc, JSONObject body) {
                if (callback == null) {
                    return;
                }
                if (code != 0) {
                    callback.onError(code, desc);
                } else {
                    callback.onSuccess();
                }
            }
        };
    }

    /** POSTs the form to the server on the worker thread; the reply runs on the main thread. */
    public void call(final String path, final String[] form, final Reply reply) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String desc;
                JSONObject body = new JSONObject();
                try {
                    body = new JSONObject(post(path, form));
                    code = body.optInt("code", -1);
                    desc = body.optString("desc");
                } catch (Exception e) {
                    // Any connection or JSON failure, including a missing havefun.host, is
                    // reported as code 6012 with the exception text.
                    code = 6012;
                    desc = "local server: " + e;
                }
                final int c = code;
                final String d = desc;
                final JSONObject b = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.done(c, d, b);
                    }
                });
            }
        });
    }

    static String post(String path, String[] form) throws Exception {
        String base = System.getProperty("havefun.host");
        if (base == null) {
            throw new IllegalStateException("havefun.host not set");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(5000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(sb.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    synchronized void startPolling() {
        stopPolling();
        final String id = identifier;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (poller == Thread.currentThread()) {
                    try {
                        JSONObject body = new JSONObject(post("/tim/poll",
                                new String[]{"identifier", id, "after", String.valueOf(lastSeq)}));
                        JSONArray msgs = body.optJSONArray("msgs");
                        if (msgs != null && msgs.length() > 0) {
                            deliver(msgs);
                        }
                        // New messages arrive only by this poll every 300 ms, with a one-second
                        // pause after a failed poll.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            }
        }, "TIM-poll");
        poller.setDaemon(true);
        poller.start();
    }

    synchronized void stopPolling() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private void deliver(JSONArray msgs) throws Exception {
        final List<TIMMessage> list = new ArrayList<>();
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject o = msgs.getJSONObject(i);
            lastSeq = Math.max(lastSeq, o.optLong("seq"));
            TIMMessage m = new TIMMessage();
            m.uniqueId = o.optLong("uniqueId");
            m.sender = o.optString("sender");
            m.timestamp = o.optLong("time");
            m.conversation = new TIMConversation(TIMConversationType.valueOf(o.optString("type", "C2C")), o.optString("peer"));
            JSONArray elems = o.optJSONArray("elems");
            for (int j = 0; elems != null && j < elems.length(); j++) {
                JSONObject e = elems.getJSONObject(j);
                String type = e.optString("type");
                if ("Custom".equals(type)) {
                    TIMCustomElem c = new TIMCustomElem();
                    c.setData(Base64.decode(e.optString("data"), Base64.NO_WRAP));
                    m.addElement(c);
                } else if ("Text".equals(type)) {
                    TIMTextElem t = new TIMTextElem();
                    t.setText(e.optString("text"));
                    m.addElement(t);
                } else if ("GroupSystem".equals(type)) {
                    TIMGroupSystemElem g = new TIMGroupSystemElem();
                    g.groupId = e.optString("groupId");
                    g.subtype = TIMGroupSystemElemType.valueOf(e.optString("subtype", "INVALID"));
                    m.addElement(g);
                }
            }
            list.add(m);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : listeners) {
                    l.onNewMessages(list);
                }
            }
        });
    }
}
