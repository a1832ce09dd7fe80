/*
 * Shows a bottom-anchored dialog that either publishes a recorded sound by its id or shares it to
 * one of two social platforms. On creation it builds its helpers and starts loading share info.
 * This dialog is passed as the callback to both VoicePublisher and ShareInfoLoader. onAudioReady
 * stores the share info, and the two platform buttons do nothing until it is set. The publish
 * button first queries the current user's info, and the progress code it gets back decides whether
 * a confirm prompt comes before publishing. A loading dialog covers each publish until
 * onPublishSuccess or onError hides it.
 */
package com.cyvaza.havafun.sound.appraisal.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.havafun.sound.appraisal.R;

import dialogs.LoadingDialog;
import app.golink.GoLinkUtil;
import app.util2.ToastUtils;
import userstore.UserInfoStore;
import app.share.impl.WebShare;
import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;
import app.share.platform.ShareMediaUtils;
import app.welrofen.common.ShareLauncher;
import live.dialog.config.ConfirmDialogConfig;
import app.live.util.ToastUtil;
import app.appraisal.callback.AudioCallback;
import app.appraisal.callback.ProgressListener;
import app.appraisal.callback.SoundListener;
import app.login.model.SessionInfo;
import app.sound.appraisal.recording.ShareInfoLoader;
import app.sound.appraisal.recording.VoicePublisher;
import app.valnetro.list.CardUserInfoLoader;
import app.ui.listener.ThrottledClickListener;

/**
 * 录制弹窗的分享
 */
public class HwSoundAppraisalShareDialog extends AppCompatDialog implements SoundListener, AudioCallback {

    /**
     * The three layouts are bound in bindViews and share one click listener, which tells them
     * apart by view id.
     */
    public LinearLayout shareHomeLayout;
    public LinearLayout weChatLayout;
    public LinearLayout weChatFriendLayout;
    public VoicePublisher shareManager;
    public ShareInfoLoader shareRouter;
    public ABActivity activity;
    /**
     * Stays null until onAudioReady runs, and while it is null the two platform buttons ignore
     * clicks.
     */
    public SessionInfo shareInfo;
    public final String soundId;
    public LoadingDialog progressDialog;
    public CardUserInfoLoader shareLauncher;

    public HwSoundAppraisalShareDialog(ABActivity activity, String soundId) {
        // The dialog uses the loading_dialog style, and the window settings in onCreate adjust it
        // further.
        super(activity, R.style.loading_dialog);
        this.activity = activity;
        this.soundId = soundId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_sound_recording_share_dialog);

        // The dialog closes on an outside tap, has a transparent background and spans the full
        // width at content height.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        setCanceledOnTouchOutside(true);
        layoutParams.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutParams);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setGravity runs after the attributes that set CENTER, so the dialog ends up anchored to
        // the bottom.
        window.setGravity(Gravity.BOTTOM);

        // Must exist before any click, because the publish button sets its callback and runs its
        // query.
        shareLauncher = new CardUserInfoLoader();

        // bindViews must run first, since setupViews attaches listeners to these fields and they
        // would still be null otherwise.
        bindViews();
        setupViews();

    }

    private void bindViews() {
        shareHomeLayout = findViewById(R.id.ll_share_home);
        weChatLayout = findViewById(R.id.ll_wei_chart);
        weChatFriendLayout = findViewById(R.id.ll_wei_chart_friend);
    }


    private void setupViews() {
        shareManager = new VoicePublisher(this);
        shareRouter = new ShareInfoLoader(this);
        progressDialog = new LoadingDialog(activity);
        // The fetch starts as soon as the dialog is built, so share info can arrive before the
        // user taps a platform.
        shareRouter.fetchShareInfo(activity);
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.ll_share_home) {

                    // Each tap sets a new callback before the query, replacing the one from any
                    // earlier tap.
                    shareLauncher.setCallback(new ProgressListener() {
                        @Override
                        public void onProgress(int method) {
                            // Code 0 asks for confirmation before publishing, code 1 publishes at
                            // once, and any other code does nothing.
                            switch (method) {
                                case 0:
                                    ConfirmDialogConfig confirmDialogConfigN = new ConfirmDialogConfig();
                                    confirmDialogConfigN.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm(WelroFenManageConfirmDialog dialog) {
                                            // Confirming publishes the same way case 1 does, with
                                            // the loading dialog shown before the request.
                                            progressDialog.show(getHostActivity());
                                            shareManager.publishVoice(getHostActivity(), getSoundId());
                                        }

                                        @Override
                                        public void onCancel(WelroFenManageConfirmDialog dialog) {
                                            // Cancelling does not publish and opens the link key
                                            // "profile_1101" instead.
                                            GoLinkUtil.openLinkInActivity(getHostActivity(), "profile_1101");
                                        }
                                    });
                                    confirmDialogConfigN.setMessage("上传照片");
                                    confirmDialogConfigN.setButtonText("仍要发布");
                                    confirmDialogConfigN.setTitle("有照片后声音会被优先推荐哦");
                                    confirmDialogConfigN.setMessageColor(R.color.hw_color_666666);
                                    confirmDialogConfigN.setButtonColor(R.color.hw_color_FF7733);
                                    confirmDialogConfigN.setTitleColor(R.color.hw_color_333333);

                                    WelroFenManageConfirmDialog pendingQuitDialog = new WelroFenManageConfirmDialog(getHostActivity(), confirmDialogConfigN);
                                    pendingQuitDialog.show();
                                    break;
                                case 1:

                                    // The loading dialog is shown here and dismissed later in
                                    // onPublishSuccess or onError.
                                    progressDialog.show(getHostActivity());
                                    shareManager.publishVoice(getHostActivity(), getSoundId());
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                    // The query uses the uid of the user in UserInfoStore, which means the
                    // logged-in user's own info.
                    shareLauncher.queryUserInfo(getHostActivity(), UserInfoStore.getInstance().loadUserInfo().getUid());

                } else if (view.getId() == R.id.ll_wei_chart) {
                    // Skipped when share info has not loaded yet or failed to load, so the tap has
                    // no visible effect.
                    if (getShareInfo() != null) {
                        // The first argument is a platform key that shareToPlatform passes to
                        // ShareMediaUtils.parsePlatform; this button uses "wechat" and the next
                        // uses "wx_circle".
                        shareToPlatform("wechat",
                                getShareInfo().getSessionKey(),
                                getShareInfo().getAccessToken(),
                                getShareInfo().getRefreshToken(),
                                getShareInfo().getUserId());
                    }
                } else if (view.getId() == R.id.ll_wei_chart_friend) {
                    if (getShareInfo() != null) {
                        shareToPlatform("wx_circle",
                                getShareInfo().getSessionKey(),
                                getShareInfo().getAccessToken(),
                                getShareInfo().getRefreshToken(),
                                getShareInfo().getUserId());
                    }
                }
            }
        };

        // All three buttons share this 500 ms interval on one throttled listener.
        listener.setInterval(500L);
        shareHomeLayout.setOnClickListener(listener);
        weChatLayout.setOnClickListener(listener);
        weChatFriendLayout.setOnClickListener(listener);

    }


    @Override
    public void onPublishSuccess() {
        //隐藏
        progressDialog.dismiss();
        ToastUtils.showToast(activity, "发布成功");
        dismiss();
    }

    @Override
    public void onError(String msg) {
        progressDialog.dismiss();
    }


    @Override
    public void onAudioReady(SessionInfo info) {
        // This is the only place shareInfo is assigned, and it enables both platform buttons.
        shareInfo = info;
    }

    @Override
    public void onAudioError(String msg) {

    }

    private void shareToPlatform(String source, String sessionKey,
                                 String accessToken, String refreshToken,
                                 String userId) {
        // Turns the source key into the LiveSharePlatform that ShareLauncher.share receives as its
        // last argument, along with the session fields.
        LiveSharePlatform platform = ShareMediaUtils.parsePlatform(source);
        ShareLauncher.share(activity, new ShareListener<WebShare>() {
            @Override
            public void onStarted(WebShare entity, ShareAction2 share) {

            }

            @Override
            public void onCancelled(WebShare entity, ShareAction2 share) {

            }

            @Override
            public void onFinish(WebShare entity, ShareAction2 share) {
                // onFinish shows a toast that includes share.getName().
                ToastUtil.showToast(getHostActivity(), "未安装" + share.getName() + "！");
            }

            @Override
            public void onSuccess(WebShare entity, ShareAction2 share) {
                ToastUtil.showToast(getHostActivity(), "分享成功");
            }

            @Override
            public void onAction(WebShare entity, ShareAction2 share) {
                // The qualified this closes the outer share dialog from inside the anonymous
                // listener.
                HwSoundAppraisalShareDialog.this.dismiss();
            }

            @Override
            public void onFailed(WebShare entity, ShareAction2 share, String message) {

            }
        }, sessionKey, accessToken,
                refreshToken, userId, platform);
    }

    private String getSoundId() {
        return soundId;
    }

    /**
     * May return null, and the click handler checks for that before reading any session fields.
     */
    private SessionInfo getShareInfo() {
        return shareInfo;
    }

    private ABActivity getHostActivity() {
        return activity;
    }
}
