/*
 * Shows a floating ball in an overlay window on one screen edge. A tap on the ball is only
 * reported to the listener, so the caller decides when to call expand or collapse. The menu under
 * the ball shows the room name, room id and a close label; tapping it removes the window through
 * close. setRoomInfo, expand and collapse do nothing until show has built the views.
 */
package module.app.main.homepage.speeddial;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 悬浮球：在悬浮窗里显示一个球，点击展开房间信息菜单（房间名、房间ID、关闭），再点收起
 */
public class SpeedDial {

    public interface SpeedDialListener {
        void onMaskTap();

        void onMenuSelected();

        void onMenuHide();

        void onClose();
    }

    public final Context context;
    public final int position;
    public final int duration;
    public final SpeedDialListener listener;
    public final WindowManager windowManager;
    public LinearLayout ballView;
    public TextView ballText;
    public TextView menuView;
    public boolean expanded;

    /**
     * @param position 悬浮球所在的边（1: 右侧，其它: 左侧）
     * @param duration 展开/收起动画时长（毫秒）
     */
    public SpeedDial(Context context, int position, int duration, SpeedDialListener listener) {
        // Keeps the application context, so the overlay does not hold on to the Activity that
        // created it.
        this.context = context.getApplicationContext();
        this.position = position;
        this.duration = duration;
        this.listener = listener;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        // A repeated show while the ball is on screen is ignored, so at most one overlay is added.
        if (ballView != null) {
            return;
        }
        ballView = new LinearLayout(context);
        ballView.setOrientation(LinearLayout.VERTICAL);
        ballText = new TextView(context);
        ballText.setText("●");
        ballText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expanded changes only in expand, collapse and close. A listener that never calls
                // expand therefore always receives onMenuSelected.
                if (expanded) {
                    listener.onMaskTap();
                } else {
                    listener.onMenuSelected();
                }
            }
        });
        menuView = new TextView(context);
        menuView.setVisibility(View.GONE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ballView.addView(ballText);
        ballView.addView(menuView);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // position 1 docks the ball on the end edge and any other value on the start edge, both
        // centred vertically.
        params.gravity = (position == 1 ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
        windowManager.addView(ballView, params);
    }

    public void setRoomInfo(String roomName, String roomId) {
        if (menuView != null) {
            menuView.setText(roomName + "\n" + roomId + "\n关闭");
        }
    }

    public void expand() {
        if (menuView != null) {
            expanded = true;
            // Resets alpha to 0 so that each expand fades fully in over duration milliseconds.
            menuView.setAlpha(0f);
            menuView.setVisibility(View.VISIBLE);
            menuView.animate().alpha(1f).setDuration(duration).start();
        }
    }

    public void collapse() {
        // The expanded check stops onMenuHide from firing while the menu is already hidden. The
        // hide itself is not animated.
        if (menuView != null && expanded) {
            expanded = false;
            menuView.setVisibility(View.GONE);
            listener.onMenuHide();
        }
    }

    public void close() {
        if (ballView != null) {
            // Clearing the fields lets a later show rebuild the views. A second close finds
            // ballView null, so it does nothing and does not call onClose again.
            windowManager.removeView(ballView);
            ballView = null;
            menuView = null;
            expanded = false;
            listener.onClose();
        }
    }
}
