package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (./start): plays the host and the user. With the Application of the manifest it launches
 * MainActivity as the launcher does (or a router command / page id), starts each activity the app starts, prints
 * every screen and writes a PNG of the last one. Runs only with -Dtest=StartCommand -Dstart=ARGS (ARGS split on
 * the unit separator \u001f): [--user=STATUS] [--agreed] [VIEW-URI | TARGET [key=value ...]] [tap:ID|TEXT[#N]]
 * [press:ID|TEXT[#N]] [drag:ID|TEXT[#N]=DX,DY] [type:ID=TEXT|{code:PHONE}] [as:UID:msg=TEXT|square=TEXT|enter[=ROOMID]]
 * [back] [grant] [deny] [screenshot] [expire:short|long].
 * It also runs the services the app starts, lets media players play, answers a capture intent as a camera app, lets
 * a recorder record sound and shows an intent to a screen outside the app as the system's screen; a screen is
 * printed as drawn (README "Start").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartCommand.Microphone.class, StartCommand.Player.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out = System.out;
    private Application app;
    private Object answeredPermissions;
    private boolean stopped;

    /** What the app needs from stubs/ first: the local API server (so ApiUrls points at it), unless -Dhavefun.host names another. */
    @BeforeClass
    public static void localServer() {
        if (System.getProperty("start") != null && System.getProperty("havefun.host") == null)
            System.out.println("== Local API server: " + localapi.LocalApiServer.start());
    }

    @Test
    public void start() throws Exception {
        String args = System.getProperty("start");
        Assume.assumeTrue(args != null);
        System.setProperty("robolectric.bindRealServices", "true"); // a bound service is created and bound, as Android does
        app = RuntimeEnvironment.getApplication();
        playMedia();
        // as on a phone, external storage is mounted (the album refuses without it)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // as on a phone with Alipay: the app's pay SDK (its stand-in) is handed the order, printed as "alipay: ORDER INFO"
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        out.println("== Application: " + app.getClass().getName());
        List<String> list = new ArrayList<>(Arrays.asList(args.split("\u001f")));
        list.removeIf(String::isEmpty);

        // host state a previous run would have left
        while (!list.isEmpty() && list.get(0).startsWith("--")) {
            String opt = list.remove(0);
            if (opt.equals("--agreed")) {
                Object kv = call("app.kv.MmkvStore", "getInstance", null);
                kv.getClass().getMethod("putInt", String.class, int.class).invoke(kv, "hw_local_showagreement_status", 1);
            }
            if (opt.startsWith("--user=")) storeUser(Integer.parseInt(opt.substring(7)));
        }

        if (!list.isEmpty() && list.get(0).contains("://")) { // a link: the app's activity whose filter takes it, as a browser starts it
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(list.remove(0))).addCategory(Intent.CATEGORY_BROWSABLE);
            List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
            out.println("== Link " + view.getData());
            if (found.isEmpty()) {
                out.println("== No activity of the app opens it");
                return;
            }
            open(view.setClassName(app, found.get(0).activityInfo.name));
        } else if (list.isEmpty() || isAction(list.get(0))) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, app.getPackageName() + ".MainActivity");
            open(launch);
        } else {
            openRoute(list.remove(0), list);
        }
        follow();
        for (String action : list) {
            if (stopped) break;
            out.println("-- " + action);
            if (runApp(() -> act(action))) follow();
        }
        screenshot();
    }

    /**
     * A media player given a file or URL prepares and plays it as on a phone (an AMR file its frames' length, any
     * other 10 s of sound, at the looper's clock), printed as "-> player: SOURCE (...)"; a file that is not there fails
     * with an I/O error and an empty one as unsupported, as there.
     */
    private static void playMedia() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10_000, 0);
            try {
                java.lang.reflect.Field f = source.getClass().getDeclaredField("dataSource");
                f.setAccessible(true);
                String name = String.valueOf(f.get(source));
                File file = new File(name);
                String sound;
                if (name.startsWith("/") && !file.exists()) {
                    info.scheduleErrorAtOffset(0, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
                    sound = "not there: an I/O error";
                } else if (name.startsWith("/") && file.length() == 0) { // no sound in it: the player cannot take it
                    info.scheduleErrorAtOffset(0, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                    sound = "0 bytes: unsupported";
                } else {
                    if (name.startsWith("/")) info = amrLength(file, info); // an AMR recording: 20 ms a frame
                    sound = info.duration / 1000.0 + " s of sound";
                }
                System.out.println("-> player: " + name + " (" + sound + ")");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return info;
        });
    }

    /**
     * A media player as on a phone: a looping one plays on with one pending playback event at a time (Robolectric's
     * looping completion starts the player again, which posts the next event, and its handler then posts it a second
     * time: the events double each pass); stop, pause, reset and release take it off as before.
     */
    @org.robolectric.annotation.Implements(android.media.MediaPlayer.class)
    public static class Player extends org.robolectric.shadows.ShadowMediaPlayer {
        @Override
        public void postEventDelayed(MediaEvent e, long delay) {
            if (!getHandler().hasMessages(MEDIA_EVENT, e)) super.postEventDelayed(e, delay);
        }
    }

    /**
     * The phone's microphone: a MediaRecorder set to an AMR output (AMR_NB or AMR_WB, the format the app sets) writes
     * to its output file, when stopped, a valid AMR file with one frame of sound (12.2 kbit/s for AMR_NB, 23.85 for
     * AMR_WB) for each 20 ms it recorded (the wall clock, which the app times its recordings by), as a phone's recorder
     * writes what the microphone hears.
     */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @org.robolectric.annotation.Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @org.robolectric.annotation.Implementation
        @Override
        protected void stop() {
            super.stop();
            boolean wide = getOutputFormat() == android.media.MediaRecorder.OutputFormat.AMR_WB;
            if (getOutputPath() == null || !wide && getOutputFormat() != android.media.MediaRecorder.OutputFormat.AMR_NB) return;
            long frames = (System.currentTimeMillis() - started) / 20;
            java.util.Random sound = new java.util.Random(started);
            try (java.io.OutputStream os = new java.io.BufferedOutputStream(new FileOutputStream(getOutputPath()))) {
                os.write((wide ? "#!AMR-WB\n" : "#!AMR\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                byte[] frame = new byte[wide ? 61 : 32];
                for (long i = 0; i < frames; i++) {
                    sound.nextBytes(frame);
                    frame[0] = (byte) (wide ? 8 << 3 | 4 : 7 << 3 | 4); // frame type (mode 8 / 7), quality bit
                    os.write(frame);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An AMR file's length (20 ms a frame of its size); other files keep info. */
    private static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo amrLength(File file, org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info) {
        byte[] head = new byte[9];
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            int n = in.readNBytes(head, 0, head.length);
            String magic = new String(head, 0, n, java.nio.charset.StandardCharsets.US_ASCII);
            boolean wide = magic.startsWith("#!AMR-WB\n");
            if (!wide && !magic.startsWith("#!AMR\n") || file.length() <= (wide ? 9 : 6)) return info;
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) ((file.length() - (wide ? 9 : 6)) / (wide ? 61 : 32) * 20), 0);
        } catch (java.io.IOException e) {
            return info;
        }
    }

    /** Opens a router command (or page id) the way the app's own screens do. */
    private void openRoute(String target, List<String> rest) throws Exception {
        Object commands = call("app.core.command.CommandManager", "getInstance", null);
        boolean isCommand = commands.getClass().getMethod("findCommand", String.class).invoke(commands, target) != null;
        Object jump = isCommand ? call("app.batch.factory.CommandJump", "forCommand", target)
                : call("app.batch.factory.BatchFactory", "create", target);
        out.println("== " + (isCommand ? "command " : "page ") + target);
        while (!rest.isEmpty() && !isAction(rest.get(0))) {
            String[] kv = rest.remove(0).split("=", 2);
            jump.getClass().getMethod("putExtra", String.class, Object.class).invoke(jump, kv[0], kv[1]);
        }
        final Object route = jump;
        runApp(() -> {
            try {
                route.getClass().getMethod("start", android.content.Context.class).invoke(route, app);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause());
            }
        });
    }

    /**
     * Runs app code; a screen whose class is not built yet (the router prints its ClassNotFoundException) or a
     * crash ends the run, reported.
     */
    private boolean runApp(Runnable step) {
        PrintStream err = System.err;
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        RuntimeException failure = null;
        try {
            step.run();
        } catch (RuntimeException e) {
            failure = e;
        } finally {
            System.setErr(err);
        }
        err.print(buf);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("ClassNotFoundException: (\\S+)").matcher(buf.toString());
        if (m.find()) {
            out.println("== Reached " + m.group(1) + " (not in the build yet)");
        } else if (failure != null) {
            out.println("!! stopped: " + failure);
            for (Throwable c = failure.getCause(); c != null; c = c.getCause()) out.println("   cause: " + c);
        } else {
            return true;
        }
        stopped = true;
        return false;
    }

    /**
     * as:UID:msg=TEXT, as:UID:square=TEXT, as:UID:enter[=ROOMID]: another user of the local server acts as its own
     * client would (with its own token): a 1:1 message to the logged-in user, a post to the square, entering a room
     * (the logged-in user's room when none is named) and joining its IM group.
     */
    private void otherUser(String action) throws Exception {
        localapi.LocalApiServer server = localapi.LocalApiServer.get();
        String[] parts = action.split(":", 3);
        String uid = parts[1], what = parts[2], value = what.contains("=") ? what.substring(what.indexOf('=') + 1) : "";
        what = what.contains("=") ? what.substring(0, what.indexOf('=')) : what;
        String me = (String) server.store().area("login").get("last_uid");
        String token = "token=" + server.store().issueTokens(uid).getString("shortToken");
        String text = java.net.URLEncoder.encode(value, "UTF-8");
        if (what.equals("msg")) {
            post(server, "/hwuser/api/user/msg/sendMsg", token + "&anotherUid=" + me + "&type=1&content=" + text);
        } else if (what.equals("square")) {
            post(server, "/hwroom/api/square/send", token + "&type=1&content=" + text);
        } else if (what.equals("enter")) {
            String roomId = value;
            for (Object room : server.store().area("room").values())
                if (roomId.isEmpty() && room instanceof localapi.handlers.RoomApi.Room && ((localapi.handlers.RoomApi.Room) room).members.contains(me))
                    roomId = ((localapi.handlers.RoomApi.Room) room).roomId;
            org.json.JSONObject data = post(server, "/hwroom/api/room/into", token + "&roomId=" + roomId);
            java.util.regex.Matcher group = java.util.regex.Pattern.compile("\"groupId\":\"([^\"]+)\"").matcher(data.toString());
            if (group.find()) post(server, "/tim/group/join", "identifier=" + uid + "&groupId=" + group.group(1));
        } else if (what.equals("apply")) {
            familyApply(server, token, value);
        } else if (what.equals("gift")) {
            otherUserGift(server, token, value);
        } else {
            out.println("   (no such step of another user: " + what + ")");
            return;
        }
        out.println("   (user " + uid + " " + what + (value.isEmpty() ? "" : " " + value) + ")");
    }

    private static boolean isAction(String s) {
        return s.startsWith("as:") || s.startsWith("tap:") || s.startsWith("press:") || s.startsWith("drag:") || s.startsWith("type:") || s.equals("back") || s.equals("touch")
                || s.equals("grant") || s.equals("deny") || s.startsWith("js:") || s.equals("screenshot") || s.startsWith("expire:");
    }

    private void act(String action) {
        if (action.startsWith("as:")) {
            try {
                otherUser(action);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
        if (action.startsWith("expire:")) {
            expire(action.substring(7));
            return;
        }
        if (systemScreen != null) {
            if (action.equals("back")) leaveSystemScreen(); else out.println("   (a system screen: back returns to the app)");
            return;
        }
        Activity a = top();
        if (a == null) return;
        if (action.equals("screenshot")) {
            systemScreenshot(a);
            return;
        }
        List<View> layers = layers(a);
        View layer = layers.get(layers.size() - 1); // the window on top (a dialog or popup over the screen) takes the step
        android.os.Handler thread = layer.getHandler();
        if (thread != null && thread.getLooper() != Looper.getMainLooper()) { // a window shown from another looper thread takes its steps there
            onThread(thread, () -> step(a, layers, layer, action));
            return;
        }
        step(a, layers, layer, action);
    }

    /** Runs what on the thread of handler h (a looper thread) and waits for it; what it throws is thrown here. */
    private static void onThread(android.os.Handler h, java.util.concurrent.Callable<?> what) {
        java.util.concurrent.FutureTask<?> task = new java.util.concurrent.FutureTask<>(what);
        h.post(task);
        try {
            task.get();
        } catch (java.util.concurrent.ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private Object step(Activity a, List<View> layers, View layer, String action) {
        if (action.equals("back")) {
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            if (layer == a.getWindow().getDecorView()) {
                a.dispatchKeyEvent(down);
                a.dispatchKeyEvent(up);
            } else {
                layer.dispatchKeyEvent(down);
                layer.dispatchKeyEvent(up);
            }
        } else if (action.equals("touch")) {
            touch(layer);
        } else if (action.equals("grant") || action.equals("deny")) {
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            if (req == null || req == answeredPermissions) {
                out.println("   (no permission request)");
                return null;
            }
            answeredPermissions = req;
            int[] results = new int[req.requestedPermissions.length];
            boolean grant = action.equals("grant");
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) shadowOf(app).grantPermissions(req.requestedPermissions);
            try { // the request is answered: the next one is asked (Android's dispatchRequestPermissionsResult clears it)
                java.lang.reflect.Field asking = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
                asking.setAccessible(true);
                asking.setBoolean(a, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        } else if (action.matches("(tap|press):@.*|press:.*=.*|drag:.*")) {
            touch(a, layer, action);
        } else if (action.startsWith("js:")) {
            try {
                pageScript(layer, action.substring(3));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            String what = action.substring(action.indexOf(':') + 1);
            String text = null;
            if (action.startsWith("type:")) {
                text = what.substring(what.indexOf('=') + 1);
                what = what.substring(0, what.indexOf('='));
            }
            int nth = 1;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(what);
            if (m.matches()) {
                what = m.group(1);
                nth = Integer.parseInt(m.group(2));
            }
            List<View> seen = new ArrayList<>(), shown = new ArrayList<>();
            matches(layer, what, seen, shown);
            onTop(seen);
            List<View> found = seen.size() >= nth ? seen : shown;
            if (found.size() < nth) {
                out.println("   (no view " + what + (nth > 1 ? " #" + nth : "") + (layers.size() > 1 ? " in the window on top)" : ")"));
                return null;
            }
            View v = found.get(nth - 1);
            if (text != null && localapi.LocalApiServer.get() != null) { // {code:PHONE}: the SMS code the local server issued to PHONE
                java.util.regex.Matcher code = java.util.regex.Pattern.compile("\\{code:(\\d+)\\}").matcher(text);
                StringBuffer typed = new StringBuffer();
                while (code.find()) {
                    String issued = localapi.handlers.LoginApi.codeOf(localapi.LocalApiServer.get(), code.group(1));
                    code.appendReplacement(typed, issued == null ? "" : issued);
                    if (issued == null) out.println("   (no code issued to " + code.group(1) + ")");
                }
                text = code.appendTail(typed).toString();
            }
            if (found == shown) out.println("   (" + what + " is not on screen: " + v.getWidth() + "x" + v.getHeight() + ")");
            if (text != null) {
                ((EditText) v).setText(text);
            } else if (action.startsWith("press:")) {
                View p = v;
                while (p != null && !p.isLongClickable()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
                if (p != null) p.performLongClick(); else v.performLongClick(); // an item of a list: its long-click listener
            } else {
                tap(v);
            }
        }
        return null;
    }

    /** A touch on v reaches the nearest clickable view at or above it (an item of a list: the list's item click). */
    private void tap(View v) {
        View child = v;
        for (View p = v; p != null; child = p, p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof android.widget.AdapterView && p != v) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                if (pos >= 0) list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.isClickable() || p.hasOnClickListeners()) {
                if (p.isEnabled()) p.performClick(); else out.println("   (" + idName(p) + "is disabled)");
                return;
            }
        }
        out.println("   (nothing clickable there)");
    }

    /** Views whose id or text is what, in drawing order: those on screen, and all shown ones. */
    private void matches(View v, String what, List<View> seen, List<View> shown) {
        if (!v.isShown()) return;
        if (idName(v).equals("[" + what + "] ") || v instanceof TextView && ((TextView) v).getText().toString().trim().equals(what)) {
            shown.add(v);
            if (onScreen(v)) seen.add(v);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) matches(((ViewGroup) v).getChildAt(i), what, seen, shown);
    }

    /**
     * Drops the views (in drawing order) that a later drawn one of them covers at their centre (a card under the
     * top card of a stack): a finger there touches the view drawn last.
     */
    private static void onTop(List<View> views) {
        for (int i = views.size() - 2; i >= 0; i--) {
            View v = views.get(i);
            android.graphics.Rect r = new android.graphics.Rect();
            v.getGlobalVisibleRect(r);
            for (View w : views.subList(i + 1, views.size())) {
                android.graphics.Rect wr = new android.graphics.Rect();
                if (!inside(w, v) && !inside(v, w) && w.getGlobalVisibleRect(wr) && wr.contains(r.centerX(), r.centerY())) {
                    views.remove(i);
                    break;
                }
            }
        }
    }

    private static boolean inside(View v, View group) {
        for (android.view.ViewParent p = v.getParent(); p != null; p = p.getParent()) if (p == group) return true;
        return false;
    }

    /**
     * Whether the user sees v: laid out with a size, inside its window (not scrolled or clipped out) and not
     * under a later drawn sibling (of it or of a parent) with a background that covers it.
     */
    private static boolean onScreen(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(r) || r.isEmpty()) return false;
        View child = v;
        for (android.view.ViewParent p = v.getParent(); p instanceof ViewGroup; child = (View) p, p = p.getParent()) {
            ViewGroup g = (ViewGroup) p;
            for (int i = g.indexOfChild(child) + 1; i < g.getChildCount(); i++) {
                View s = g.getChildAt(i);
                android.graphics.Rect sr = new android.graphics.Rect();
                if (s.isShown() && s.getAlpha() == 1f && opaque(s.getBackground()) && s.getGlobalVisibleRect(sr) && sr.contains(r)) return false;
            }
        }
        return true;
    }

    private static boolean opaque(android.graphics.drawable.Drawable d) {
        if (d == null) return false;
        if (d instanceof android.graphics.drawable.ColorDrawable) return ((android.graphics.drawable.ColorDrawable) d).getAlpha() == 255;
        return d.getOpacity() != android.graphics.PixelFormat.TRANSPARENT; // (an action bar's background answers "unknown")
    }

    /** The windows of the activity in drawing order: its own, then the dialogs and popups over it. */
    @SuppressWarnings("unchecked")
    private List<View> layers(Activity a) {
        List<View> layers = new ArrayList<>();
        View decor = a.getWindow().getDecorView();
        layers.add(decor);
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(global)))
                if (v != decor && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && activityOf(v.getContext()) == a)
                    layers.add(v);
        } catch (ReflectiveOperationException e) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) layers.add(d.getWindow().getDecorView());
        }
        return layers;
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Starts what the app started, pops finished screens, until nothing moves; then prints the top screen. */
    private void follow() throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            giftBannerFrames();
            if (stopped || !runApp(() -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)))) return;
            if (javaBridge != null && !runApp(() -> shadowOf(javaBridge.getLooper()).idle())) return; // what is due on the bridge thread (a window's frames)
            if (services()) {
                quietSince = System.currentTimeMillis();
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue; // the system permission dialog: answered with grant / deny
            } else if (next != null && next.getComponent() == null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                camera(next);
                quietSince = System.currentTimeMillis();
            } else if (next != null && outside(next)) {
                systemScreen = next;
                out.println("-> system screen: " + next.getAction() + (next.getData() != null ? " " + next.getData() : ""));
                if (top() != null) stack.get(stack.size() - 1).pause().stop();
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                if (!open(next)) return;
                quietSince = System.currentTimeMillis();
            } else if (top() != null && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (top() != null) stack.get(stack.size() - 1).restart().resume();
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        for (int i = 0; i < 2 && !stopped; i++) // the screen as drawn: two frames, each with what it posted run
            runApp(() -> {
                frame();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            });
        tokenRenewed();
        printScreen();
    }

    /**
     * The phone's camera app: takes a photo (a small JPEG, 400x400) to the capture intent's EXTRA_OUTPUT through the
     * content resolver (without one, as a thumbnail in the result's "data") and answers RESULT_OK to the screen that asked.
     */
    private void camera(Intent capture) {
        Activity a = top();
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        out.println("-> camera: a photo to " + output);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(0x4a, 0x90, 0xd9));
        runApp(() -> {
            Intent result = new Intent();
            if (output == null) {
                result.putExtra("data", photo);
            } else {
                try (java.io.OutputStream os = app.getContentResolver().openOutputStream(output)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
            shadowOf(a).receiveResult(capture, Activity.RESULT_OK, result);
        });
    }

    private Intent systemScreen;

    /** Whether an intent starts a screen outside the app: another package's, or one no activity of the app takes. */
    private boolean outside(Intent intent) {
        if (intent.getComponent() != null) return !intent.getComponent().getPackageName().equals(app.getPackageName());
        return app.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * back on a system screen: it closes and the app's screen below comes back (restarted, the system screen's
     * RESULT_CANCELED delivered first when it was started for a result), as Android does.
     */
    private void leaveSystemScreen() {
        Intent left = systemScreen;
        systemScreen = null;
        if (top() == null) return;
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.restart();
        try { // the request code it was started with (-1: startActivity, no result)
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            java.lang.reflect.Method m = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object started = m.invoke(instrumentation, left);
            java.lang.reflect.Field code = started.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            if (code.getInt(started) >= 0) shadowOf(c.get()).receiveResult(left, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        c.resume();
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.LinkedHashMap<>();
    private int startId;

    /**
     * Runs the services the app started (created once, then each start delivered to onStartCommand) and ends those
     * it stopped or that stopped themselves; bound services are created and bound by Robolectric
     * (robolectric.bindRealServices). Whether anything moved.
     */
    @SuppressWarnings("unchecked")
    private boolean services() {
        boolean moved = false;
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; moved = true) {
            String name = serviceName(stop);
            if (name != null && services.containsKey(name)) {
                out.println("-> service " + name + " stopped");
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.remove(name);
                runApp(c::destroy);
            }
        }
        for (java.util.Iterator<java.util.Map.Entry<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>>> it =
                services.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> e = it.next();
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                out.println("-> service " + e.getKey() + " stopped itself");
                it.remove();
                runApp(e.getValue()::destroy);
                moved = true;
            }
        }
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) {
            moved = true;
            String name = serviceName(start);
            if (name == null) {
                out.println("   (no service for " + start + ")");
            } else if (!services.containsKey(name)) {
                try {
                    Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
                    out.println("-> service " + name);
                    runApp(() -> services.put(name, Robolectric.buildService(cls, start).create()));
                } catch (ClassNotFoundException e) {
                    out.println("== Reached service " + name + " (not in the build yet)");
                }
            }
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name);
            if (c != null) runApp(() -> c.withIntent(start).startCommand(0, ++startId));
        }
        if (moved) { // what ActivityManager.getRunningServices answers
            java.util.List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (String n : services.keySet()) {
                android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
                info.service = new android.content.ComponentName(app, n);
                info.started = true;
                running.add(info);
            }
            shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
        }
        return moved;
    }

    private String serviceName(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    @SuppressWarnings("unchecked")
    private boolean open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            out.println("== Reached " + name + " (not in the build yet), extras " + intent.getExtras());
            stopped = true;
            return false;
        }
        out.println("-> " + name);
        if (top() != null) stack.get(stack.size() - 1).pause().stop();
        return runApp(() -> stack.add(Robolectric.buildActivity(cls, intent).setup()));
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void printScreen() {
        if (systemScreen != null) {
            out.println("== system screen: " + systemScreen.getAction() + (systemScreen.getData() != null ? " " + systemScreen.getData() : "")
                    + " (outside the app; back returns to it)");
            return;
        }
        Activity a = top();
        out.println(a == null ? "== No screen" : "== Screen: " + a.getClass().getName());
        for (View layer : a == null ? new ArrayList<View>() : layers(a)) {
            if (layer != a.getWindow().getDecorView())
                out.println(layer.getClass().getName().contains("Popup") ? "   popup:" : "   dialog (" + owner(layer) + "):");
            texts(layer, layer == a.getWindow().getDecorView() ? "   " : "     ");
        }
        List<org.robolectric.shadows.ShadowLog.LogItem> paid = org.robolectric.shadows.ShadowLog.getLogsForTag("PayTask");
        for (; alipayPrinted < paid.size(); alipayPrinted++) out.println("   alipay: " + paid.get(alipayPrinted).msg);
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) out.println("   toast: " + toastText(toasts.get(toastsPrinted)));
        if (a == null) return;
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req != null && req != answeredPermissions)
            out.println("   permission request: " + Arrays.toString(req.requestedPermissions));
    }

    private int toastsPrinted;
    private int alipayPrinted;

    /** The class of the dialog whose window the view is. */
    private static String owner(View decor) {
        try {
            java.lang.reflect.Field f = decor.getClass().getDeclaredField("mWindow");
            f.setAccessible(true);
            Object callback = ((android.view.Window) f.get(decor)).getCallback();
            for (Class<?> c = callback == null ? null : callback.getClass(); c != null; c = c.getSuperclass())
                if (c.getSimpleName().equals("WindowCallbackWrapper")) { // AppCompat wraps the dialog
                    java.lang.reflect.Field wrapped = c.getDeclaredField("mWrapped");
                    wrapped.setAccessible(true);
                    callback = wrapped.get(callback);
                    break;
                }
            return callback == null ? "?" : callback.getClass().getSimpleName();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return decor.getClass().getSimpleName();
        }
    }

    private String toastText(android.widget.Toast toast) {
        if (toast.getView() != null) {
            StringBuilder b = new StringBuilder();
            collectTexts(toast.getView(), b);
            return b.toString().trim();
        }
        try {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
            java.lang.reflect.Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            return String.valueOf(f.get(shadow));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(e);
        }
    }

    private static void collectTexts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), b);
    }

    /**
     * Prints the texts the user sees (on screen: see onScreen) and a web view's loaded URL; a shown text the code
     * filled into a view without a size is printed with its size, e.g. "(0x0) [tv_title] ...".
     */
    private void texts(View v, String indent) {
        if (!v.isShown()) return;
        // Robolectric's web view has no engine and takes no size when measured: on screen where its box is
        if (v instanceof android.webkit.WebView && onScreen(v.getWidth() > 0 && v.getHeight() > 0 || !(v.getParent() instanceof View) ? v : (View) v.getParent())) {
            String url = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
            out.println(indent + idName(v) + "web: " + (url != null ? url : ((android.webkit.WebView) v).getUrl()));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (onScreen(v))
                out.println(indent + idName(v) + ((TextView) v).getText());
            else if (noSize(v) != null)
                out.println(indent + noSize(v) + idName(v) + ((TextView) v).getText());
        }
        int items = v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null
                ? ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()
                : v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null
                ? ((android.widget.AdapterView<?>) v).getAdapter().getCount() : 0;
        if (items > 0 && noSize(v) != null) // a list the code filled, its items not laid out
            out.println(indent + noSize(v) + idName(v) + "list of " + items + " items");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
    }

    /** "(WxH) " when v has no size, "(WxH in PARENT) " when a parent has none; else null. */
    private String noSize(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p.getWidth() <= 0 || p.getHeight() <= 0) {
                String in = p == v ? "" : " in " + (idName(p).isEmpty() ? p.getClass().getSimpleName() : idName(p).trim());
                return "(" + p.getWidth() + "x" + p.getHeight() + in + ") ";
            }
        return null;
    }

    private String idName(View v) {
        try {
            return v.getId() > 0 ? "[" + v.getResources().getResourceEntryName(v.getId()) + "] " : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A PNG of what the user sees: the screen, then each dialog or popup over it where its window places it. */
    private void screenshot() throws Exception {
        Activity a = top();
        if (a == null) return;
        Bitmap bitmap = drawScreen(a);
        File file = new File(System.getProperty("start.png", "target/start/screen.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("== Screenshot: " + file);
    }

    /** What the user sees: the screen, then each dialog or popup over it where its window places it. */
    private Bitmap drawScreen(Activity a) {
        View decor = a.getWindow().getDecorView();
        if (systemScreen != null) { // the system's screen: a plain placeholder that names it
            Bitmap plain = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            plain.eraseColor(android.graphics.Color.rgb(0xee, 0xee, 0xee));
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(24);
            new Canvas(plain).drawText(systemScreen.getAction(), 20, 80, paint);
            return plain;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View layer : layers(a)) {
            if (layer == decor) {
                decor.draw(canvas);
                continue;
            }
            android.graphics.Rect place = new android.graphics.Rect();
            if (layer.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) layer.getLayoutParams();
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                    canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                boolean popup = layer.getClass().getName().contains("Popup"); // no gravity: a popup at its x/y, a dialog centred
                int gravity = lp.gravity != 0 ? lp.gravity : popup ? android.view.Gravity.TOP | android.view.Gravity.LEFT : android.view.Gravity.CENTER;
                android.view.Gravity.apply(gravity, layer.getWidth(), layer.getHeight(),
                        new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, place);
            }
            canvas.save();
            canvas.translate(place.left, place.top);
            layer.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /**
     * What a phone login leaves (a user who logged in in an earlier run): a new phone logs in at the local server
     * (send_code, login_by_phone: the server knows it as the last logged-in user), for userStatus 2 after setting
     * its profile (set_profile, then a second login); the app's own parse of the login answer
     * (PhoneLoginTask.parseUser) stores uid, userStatus, imSign, hw, hd and both tokens, and for userStatus 2 the
     * profile the login then fetches (as UserInfoTask merges it).
     */
    private void storeUser(int status) throws Exception {
        localapi.LocalApiServer server = localapi.LocalApiServer.get();
        Object user;
        if (server == null) { // another host (-Dhavefun.host): only the status is stored
            user = Class.forName("com.cyvaza.havefun.framework.bean.UserInfoBean").getConstructor().newInstance();
            user.getClass().getMethod("setUserStatus", int.class).invoke(user, status);
            Object store = call("userstore.UserInfoStore", "getInstance", null);
            for (java.lang.reflect.Method m : store.getClass().getMethods())
                if (m.getName().equals("saveUserInfo")) m.invoke(store, user);
            return;
        }
        String phone = String.format("139%08d", server.store().users().size() + 1);
        org.json.JSONObject data = phoneLogin(server, phone);
        if (status == 2 && data.optInt("userStatus") != 2) {
            post(server, "/hwuser/api/user/info/set_profile", "token=" + data.getString("shortToken") + "&gender=1");
            data = phoneLogin(server, phone);
        }
        Class<?> task = Class.forName("d.n.d.a.c.presenter.PhoneLoginTask");
        java.lang.reflect.Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object loginTask = unsafeField.get(null).getClass().getMethod("allocateInstance", Class.class).invoke(unsafeField.get(null), task);
        java.lang.reflect.Method parse = task.getDeclaredMethod("parseUser", org.json.JSONObject.class);
        parse.setAccessible(true);
        user = parse.invoke(loginTask, data);
        if (status == 2) { // the profile fetched after the login (UserInfoTask.fetchUserInfo)
            org.json.JSONObject info = post(server, "/hwuser/api/user/info/query", "uid=" + data.getString("uid"));
            String[][] fields = {{"avatar", "setAvatar"}, {"nickName", "setNickname"}, {"hwId", "setHwId"},
                    {"province", "setProvinceName"}, {"city", "setCityName"}, {"sex", "setSex"}, {"isIdCardAuth", "setIsIdCardAuth"},
                    {"isNameAuth", "setIsNameAuth"}, {"selfIntroduction", "setSelfIntroduction"}, {"birthday", "setBirthday"},
                    {"age", "setAge"}, {"fansCount", "setFansCount"}, {"followedCount", "setFollowedCount"}, {"phoneVerified", "setPhoneVerified"}};
            for (String[] f : fields) user.getClass().getMethod(f[1], String.class).invoke(user, info.optString(f[0]));
            user.getClass().getMethod("setCompleteForBaseInfo", boolean.class).invoke(user, info.optBoolean("isCompleteForBaseInfo"));
        }
        user.getClass().getMethod("setUserStatus", int.class).invoke(user, status);
        Object store = call("userstore.UserInfoStore", "getInstance", null);
        for (java.lang.reflect.Method m : store.getClass().getMethods())
            if (m.getName().equals("saveUserInfo")) m.invoke(store, user);
        // the Application started before this store: it hears of the login as after a login (its IM session and the
        // live SDK's licence start on this broadcast, as at a start with a stored user)
        app.sendBroadcast(new Intent("action_login_success"));
        out.println("== User " + data.getString("uid") + " (phone " + phone + ", userStatus " + status + ") logged in at the local server");
    }

    private static org.json.JSONObject phoneLogin(localapi.LocalApiServer server, String phone) throws Exception {
        post(server, "/hwuser/api/auth/api/send_code", "phone_number=" + phone);
        return post(server, "/hwuser/api/auth/api/login_by_phone",
                "phone_number=" + phone + "&verify_code=" + localapi.handlers.LoginApi.codeOf(server, phone) + "&country_code=%2B86");
    }

    /** A form request to the local server; the answer's data. */
    private static org.json.JSONObject post(localapi.LocalApiServer server, String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.host() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        org.json.JSONObject answer = new org.json.JSONObject(body);
        if (answer.has("retcode") ? answer.optInt("retcode") != 1 : answer.optInt("code") != 0)
            throw new IllegalStateException(path + ": " + body);
        return answer.has("data") ? answer.getJSONObject("data") : answer;
    }

    private static Object call(String cls, String method, String arg) throws Exception {
        Class<?> c = Class.forName(cls);
        return arg == null ? c.getMethod(method).invoke(null) : c.getMethod(method, String.class).invoke(null, arg);
    }

    /** as:UID:apply=FAMILYID[:TEXT]: another user applies to join a family, as its client's join request does. */
    private static void familyApply(localapi.LocalApiServer server, String token, String value) throws Exception {
        String[] v = value.split(":", 2);
        post(server, "/hwuser/api/family/join", token + "&family_id=" + v[0]
                + "&join_message=" + java.net.URLEncoder.encode(v.length > 1 ? v[1] : "", "UTF-8"));
    }

    /**
     * touch: a touch (down, up) in the middle of the window on top, on no view named: what a view laid over the
     * screen that takes the touches (a guide's mask) gets, as a finger does.
     */
    private void touch(View layer) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layer.getWidth() / 2f, y = layer.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        layer.dispatchTouchEvent(down);
        layer.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * tap:@DRAWABLE[#N]: a finger's tap on the N-th view on screen that shows that drawable (its image or background),
     * e.g. an icon without id or text; press:@DRAWABLE[#N] (held 1 s) and press:ID|TEXT|@DRAWABLE[#N]=SECONDS: a finger
     * held on the view; drag:ID|TEXT|@DRAWABLE[#N]=DX,DY: a finger dragged DX,DY pixels from the view's centre (a wheel
     * moves an item on for each 80 px, its row, dragged up). The touch goes down at the view's centre through its
     * window, the app runs while the finger stays (or moves), then it goes up.
     */
    private void touch(Activity a, View layer, String action) {
        String what = action.substring(action.indexOf(':') + 1);
        long hold = action.startsWith("press:") ? 1000 : 100;
        if (action.startsWith("press:") && what.contains("=")) {
            hold = (long) (Double.parseDouble(what.substring(what.lastIndexOf('=') + 1)) * 1000);
            what = what.substring(0, what.lastIndexOf('='));
        }
        float dx = 0, dy = 0;
        if (action.startsWith("drag:")) {
            String[] by = what.substring(what.lastIndexOf('=') + 1).split(",");
            dx = Float.parseFloat(by[0]);
            dy = Float.parseFloat(by[1]);
            hold = 500;
            what = what.substring(0, what.lastIndexOf('='));
        }
        int nth = 1;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(what);
        if (m.matches()) {
            what = m.group(1);
            nth = Integer.parseInt(m.group(2));
        }
        List<View> seen = new ArrayList<>(), shown = new ArrayList<>();
        if (what.startsWith("@")) {
            java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
            todo.push(layer);
            while (!todo.isEmpty()) {
                View v = todo.pop();
                if (!v.isShown()) continue;
                for (android.graphics.drawable.Drawable d : new android.graphics.drawable.Drawable[]{
                        v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null, v.getBackground()}) {
                    int res = 0;
                    try {
                        if (d != null) res = ((org.robolectric.shadows.ShadowDrawable) org.robolectric.shadow.api.Shadow.extract(d)).getCreatedFromResId();
                    } catch (NullPointerException e) { // a bitmap drawable without a bitmap
                    }
                    if (res > 0 && !shown.contains(v) && app.getResources().getResourceEntryName(res).equals(what.substring(1))) {
                        shown.add(v);
                        if (onScreen(v)) seen.add(v);
                    }
                }
                if (v instanceof ViewGroup)
                    for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) todo.push(((ViewGroup) v).getChildAt(i));
            }
        } else {
            matches(layer, what, seen, shown);
        }
        onTop(seen);
        if (seen.size() < nth) {
            out.println("   (no view " + what + (nth > 1 ? " #" + nth : "") + " on screen" + (shown.size() >= nth ? ": " + shown.get(nth - 1).getWidth() + "x" + shown.get(nth - 1).getHeight() : "") + ")");
            return;
        }
        View v = seen.get(nth - 1);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        if (layer == a.getWindow().getDecorView()) a.dispatchTouchEvent(event); else layer.dispatchTouchEvent(event);
        for (long held = 0; held < hold; held += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (dx != 0 || dy != 0) { // drag: the finger moves on a step each 50 ms
                float f = Math.min(1, (held + 50f) / hold);
                event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x + dx * f, y + dy * f, 0);
                if (layer == a.getWindow().getDecorView()) a.dispatchTouchEvent(event); else layer.dispatchTouchEvent(event);
            }
        }
        event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0);
        if (layer == a.getWindow().getDecorView()) a.dispatchTouchEvent(event); else layer.dispatchTouchEvent(event);
    }

    /**
     * as:UID:gift=ROOMID: another user enters room ROOMID and sends its owner a rose through the server's gift order
     * (props/orderWhole), as that user's own phone would.
     */
    private static void otherUserGift(localapi.LocalApiServer server, String token, String roomId) throws Exception {
        post(server, "/hwroom/api/room/into", token + "&roomId=" + roomId);
        localapi.handlers.RoomApi.Room room = localapi.handlers.RoomApi.room(server.store(), roomId);
        // the broadcast hint scrolls over the screen with time: from here frames come with the looper's clock (Robolectric's
        // choreographer otherwise runs a whole animation in one frame)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        post(server, "/hwroom/api/props/orderWhole", token + "&roomId=" + room.roomId + "&propId=101&num=1&toUid=" + room.ownerUid);
    }

    /**
     * js:NAME.METHOD(ARG,...): what a page's script in the web view on screen does with window.NAME.METHOD(ARG, ...)
     * (Robolectric's web view runs no JavaScript): the object the app registered as NAME (addJavascriptInterface)
     * gets the @JavascriptInterface call with the string arguments (split at the first commas), on a thread with a
     * looper, as the browser's bridge thread (JavaBridge) calls it; a window the call shows takes its steps there.
     */
    private android.os.Handler javaBridge;

    private void pageScript(View layer, String call) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
        android.webkit.WebView web = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(layer));
        while (web == null && !views.isEmpty()) {
            View v = views.poll();
            if (v instanceof android.webkit.WebView && v.isShown()) web = (android.webkit.WebView) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        Object bridge = m.matches() && web != null ? shadowOf(web).getJavascriptInterface(m.group(1)) : null;
        if (bridge == null) {
            out.println("   (no web view with a script interface " + call + ")");
            return;
        }
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(m.group(2)) || !method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
            Object[] args = m.group(3).split(",", method.getParameterCount());
            if (javaBridge == null) {
                android.os.HandlerThread thread = new android.os.HandlerThread("JavaBridge");
                thread.start();
                javaBridge = new android.os.Handler(thread.getLooper());
            }
            onThread(javaBridge, () -> {
                try {
                    return method.invoke(bridge, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            });
            return;
        }
        out.println("   (" + m.group(1) + " has no script method " + m.group(2) + ")");
    }

    /**
     * A room screen (it has the gift banner, LiveGiftShow): from here frames come with the looper's clock, so the banner
     * that slides in when a gift is sent stays its time on screen (Robolectric's choreographer otherwise runs its
     * whole slide in, stay and slide out in one frame).
     */
    private void giftBannerFrames() {
        Activity a = top();
        if (a != null && a.findViewById(a.getResources().getIdentifier("hw_gift_show", "id", a.getPackageName())) != null)
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    private Bitmap frameBitmap;

    /**
     * A frame as the display draws it: each window of the screen on top is drawn (what settles only when drawn, such as
     * a pager's scroll in computeScroll, settles before the screen is printed: a first frame scrolls it to its end, a
     * second completes it).
     */
    private void frame() {
        Activity a = top();
        if (a == null) return;
        for (View layer : layers(a)) {
            if (layer.getWidth() <= 0 || layer.getHeight() <= 0) continue;
            if (frameBitmap == null || frameBitmap.getWidth() < layer.getWidth() || frameBitmap.getHeight() < layer.getHeight())
                frameBitmap = Bitmap.createBitmap(Math.max(layer.getWidth(), 1), Math.max(layer.getHeight(), 1), Bitmap.Config.ARGB_8888);
            layer.draw(new Canvas(frameBitmap));
        }
    }

    /**
     * screenshot: the user takes a screenshot, as the system does: a PNG of the screen goes into Robolectric's media
     * store (its FakeMediaProvider) as a new image under Pictures/Screenshots (name, size, date taken), and, as the media
     * provider does on an insert, the observers of the image collection (the app's ScreenShotMonitor) are notified.
     */
    private void systemScreenshot(Activity a) {
        long now = System.currentTimeMillis(); // the phone's clock, as the app reads it
        String name = "Screenshot_" + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.US).format(new java.util.Date(now)) + ".png";
        Bitmap shot = drawScreen(a);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/Screenshots");
        row.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(android.provider.MediaStore.Images.Media.WIDTH, shot.getWidth());
        row.put(android.provider.MediaStore.Images.Media.HEIGHT, shot.getHeight());
        row.put(android.provider.MediaStore.Images.Media.DATE_TAKEN, now);
        android.content.ContentResolver media = app.getContentResolver();
        android.net.Uri uri = media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (java.io.OutputStream os = media.openOutputStream(uri)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        String path = null;
        try (android.database.Cursor c = media.query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) path = c.getString(0);
        }
        out.println("-> system: a screenshot (" + shot.getWidth() + "x" + shot.getHeight() + ") saved as " + path + ", " + uri);
        media.notifyChange(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    private String lastShortToken;

    /**
     * expire:short: the stored user's short token ends at the local server, as when its lifetime runs out (the app's
     * next request with it is answered err 100 and the app refreshes it); expire:long: the long token ends too (the
     * refresh is refused: the user must log in again).
     */
    private void expire(String which) {
        try {
            Class<?> tokens = Class.forName("app.core.token.TokenStore");
            Object shortToken = tokens.getMethod("getShortToken").invoke(null), longToken = tokens.getMethod("getLongToken").invoke(null);
            localapi.ApiStore store = localapi.LocalApiServer.get().store();
            store.expireShortToken(shortToken == null ? null : (String) shortToken.getClass().getMethod("getToken").invoke(shortToken));
            if (which.equals("long"))
                store.expireLongToken(longToken == null ? null : (String) longToken.getClass().getMethod("getToken").invoke(longToken));
            lastShortToken = shortToken == null ? null : (String) shortToken.getClass().getMethod("getToken").invoke(shortToken);
            out.println("   (the server ended the " + (which.equals("long") ? "short and long tokens" : "short token") + ")");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** After expire:, a new short token the app got (RefreshToken) and the server takes is printed. */
    private void tokenRenewed() {
        if (lastShortToken == null) return;
        try {
            Object record = Class.forName("app.core.token.TokenStore").getMethod("getShortToken").invoke(null);
            String now = record == null ? null : (String) record.getClass().getMethod("getToken").invoke(record);
            if (now != null && !now.equals(lastShortToken) && localapi.LocalApiServer.get().store().uidForShortToken(now) != null) {
                out.println("   token: the app refreshed its short token (RefreshToken)");
                lastShortToken = now;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
