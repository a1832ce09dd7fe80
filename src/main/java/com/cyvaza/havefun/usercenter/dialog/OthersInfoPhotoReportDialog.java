/*
 * Bottom panel that offers to report or to cancel for one photo from another user's album. Report
 * posts fixed reason fields, plus the album's uid and photo URL, to ApiUrls.PHOTO_REPORT through
 * HwRequestFactory bound to the host activity. It then closes at once without waiting for the
 * reply, and every response callback is empty. Only the first constructor sets activity and
 * photoAlbum.
 */
package com.cyvaza.havefun.usercenter.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.ui.listener.ThrottledClickListener;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;
import com.cyvaza.havefun.framework.bean.PhotoAlbumBean;
import com.cyvaza.havefun.usercenter.R;

import app.net.listener.BaseHttpHandler;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;

import org.json.JSONObject;

public class OthersInfoPhotoReportDialog extends LiveBottomPanelForActivity {

    public MageActivity activity;
    public Button reportButton;
    public Button cancelButton;
    public PhotoAlbumBean photoAlbum;

    public OthersInfoPhotoReportDialog(@NonNull MageActivity hostActivity, PhotoAlbumBean photoAlbumBean) {
        super(hostActivity);
        this.activity = hostActivity;
        this.photoAlbum = photoAlbumBean;
    }

    public OthersInfoPhotoReportDialog(@NonNull MageActivity hostActivity, int themeResId) {
        super(hostActivity, themeResId);
    }

    public OthersInfoPhotoReportDialog(@NonNull MageActivity hostActivity, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(hostActivity);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lib_user_others_info_photo_report;
    }

    @Override
    public void onPanelReady() {

    }

    @Override
    public void initViews() {
        reportButton = (Button) findViewById(R.id.btn_report);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // One listener serves both buttons and branches on the view id; setInterval is given 800
        // ms.
        ThrottledClickListener throttledClickListener = new BaseHttpHandler() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.btn_report) {
                    // When photoAlbum is null, the report tap neither sends anything nor closes
                    // the panel.
                    if (photoAlbum != null) {
                        reportPhoto(photoAlbum.getUid(), photoAlbum.getPhoto());
                        // The panel closes right after the request is queued, so the user sees no
                        // outcome.
                        dismiss();
                    }
                } else if (view.getId() == R.id.btn_cancel) {

                    dismiss();
                }
            }
        };
        throttledClickListener.setInterval(800L);
        reportButton.setOnClickListener(throttledClickListener);
        cancelButton.setOnClickListener(throttledClickListener);
    }

    /**
     * uid becomes report_id and photo becomes life_photo_url. type "0", reason_id "120", the
     * reason text and user_role "3005" are constants, and addTokenParam appends the session token.
     */
    public void reportPhoto(String uid, String photo) {
        String lifePhotoUrl = photo;
        String lifeTypeId = "0";
        String reportToUid = uid;
        String reportType = "120";
        String reportReasonText = "用户相册被举报";
        String reportUserRole = "3005";
        HwRequestFactory
                .post()
                .bind(activity)
                .setTag("举报相册")
                .setUrl(ApiUrls.PHOTO_REPORT)
                .addParam("report_id", reportToUid)
                .addParam("type", lifeTypeId)
                .addParam("reason_id", reportType)
                .addParam("reason_text", reportReasonText)
                .addParam("user_role", reportUserRole)
                .addParam("life_photo_url", lifePhotoUrl)
                .addTokenParam()
                .execute(new ResponseHandler() {

                    // Success, auth, network and server outcomes are all ignored, so a failed
                    // report is silent.
                    @Override
                    public void onSuccess(int statusCode, String rawData, JSONObject resultData) {

                    }

                    @Override
                    public void onSuccessWithData(int dataCode, String message, JSONObject data, JSONObject rawData) {

                    }

                    @Override
                    public void onAuthError(String message) {

                    }

                    @Override
                    public void onNetworkError(String message) {

                    }

                    @Override
                    public void onServerError(String message) {

                    }
                });
    }
}
