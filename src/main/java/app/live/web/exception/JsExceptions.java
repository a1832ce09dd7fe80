/*
 * Defines the error codes reported to JavaScript and their messages, and delivers them to a page.
 * The message map is built lazily by initMessages, which getMessage and createException both call
 * first. postException builds the exception and queues a call to the page's onJYException function
 * through the WebView's post.
 */
package app.live.web.exception;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 功能：JS异常辅助类
 */

public class JsExceptions {

    public static final int UNEXPECTED_EXCEPTION = -1;

    public static final int RECORD_TOO_SHORT = 1000;

    public static final int RECORD_FAILED = 1001;

    public static final int UPLOAD_FAILED = 1002;

    public static final int GET_IMAGE_FAILED = 1003;

    public static final int IMAGE_PREVIEW_FAILED = 1004;

    public static final int VOICE_PERMISSION_DENIED = 1005;

    public static final int ALBUM_PERMISSION_DENIED = 1006;

    public static final int CAMERA_PERMISSION_DENIED = 1007;

    public static final int USER_CANCEL_RECORD = 1008;

    public static final int USER_CANCEL_PICK_IMAGE = 1009;

    /**
     * Null until the first initMessages call; it is public and mutable, so entries can still
     * change after it is built.
     */
    public static HashMap<Integer, String> messages;

    public static synchronized void initMessages() {
        // The null check plus synchronized means the table is built once, and later calls return
        // immediately.
        if (messages == null) {
            messages = new HashMap<>();
            messages.put(UNEXPECTED_EXCEPTION, "不可能发生的异常");
            messages.put(RECORD_TOO_SHORT, "录音时间过短");
            messages.put(RECORD_FAILED, "录音失败");
            messages.put(UPLOAD_FAILED, "文件上传失败");
            messages.put(CAMERA_PERMISSION_DENIED, "相机操作被拒绝");
            messages.put(GET_IMAGE_FAILED, "获取图片失败");
            messages.put(IMAGE_PREVIEW_FAILED, "图片预览失败");
            messages.put(VOICE_PERMISSION_DENIED, "语音权限被拒绝");
            messages.put(ALBUM_PERMISSION_DENIED, "相册操作被拒绝");
            messages.put(USER_CANCEL_RECORD, "用户取消录音");
            messages.put(USER_CANCEL_PICK_IMAGE, "用户取消选取图片");
        }
    }

    public static JsException createException(int exceptionCode){
        initMessages();
        JsException exception = new JsException(exceptionCode);
        return exception;
    }

    public static String getMessage(int exceptionCode){
        initMessages();
        if (messages.containsKey(exceptionCode)) {
            return messages.get(exceptionCode);
        }
        // Codes without an entry, such as 42, map to an empty string instead of null.
        return "";
    }

    public static void postException(final WebView webView, final int exceptionCode){
        final JsException jsException = createException(exceptionCode);
        // With a null webView nothing is queued; the exception object is still created first.
        if (webView == null || jsException == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // For code 1000 the URL becomes javascript:onJYException('1000','录音时间过短'), so both
                // values reach the page as strings.
                webView.loadUrl("javascript:onJYException('" + jsException.getCode() + "','" + jsException.getMessage() + "')");
            }
        });
    }
}
