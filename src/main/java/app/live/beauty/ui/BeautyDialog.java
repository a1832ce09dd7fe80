/*
 * Shows a bottom-anchored, full-width dialog that holds the beauty control panel. The constructor
 * inflates the layout, sizes the window and wires up the panel. bindFaceUnity must run before the
 * panel's changes can reach an SDK object, and resetBeauty re-applies every parameter the panel
 * holds.
 */
package app.live.beauty.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cyvaza.common.live.sdk.R;
import com.cyvaza.common.live.sdk.faceunity.ui.FUBeautyControlView;

import player.core.BeautyController;

public class BeautyDialog extends Dialog {

    /**
     * Set in initBeautyControl, so it is non-null once the constructor returns.
     */
    public FUBeautyControlView beautyControl;

    public BeautyDialog(@NonNull Activity context) {
        super(context, R.style.JY_LiveFuDialog);
        //加载dialog的布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.live_ui_fu_beauty, null);

        setContentView(dialogView);

        //点击模态对话框外是否消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        //设置dialog显示的方式
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zeroing the decor view's padding lets the MATCH_PARENT width reach both screen edges.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);

        //初始化美颜控件
        initBeautyControl(dialogView);
    }

    /**
     * 初始化美颜控件
     */
    private void initBeautyControl(View dialogView) {

        beautyControl = dialogView.findViewById(R.id.fu_beauty_control);

        beautyControl.setOnDescriptionShowListener(new FUBeautyControlView.DescriptionListener() {
            @Override
            public void onDescriptionShow(String desc) {
                // 不显示描述
            }
        });

        // This runs as soon as the view is found, so the panel has its grade levels applied before
        // the dialog is first shown.
        beautyControl.applyGradeLevels();

    }

    public void bindFaceUnity(BeautyController beautyController) {
        // The controller's SDK object becomes the listener that the panel notifies.
        beautyControl.setOnFaceUnityControlListener(beautyController.getBeautySdk());
    }

    public void resetBeauty() {
        beautyControl.applyAllParams();
    }

}
