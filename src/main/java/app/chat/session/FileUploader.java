/*
 * Uploads one local file and reports progress and outcome to a MessageMenuCallback, keyed by the
 * message and its list position. The two uploadFile overloads differ only in binding the request
 * to an Activity or a Fragment. Both send type 4 with the file under the part name file, then
 * share executeUpload. The handler calls onTabSelected at start. On a success with data, it
 * derives the attachment URL from the returned sid, stores it on the message and calls
 * onMessageLongClick. Every other outcome toasts the response text and calls onMessageSelected.
 */
package app.chat.session;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.JsonUtils;
import app.util2.CryptoUtils;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import message.callback.MessageMenuCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * 文件上传器
 * 职责：将待发送的文件上传至服务器
 */
public class FileUploader {

    /**
     * If this field is null, callbacks are skipped and toasts still show, but the attachment URL
     * is also never stored on the message.
     */
    public MessageMenuCallback presenter;

    public FileUploader(MessageMenuCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * 上传文件（使用 Activity）
     *
     * @param activity 上下文 Activity，用以确保生命周期
     * @param filePath 文件路径
     * @param message  待发送的消息实体
     */
    public void uploadFile(Activity activity, String filePath, HWEntityMessage message, int position) {
        // The request is built by uploadAgent() rather than post(). Binding it to the activity
        // lets showError find the activity later.
        HwRequest hwRequest = HwRequestFactory.uploadAgent()
                .bind(activity)
                .setUrl(ApiUrls.UPLOAD_URL)
                .setRequestDesc("上传文件")
                .addTokenParam()
                .addParam("type", "4")
                .addFile("file", new File(filePath));

        executeUpload(hwRequest, message, position);
    }

    /**
     * 上传文件（使用 Fragment）
     *
     * @param fragment  上下文 Fragment，用以确保生命周期
     * @param filePath  文件路径
     * @param message   待发送的消息实体
     * @param position  消息在列表中的位置
     */
    public void uploadFile(Fragment fragment, String filePath, HWEntityMessage message, int position) {
        // Bound to the fragment, which showError then prefers over any activity.
        HwRequest hwRequest = HwRequestFactory.uploadAgent()
                .bind(fragment)
                .setUrl(ApiUrls.UPLOAD_URL)
                .setRequestDesc("上传文件")
                .addTokenParam()
                .addParam("type", "4")
                .addFile("file", new File(filePath));

        executeUpload(hwRequest, message, position);
    }

    /**
     * 执行上传请求的通用方法
     */
    private void executeUpload(HwRequest hwRequest, HWEntityMessage message, int position) {
        hwRequest.execute(new ResponseHandler() {
            @Override
            public void onStart(HttpRequest request) {
                // onTabSelected(position) fires before the upload completes, so the presenter
                // learns which row is in progress.
                super.onStart(request);
                if (getPresenter(FileUploader.this) != null) {
                    getPresenter(FileUploader.this).onTabSelected(position);
                }
            }

            // On each failure, the toast is shown first and then onMessageSelected reports the row
            // with its unchanged message.
            @Override
            public void onNetworkError(String errorMessage) {
                showError(FileUploader.this, getRequest(), errorMessage);
                if (getPresenter(FileUploader.this) != null) {
                    getPresenter(FileUploader.this).onMessageSelected(message, position);
                }
            }

            @Override
            public void onServerError(String errorMessage) {
                showError(FileUploader.this, getRequest(), errorMessage);
                if (getPresenter(FileUploader.this) != null) {
                    getPresenter(FileUploader.this).onMessageSelected(message, position);
                }
            }

            @Override
            public void onSuccess(int responseCode, String responseMessage, JSONObject rawJson) {
                // A success without data is handled like the failures. The server's message is
                // toasted and onMessageSelected is called, and no URL is set.
                showError(FileUploader.this, getRequest(), responseMessage);
                if (getPresenter(FileUploader.this) != null) {
                    getPresenter(FileUploader.this).onMessageSelected(message, position);
                }
            }

            @Override
            public void onAuthError(String errorMessage) {
                showError(FileUploader.this, getRequest(), errorMessage);
                if (getPresenter(FileUploader.this) != null) {
                    getPresenter(FileUploader.this).onMessageSelected(message, position);
                }
            }

            @Override
            public void onSuccessWithData(int responseCode, String responseMessage, JSONObject responseData, JSONObject rawJson) {
                // The stored attachment URL is the CryptoUtils.encrypt result of the returned sid
                // under the constant key argument, not the raw sid.
                String attUrl = CryptoUtils.encrypt(
                        JsonUtils.getString("sid", responseData),
                        "YOUR_FILE_ENCRYPT_KEY");
                if (getPresenter(FileUploader.this) != null) {
                    // When message is null, the URL is dropped, but onMessageLongClick still fires
                    // with null.
                    if (message != null) {
                        message.setAttUrl(attUrl);
                    }
                    getPresenter(FileUploader.this).onMessageLongClick(message, position);
                }
            }
        });
    }

    /**
     * 显示错误提示
     */
    private void showError(FileUploader fileUploader, HttpRequest request, String message) {
        fileUploader.showError(request, message);
    }

    /**
     * 显示错误提示
     */
    private void showError(HttpRequest httpRequest, String message) {
        // The fragment takes precedence over the activity, matching whichever overload bound the
        // request.
        if (httpRequest.getFragment() != null) {
            ((MageFragment) httpRequest.getFragment()).showToast(message, Toast.LENGTH_SHORT);
        } else if (httpRequest.getActivity() != null) {
            ((MageActivity) httpRequest.getActivity()).showToast(message, Toast.LENGTH_SHORT);
        }
    }

    private MessageMenuCallback getPresenter(FileUploader fileUploader) {
        return fileUploader.presenter;
    }
}
