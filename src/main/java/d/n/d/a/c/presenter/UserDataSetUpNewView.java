/*
 * Drives the newer profile setup screen: picking gender, typing a nickname and uploading an avatar
 * each refresh the confirm button's look, and confirm sends gender plus trimmed nickname through
 * ProfileSetter. ProfileSetter reports back through onSuccess(LoadingDialog), which hands the
 * stored user info and the open dialog to UserInfoTask. UserInfoTask was given this object as its
 * callback, and the no-argument onSuccess opens the HW_Main command, broadcasts
 * action_login_success and finishes the activity. Errors reported through onError are ignored.
 */
package d.n.d.a.c.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.LoadingDialog;
import gallery.upload.PhotoUploadCallback;
import gallery.upload.PhotoUploadHelper;
import userstore.UserInfoStore;
import app.util2.ImageLoader;
import app.util2.ToastUtils;
import d.n.d.a.c.callback.SimpleResultCallback;
import d.n.d.a.c.callback.TokenResultCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import app.batch.factory.CommandJump;
import app.util.CommonUtils;

import com.cyvaza.havafun.login.R;
import com.cyvaza.havafun.login.shanyan.activity.LGUserDataSetUpNewActivity;
import com.cyvaza.havefun.framework.gallery.PhotoFunctionType;

/**
 * FUNCTION： 个人资料设置页面
 */
public class UserDataSetUpNewView implements View.OnClickListener, TokenResultCallback, SimpleResultCallback {

    public Button confirmButton;
    public LinearLayout femaleLayout, maleLayout;
    public TextView sexHintText, sexHintText2,addPhotoText;//性别右显示
    public EditText nameEditText;
    public CircleImageView avatarImage;//更换头像
    public ImageView maleIcon, femaleIcon,editPhotoIcon;//男女图标
    public LGUserDataSetUpNewActivity activity;

    public ProfileSetter profileSetter;
    /**
     * Built with this view as its callback, so its results come back to the onSuccess and onError
     * overrides below.
     */
    public final UserInfoTask loginRequester;
    /**
     * Set to true only in the upload callback and never cleared afterwards.
     */
    public boolean avatarUploaded;//是否上传头像
    /**
     * Null until a gender is tapped; the man layout sets "1" and the woman layout "2".
     */
    public String gender;

    public UserDataSetUpNewView(LGUserDataSetUpNewActivity activity, View rootView) {
        this.activity = activity;
        loginRequester = new UserInfoTask(activity, this);
        bindViews(rootView);
        // Must follow bindViews, because the watcher is attached to nameEditText; it also creates
        // profileSetter, which onClick needs for confirm.
        initNameWatcher();
    }

    @Override
    public void onClick(View v) {
        try {
            // Each gender tap restyles both layouts and both icons, so one choice appears
            // selected, and swaps the two hint texts.
            if (v.getId() == R.id.login_set_up_iv_man) {//男
                sexHintText.setVisibility(View.GONE);
                sexHintText2.setVisibility(View.VISIBLE);
                maleLayout.setBackgroundResource(R.drawable.hw_login_set_up_man_true_bt_bg);
                femaleLayout.setBackgroundResource(R.drawable.hw_login_set_up_woman_false_bt_bg);
                femaleIcon.setBackgroundResource(R.drawable.hw_login_set_up_woman_false_icon);
                maleIcon.setBackgroundResource(R.drawable.hw_login_set_up_man_true_icon);
                gender = "1";
                updateSubmitState();
            } else if (v.getId() == R.id.login_set_up_iv_woman) {//女
                sexHintText.setVisibility(View.GONE);
                sexHintText2.setVisibility(View.VISIBLE);
                maleLayout.setBackgroundResource(R.drawable.hw_login_set_up_man_false_bt_bg);
                femaleLayout.setBackgroundResource(R.drawable.hw_login_set_up_woman_true_bt_bg);
                femaleIcon.setBackgroundResource(R.drawable.hw_login_set_up_woman_true_icon);
                maleIcon.setBackgroundResource(R.drawable.hw_login_set_up_man_false_icon);
                gender = "2";
                updateSubmitState();
            } else if (v.getId() == R.id.login_set_up_bt_sure) {//保存
                // Checks run in the order avatar, nickname, gender, so only the first missing item
                // is reported; with no avatar and no name, only the avatar toast shows.
                if (!avatarUploaded) {
                    // 提交资料, 头像未加载完成
                    ToastUtils.showToastIfNotEmpty(activity, "请上传头像");
                } else if (CommonUtils.isBlank(nameEditText.getText().toString().trim())) {
                    // 提交资料, 昵称不合法
                    ToastUtils.showToastIfNotEmpty(activity, "请填写昵称");
                } else if (CommonUtils.isBlank(gender)) {
                    ToastUtils.showToastIfNotEmpty(activity, "请选择性别");
                } else {
                    // The nickname is trimmed both for the check and for sending, so "  Tom " is
                    // submitted as "Tom".
                    profileSetter.updateProfile(gender, nameEditText.getText().toString().trim());
                }
            } else if (v.getId() == R.id.civ_user_image) {//选择头像
                // 上传头像的回调接口
                PhotoUploadCallback callback = new PhotoUploadCallback() {
                    @Override
                    public void onPhotoSelected(String path) {
                    }

                    // Of the upload callbacks only onUploaded acts: it marks the avatar done,
                    // shows the edit icon, hides the add text and loads the uploaded url into
                    // avatarImage with a placeholder drawable.
                    @Override
                    public void onUploaded(String url) {
                        avatarUploaded = true;
                        editPhotoIcon.setVisibility(View.VISIBLE);
                        addPhotoText.setVisibility(View.INVISIBLE);
                        updateSubmitState();
                        ImageLoader.getInstance().
                                loadRippleImage(activity, url, R.drawable.login_icon_right_set_up_upload_user_image_icon, avatarImage);
                    }

                    @Override
                    public void onUrlSaved(String url) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                };
                // 显示选择头像的弹出框
                new PhotoUploadHelper().selectPhoto(activity, callback, "", "上传头像", PhotoFunctionType.UPLOAD_HEADER, true);
            }
        } catch (Exception e) {
            // Any exception in click handling is printed and swallowed, so the tap simply has no
            // further effect.
            e.printStackTrace();
        }
    }

    // 初始化昵称框的输入监听
    private void initNameWatcher() {
        profileSetter = new ProfileSetter(activity, this);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the button look follows the nickname as it is typed or
                // cleared.
                updateSubmitState();
            }
        });
    }

    /**
     * 更新确认按钮状态
     */
    private void updateSubmitState() {
        // 跟新按钮状态
        if (!CommonUtils.isBlank(gender) && avatarUploaded && !CommonUtils.isBlank(nameEditText.getText().toString().trim())) {
            //按钮可用
            confirmButton.setBackgroundResource(R.drawable.login_landing_true_bt_bg);
            // Only the background and text colour change here; the button stays clickable, and
            // onClick re-checks the same three conditions before submitting.
            confirmButton.setTextColor(activity.getResources().getColor(R.color.hw_color_FFFFFF));
        } else {
            //按钮不可用
            confirmButton.setBackgroundResource(R.drawable.login_landing_bt_bg);
            confirmButton.setTextColor(activity.getResources().getColor(R.color.hw_color_484E66));
        }
    }

    private void bindViews(View rootView) {
        confirmButton = (Button) rootView.findViewById(R.id.login_set_up_bt_sure);//完成
        maleLayout = (LinearLayout) rootView.findViewById(R.id.login_set_up_iv_man);//男
        femaleLayout = (LinearLayout) rootView.findViewById(R.id.login_set_up_iv_woman);//女
        nameEditText = (EditText) rootView.findViewById(R.id.login_set_up_user_name);//姓名
        avatarImage = (CircleImageView) rootView.findViewById(R.id.civ_user_image);
        maleIcon = (ImageView) rootView.findViewById(R.id.iv_login_set_up_iv_man);
        femaleIcon = (ImageView) rootView.findViewById(R.id.iv_login_set_up_iv_woman);
        editPhotoIcon = (ImageView) rootView.findViewById(R.id.iv_set_up_editor_photo);
        addPhotoText = (TextView) rootView.findViewById(R.id.tv_add_photo);
        sexHintText = (TextView) rootView.findViewById(R.id.tv_sex_des);
        sexHintText2 = (TextView) rootView.findViewById(R.id.tv_sex_des2);
        // The avatar image and both gender layouts share one listener with the confirm button;
        // onClick tells them apart by id.
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void onSuccess(LoadingDialog loadingDialog) {
        // Receives the still-open dialog from ProfileSetter and passes it on with the stored user
        // info, leaving UserInfoTask to close it.
        loginRequester.fetchUserInfo(UserInfoStore.getInstance().loadUserInfo(), loadingDialog);
    }

    @Override
    public void onSuccess() {
        // Opens the main page, announces the login by broadcast, then finishes this setup
        // activity.
        CommandJump.forCommand("HW_Main").navigate(activity);
        activity.sendBroadcast(new Intent("action_login_success"));
        activity.finish();
    }

    /**
     * Left empty, so a failure reported here shows nothing to the user.
     */
    @Override
    public void onError(String errorMsg) {
    }
}
