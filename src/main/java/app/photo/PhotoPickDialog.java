/*
 * Shows a bottom sheet for setting the user's avatar, with options for the gallery, the camera or
 * cancel. Each option dismisses the dialog first. The gallery and camera options then check
 * external storage and hand off to ImagePicker with the FileConstants request codes, so the
 * activity's onActivityResult must handle REQUEST_ALBUM and REQUEST_CAMERA. The camera option
 * casts the activity to ABActivity, so callers must pass one for that button to work.
 */
package app.photo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havefun.framework.R;

import dialogs.CenteredDialog;

import app.util2.ToastUtils;

public class PhotoPickDialog
{
    public static void show(final Activity activity, String imageUrl)
    {
        // 判断当前到底是展示了 [上传头像]，还是 [更改头像]
        String popTitle = "上传头像";
        // A null or empty URL, or any URL containing "default", keeps the upload title. For
        // example, "avatar_default.png" shows 上传头像 while "me.png" shows 更改头像.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("default"))
        {
            popTitle = "更改头像";
        }

        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.lib_framework_upload_photo_dialog_cs, null);

        ((TextView) dialogView.findViewById(R.id.pop_title)).setText(popTitle);

        final CenteredDialog dialog = new CenteredDialog(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, dialogView, R.style.loading_dialog);

        // 得到弹窗的窗口
        Window window = dialog.getWindow();

        // The view is set again as content with full width and wrap height, and the window is then
        // sized to the screen width in pixels.
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 设置窗口的样式和动画
        window.setWindowAnimations(R.style.dialog_style);

        // 设置窗口的宽高
        window.setLayout(activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 显示弹窗
        dialog.show();

        //让对话框在底部显示
        window.setGravity(Gravity.BOTTOM);

        // Gravity is applied after show, and a touch outside the sheet dismisses it just as the
        // cancel button does.
        dialog.setCanceledOnTouchOutside(true);

        // 点击取消的事件
        dialogView.findViewById(R.id.pop_cancel_take_pic).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // 点击去相册的事件
        dialogView.findViewById(R.id.pop_ablum_take_pic).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing before the storage check means the sheet closes even when the toast
                // then reports that storage is missing.
                dialog.dismiss();

                // 假如不插入SD卡，就不能上传图片
                if (!FileUtils.isStorageReady(activity))
                {
                    ToastUtils.showToast(activity, "请插入SD卡后重试");
                    return;
                }

                //调用图库选择框
                ImagePicker.pickFromAlbum(activity, FileConstants.REQUEST_ALBUM);
            }
        });

        // 点击去相机的事件
        dialogView.findViewById(R.id.pop_camera_take_pic).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                // 假如不插入SD卡，就不能上传图片
                if (!FileUtils.isStorageReady(activity))
                {
                    ToastUtils.showToast(activity, "请插入SD卡后重试");
                    return;
                }

                // 调用相机，获取图片
                ImagePicker.takePhoto((ABActivity) activity, FileConstants.REQUEST_CAMERA);
            }
        });
    }
}
