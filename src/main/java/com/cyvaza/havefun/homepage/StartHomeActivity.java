/*
 * Hosts the home screen. On creation it sets the status bar, the content layout, a speed-dial
 * floating ball with a tap mask, and a HomepageFragment added by tag. The floating ball needs the
 * overlay permission on Android M and later. It is shown at once if that permission is already
 * granted; otherwise the system settings screen opens and onActivityResult shows the ball if the
 * permission was granted there.
 */
package com.cyvaza.havefun.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.template.activity.HWActivityTemplate;
import com.cyvaza.havefun.homepage.floatball.SpeedDialOverlayLayout;

import module.app.main.homepage.speeddial.SpeedDial;

import java.lang.reflect.Method;

public class StartHomeActivity extends HWActivityTemplate {

    /**
     * Marks the settings request so onActivityResult can recognise its result.
     */
    public static final int OVERLAY_REQUEST_CODE = 1;

    /**
     * Created in initFloatBall and used by the mask click handler and by the dial's own callbacks.
     */
    public SpeedDial overlayController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor (-1);

        setStatusBarMode(1);

        setContentView(R.layout.hw_homepage_start_layout);

        // The float ball is set up before the fragment transaction, and the transaction is
        // committed at once.
        initFloatBall ();

        showFragment(HomepageFragment.class, "homepage");
    }

    /**
     * Reuses a fragment already registered under the tag, for example one restored after
     * recreation, instead of adding a second copy. A new fragment is built through its no-arg
     * constructor; if that fails, the trace is printed and an empty transaction is still
     * committed.
     */
    private void showFragment(Class<? extends Fragment> clazz, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
                transaction.add(R.id.fragment_container, fragment, tag);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    private void initFloatBall () {
        final SpeedDialOverlayLayout overlay = (SpeedDialOverlayLayout) findViewById (R.id.sd_mask);

        // Tapping the mask collapses the dial.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayController.collapse();
            }
        });

        // When a menu is selected the mask is hidden and the dial expanded. When the menu hides
        // the mask is shown again, and when the dial closes the mask is hidden.
        overlayController = new SpeedDial(this, 1, 500, new SpeedDial.SpeedDialListener() {
            @Override
            public void onMaskTap() {
                overlayController.collapse();
            }

            @Override
            public void onMenuSelected() {
                overlay.hide ();
                overlayController.expand();
            }

            @Override
            public void onMenuHide() {
                overlay.show ();
            }

            @Override
            public void onClose() {
                overlay.hide ();
            }
        });

        // 权限获取
        startFloatBallFlow ();
    }

    private void startFloatBallFlow () {
        // Below M the overlay permission is granted at install time, so the ball is shown
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StartHomeActivity.this.canDrawOverlays(this)) {
            requestOverlayPermission();
        } else {
            showFloatBall();
        }
    }

    private void requestOverlayPermission() {
        // Opens the system screen where the user can grant the overlay permission to this package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_REQUEST_CODE);
    }

    private void showFloatBall() {
        if (overlayController != null) {
            overlayController.show();
            overlayController.setRoomInfo("房间名称", "房间ID");
        }
    }

    /**
     * Starts as true, so below M, or if the reflective call throws, the permission counts as
     * granted. On M and later the result comes from Settings.canDrawOverlays called through
     * reflection.
     */
    private boolean canDrawOverlays(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                Settings.canDrawOverlays(context);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the overlay request is handled. The permission is checked again instead of trusting
        // resultCode, and if it is still denied the ball stays hidden.
        if (requestCode != OVERLAY_REQUEST_CODE) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatBall();
            }
        }
    }

    /**
     * Lets other code reach the dial of a given activity instance; the result is null until
     * initFloatBall has run.
     */
    public static SpeedDial getOverlayController(StartHomeActivity act) {
        return act.overlayController;
    }
}
