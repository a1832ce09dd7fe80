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
 * the unit separator \u001f): [--user=STATUS] [--agreed] [TARGET [key=value ...]] [tap:ID|TEXT] [type:ID=TEXT]
 * [back] [grant] [deny].
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out = System.out;
    private Application app;
    private Object answeredPermissions;
    private boolean stopped;

    /** The app's API server (stubs/localapi) comes up first, so ApiUrls points at it (unless -Dhavefun.host names one). */
    @BeforeClass
    public static void startApiServer() {
        if (System.getProperty("start") != null && System.getProperty("havefun.host") == null)
            localapi.LocalApiServer.start();
    }

    /** What the app needs from stubs/ first: the local API server, unless -Dhavefun.host names another. */
    @BeforeClass
    public static void localServer() {
        if (System.getProperty("start") != null && System.getProperty("havefun.host") == null)
            System.out.println("== Local API server: " + localapi.LocalApiServer.start());
    }

    @Test
    public void start() throws Exception {
        String args = System.getProperty("start");
        Assume.assumeTrue(args != null);
        app = RuntimeEnvironment.getApplication();
        // as on a phone, external storage is mounted (the album refuses without it)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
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

        if (list.isEmpty() || isAction(list.get(0))) {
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

    private static boolean isAction(String s) {
        return s.startsWith("tap:") || s.startsWith("type:") || s.equals("back") || s.equals("grant") || s.equals("deny");
    }

    private void act(String action) {
        Activity a = top();
        if (a == null) return;
        if (action.equals("back")) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (action.equals("grant") || action.equals("deny")) {
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            if (req == null || req == answeredPermissions) {
                out.println("   (no permission request)");
                return;
            }
            answeredPermissions = req;
            int[] results = new int[req.requestedPermissions.length];
            boolean grant = action.equals("grant");
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) shadowOf(app).grantPermissions(req.requestedPermissions);
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        } else {
            String what = action.substring(action.indexOf(':') + 1);
            String text = null;
            if (action.startsWith("type:")) {
                text = what.substring(what.indexOf('=') + 1);
                what = what.substring(0, what.indexOf('='));
            }
            View root = dialogOrDecor(a);
            View v = find(root, what);
            if (v == null) {
                out.println("   (no view " + what + ")");
            } else if (text != null) {
                ((EditText) v).setText(text);
            } else {
                v.performClick();
            }
        }
    }

    /** Starts what the app started, pops finished screens, until nothing moves; then prints the top screen. */
    private void follow() throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            if (stopped || !runApp(() -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)))) return;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue; // the system permission dialog: answered with grant / deny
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
        printScreen();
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
        Activity a = top();
        if (a == null) {
            out.println("== No screen");
            return;
        }
        out.println("== Screen: " + a.getClass().getName());
        texts(a.getWindow().getDecorView(), "   ");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            out.println("   dialog:");
            texts(d.getWindow().getDecorView(), "     ");
        }
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req != null && req != answeredPermissions)
            out.println("   permission request: " + Arrays.toString(req.requestedPermissions));
    }

    private void texts(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.println(indent + idName(v) + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
    }

    private String idName(View v) {
        try {
            return v.getId() > 0 ? "[" + v.getResources().getResourceEntryName(v.getId()) + "] " : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private View find(View v, String what) {
        if (!v.isShown()) return null;
        if (idName(v).equals("[" + what + "] ")) return v;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(what)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) return f;
            }
        return null;
    }

    private View dialogOrDecor(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    private void screenshot() throws Exception {
        Activity a = top();
        if (a == null) return;
        View v = dialogOrDecor(a);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("start.png", "target/start/screen.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("== Screenshot: " + file);
    }

    /** A stored logged-in user, as the login flow saves it (UserInfoStore). */
    private void storeUser(int status) throws Exception {
        Object user = Class.forName("com.cyvaza.havefun.framework.bean.UserInfoBean").getConstructor().newInstance();
        user.getClass().getMethod("setUserStatus", int.class).invoke(user, status);
        if (localapi.LocalApiServer.get() != null) { // a logged-in user holds the server's tokens
            String uid = localapi.LocalApiServer.get().store().newUid();
            user.getClass().getMethod("setUid", String.class).invoke(user, uid);
            user.getClass().getMethod("setAvatar", String.class).invoke(user, "");
            org.json.JSONObject tokens = localapi.LocalApiServer.get().store().issueTokens(uid);
            Class<?> store = Class.forName("app.core.token.TokenStore");
            store.getMethod("saveLongToken", String.class, long.class).invoke(null, tokens.getString("longToken"), tokens.getLong("longExpireTime") * 1000L);
            store.getMethod("saveShortToken", String.class, long.class).invoke(null, tokens.getString("shortToken"), tokens.getLong("shortExpireTime") * 1000L);
        }
        Object store = call("userstore.UserInfoStore", "getInstance", null);
        for (java.lang.reflect.Method m : store.getClass().getMethods())
            if (m.getName().equals("saveUserInfo")) m.invoke(store, user);
    }

    private static Object call(String cls, String method, String arg) throws Exception {
        Class<?> c = Class.forName(cls);
        return arg == null ? c.getMethod(method).invoke(null) : c.getMethod(method, String.class).invoke(null, arg);
    }
}
