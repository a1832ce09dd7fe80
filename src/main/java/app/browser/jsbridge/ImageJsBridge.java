/*
 * Bridges an H5 page to native image features: choosing an image from the camera or gallery, and
 * uploading local image files as form data. chooseImage checks permissions on the UI thread and
 * opens a source dialog, which starts takePhoto or pickImage. The activity-result listener
 * registered in the constructor turns the returned photo or gallery URI into a file path and hands
 * it to showChosenImage, which compresses large images before calling onChooseImageEnd in the
 * page. photoFile and photoUri are shared between takePhoto and that listener, so a camera result
 * is read only after takePhoto has set them. The upload entry points build an HttpRequest with
 * token and device parameters and report back to the page through javascript: URLs or JsExceptions
 * code 1002.
 */
package app.browser.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.live.web.browser.core.image.ImagePathResolver;
import app.live.web.exception.JsExceptions;
import app.browser.picker.PhotoPickerAdapter;
import app.framework.FrameworkConfig;
import app.log.MageLog;
import net.jalvovia.BaseCallback;
import app.request.validation.HttpRequest;
import app.http.response.ResponseHandler;
import app.http.response.ResponseResult;
import app.core.token.TokenStore;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.JsonUtils;
import permission.model.PermissionRequest;
import permission.dispatch.ActivityResultListener;
import base.ui.dialog.DialogBuilder;
import base.ui.dialog.list.DialogHandle;
import base.ui.dialog.list.OnItemClickListener;
import image.compress.CompressCallback;
import image.compress.ImageCompressor;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageJsBridge extends BaseJsHandler {
    /**
     * Log标识
     */
    public static final String TAG = "Image_JS";

    /**
     * 相机拍照的图片文件
     */
    public File photoFile;

    /**
     * 相机拍照图片文件的Uri
     */
    public Uri photoUri;

    /**
     * 相机拍照RequestCode
     */
    public static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * 从相册选取图片RequestCode
     */
    public static final int REQUEST_PICK_IMAGE = 2;

    public ImageJsBridge(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);

        // The allowed-host collection may be null, in which case no host is added; otherwise the
        // API host is appended each time a bridge is constructed.
        if (browser.getAllowedHosts() != null) {
            browser.getAllowedHosts().add(app.net.request.ApiUrls.HOST);
        }

        // 因为访问相机的操作，是需要在Activity中完成一些拍照工作，所以需要监听Activity回调
        browser.addActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                String filepath = "";

                if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                    // From N on, photoUri is a FileProvider content URI whose path is not a file
                    // path, so the path is taken from photoFile; below N, photoUri came from
                    // Uri.fromFile, and its encoded path is the file path itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        filepath = String.valueOf(photoFile);
                    } else {
                        filepath = photoUri.getEncodedPath();
                    }

                    Log.d(TAG, "拍照返回图片路径:" + filepath);
                } else if (requestCode == REQUEST_PICK_IMAGE) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        // The gallery returns a content URI; ImagePathResolver maps it to a local
                        // file path, and a blank result means the chosen item could not be
                        // resolved to a file.
                        filepath = ImagePathResolver.getPath(browser, uri);
                        Log.d(TAG, "图库返回图片路径:" + filepath);
                        if (CommonUtils.isBlank(filepath))
                            Toast.makeText(browser, "请从相册中选取", Toast.LENGTH_SHORT).show();
                    }
                }

                // Only a non-blank path reaches showChosenImage, so BitmapFactory never decodes an
                // empty path here.
                if (!CommonUtils.isBlank(filepath))
                    showChosenImage(filepath);
            }
        });
    }

    @Override
    public String getName() {
        return "JYImage";
    }

    /**
     * JS接口：选择或拍摄一幅图片，尺寸过大时先压缩，再把图片路径返回给H5页面
     */
    @JavascriptInterface
    public void chooseImage() {
        MageLog.infoWithTag(TAG, "Js--> JYImage.chooseImage()");
        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }

        // 把整个逻辑执行放到UI线程中
        webView.post(new Runnable() {
            @Override
            public void run() {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };


                // All three permissions are requested together; the dialog opens only when every
                // one is granted, and any denial shows the same camera-permission toast.
                PermissionRequest permissionRequest = new PermissionRequest(permissions) {
                    @Override
                    public void onDenied(String[] permissions) {
                        browser.showToast("请打开相机权限", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAllGranted() {
                        // 弹出窗口，提供选择：拍照或者从相册选择
                        showImageSourceDialog();
                    }
                };

                browser.requestPermission(permissionRequest);
            }
        });
    }

    /**
     * JS接口：以form-data的格式上传本地图片文件
     * url：上传地址
     * path：文件源路径
     * str：作为type参数上传
     * imgVarId：文件字段名
     */
    @JavascriptInterface
    public void commonUploadImage(String url, String path, boolean noCompress, String str, String imgVarId) {
        MageLog.infoWithTag(TAG, "Js--> JYImage.commonUploadImageWithSrc():"
                + " path = " + path + " , showProgress = " + noCompress
                + " , src = " + str);

        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }

        // Here the loading indicator is shown in checkResponse, and both onError and
        // handleResponse dismiss it, so each outcome of the request closes it.
        uploadFileWithType(url, imgVarId, str, path, new BaseCallback() {
            @Override
            public boolean checkResponse(HttpRequest request, String error) {
                browser.showLoading();
                return true;
            }

            @Override
            public void onError(int what, String error) {
                browser.dismissLoading();
                MageLog.infoWithTag(TAG, "Js--> JYImage.commonUploadImage.uploadFail()");
                JsExceptions.postException(webView, 1002);
            }


            @Override
            public void handleResponse(HttpRequest request, String response) {
                browser.dismissLoading();
                String json = response;
                // JSONObject.quote wraps the raw response in double quotes and escapes it, so the
                // page receives the whole body as one JavaScript string argument.
                browser.loadUrl("javascript:onJssdkCommonImageUploaded(" + JSONObject.quote(json) + ")");
            }
        });
    }

    /**
     * JS接口：以form-data的格式上传本地图片文件，文件字段名为img
     * url：上传地址
     * path：文件源路径
     */
    @JavascriptInterface
    public void commonUploadImageWithSrc(String url, String path, boolean noCompress, String str) {
        MageLog.infoWithTag(TAG, "Js--> JYImage.commonUploadImageWithSrc():"
                + " path = " + path + " , showProgress = " + noCompress
                + " , src = " + str);

        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }

        // The field name of the uploaded file is fixed to "img" inside uploadFile; the response is
        // passed on unparsed, quoted as a JavaScript string, to onImageCommonUploaded.
        uploadFile(url, str, path, new BaseCallback() {
            @Override
            public boolean checkResponse(HttpRequest request, String error) {
                return true;
            }

            @Override
            public void onError(int what, String error) {
                browser.dismissLoading();
                MageLog.infoWithTag(TAG, "Js--> JYImage.commonUploadImageWithSrc.uploadFail()");
                JsExceptions.postException(webView, 1002);
            }

            @Override
            public void handleResponse(HttpRequest request, String response) {
                browser.dismissLoading();
                String json = response;
                browser.loadUrl("javascript:onImageCommonUploaded(" + JSONObject.quote(json) + ")");
            }
        });
    }

    /**
     * JS接口：预览单张本地图片，目前只记录日志
     *
     * @param imagePath 本地图片路径
     */
    @JavascriptInterface
    public void previewLocalImage(String imagePath) {
        MageLog.infoWithTag(TAG, "Js--> JYImage.previewLocalImage(): path = " + imagePath);
        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }
    }

    /**
     * JS接口：预览单张网络图片，目前只记录日志
     *
     * @param url 网络图片URL
     */
    @JavascriptInterface
    public void previewNetworkImage(String url) {
        MageLog.infoWithTag(TAG, "Js--> JYImage.previewNetworkImage(): url = " + url);
        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }
    }


    /**
     * JS接口：上传图片，等同于src为空的uploadImageWithSrc
     * path：文件源路径
     */
    @JavascriptInterface
    public void uploadImage(String path, boolean noCompress) {
        MageLog.infoWithTag(TAG, "Js--> JYImage.uploadImage(): path = " + path
                + " , showProgress = " + noCompress);

        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }

        // An empty src makes this the same upload as uploadImageWithSrc to the API host.
        uploadImageWithSrc(path, noCompress, "");
    }

    /**
     * JS接口：上传图片文件，成功后通过onImageUploaded返回图片地址
     * imgPath：文件源路径
     */
    @JavascriptInterface
    public void uploadImageWithSrc(String imgPath, boolean noCompress, String src) {
        MageLog.infoWithTag(TAG, "Js--> JYImage.uploadImageWithSrc():"
                + " path = " + imgPath + " , showProgress = " + noCompress
                + " , src = " + src);

        if (!browser.isUrlAllowed()) {
            MageLog.infoWithTag(TAG, "Js--> " + "需要域名认证!");
            return;
        }

        // The trailing "?" is part of the URL handed to HttpRequest; the request parameters are
        // added by uploadFile.
        String serverUrl = app.net.request.ApiUrls.HOST + "/setup/uploadImg?";

        uploadFile(serverUrl, src, imgPath, new ResponseHandler<HttpRequest>() {
            // Called from handleResponse only when retCode is 1; the "url" value inside data is
            // put into a single-quoted JavaScript string for onImageUploaded.
            public void onSuccess(HttpRequest request, JSONObject data) {
                String url = JsonUtils.getString("url", data);
                MageLog.infoWithTag(TAG, "Js--> JYImage.uploadImageWithSrc.uploadSuccess():"
                        + " imgUrl = " + url);
                browser.loadUrl("javascript:onImageUploaded('" + url + "')");
            }

            @Override
            public void handleResponse(HttpRequest request, String response) {
                int code = 0;
                try {
                    JSONObject json = new JSONObject(response);
                    code = JsonUtils.getInt("retCode", json);
                    String msg = JsonUtils.getString("msg", json);
                    JSONObject data = JsonUtils.getJSONObject(json, "data");

                    if (code == 1)
                        onSuccess(request, data);
                    else
                        onError(code, msg);

                    // next is read after the success or error branch, so a toast or dialog can
                    // follow either outcome.
                    int next = JsonUtils.getInt("next", json);

                    // next为1时用Toast提示msg
                    if (next == 1) {
                        Context c = MageApplication.instance;
                        // The application instance may be null, in which case the toast is
                        // skipped.
                        if (c != null)
                            Toast.makeText(c.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    // next为2时按data中的link弹出对话框
                    if (next == 2) {
                        // The dialog is built from data.link: its title, msg and actions array;
                        // only a single-action array produces a dialog, with that action's title
                        // as the button text.
                        JSONObject alert = JsonUtils.getJSONObject(data, "link");
                        String title = JsonUtils.getString("title", alert);
                        String msg1 = JsonUtils.getString("msg", alert);
                        JSONArray array = JsonUtils.getJSONArray(alert, "actions");

                        if (array.length() == 1) {
                            JSONObject item = (JSONObject) array.get(0);
                            app.dialog.DialogBuilder.create(getRequest().getActivity())
                                    .setTitle(title)
                                    .setMessage(msg1)
                                    .setCancelable(true)
                                    .setButton(JsonUtils.getString("title", item), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show(350);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported through onError with the retCode read so far, 0
                    // if the failure came before it was read.
                    onError(code, "数据解析失败!");
                }
            }

            @Override
            public void onError(int what, String error) {
                MageLog.infoWithTag(TAG, "Js--> JYImage.uploadImageWithSrc.uploadFail()");
                JsExceptions.postException(webView, 1002);
            }

            @Override
            public ResponseResult parseResult(HttpRequest request, String response) {
                // 此处判断返回数据是否为-401，是则设置状态码
                int _code = 0;
                ResponseResult result = new ResponseResult();
                result.setSuccess(true);

                try {
                    JSONObject _json = new JSONObject(response);
                    if (_json.has("retCode"))
                        _code = JsonUtils.getInt("retCode", _json);
                    if (_code == -401 && getRequest() != null) {
                        result.setCode(100);
                        result.setSuccess(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 从相册选取图片
     */
    private void pickImage() {
        // 正常情况下，选择一幅图片，使用下面的代码就行
        Intent picker = new Intent();
        picker.setAction(Intent.ACTION_PICK);
        picker.setType("image/*");
        browser.startActivityForResult(picker, REQUEST_PICK_IMAGE);
    }

    /**
     * 使用系统自带的拍照请求，让用户拍摄一幅图片
     */
    private void takePhoto() {
        // The file name is the current time in milliseconds, so each photo gets a new file in the
        // external storage root.
        photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(browser, MageApplication.instance.getPackageName() + ".livesdk.fileProvider", photoFile);
            photo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 设置Uri权限(读取)
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        // EXTRA_OUTPUT makes the camera app write the full-size image into photoFile, so the
        // result intent carries no data and the path comes from the saved fields.
        photo.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 设置图片输出地址
        browser.startActivityForResult(photo, REQUEST_TAKE_PHOTO);
    }

    /**
     * 把选中的图片路径返回给H5页面，宽或高超过1080时先压缩
     *
     * @param path 图片路径
     */
    public void showChosenImage(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height without allocating the bitmap; if the
        // file cannot be decoded, both stay -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        MageLog.infoWithTag("Coder", "Bitmap.width = " + options.outWidth);
        MageLog.infoWithTag("Coder", "Bitmap.height = " + options.outHeight);

        // Both sides must be at most 1080 to skip compression: 1080x720 is passed directly, while
        // 4000x3000 or 800x1200 is compressed. An undecodable file (-1x-1) also takes the direct
        // branch.
        if (options.outWidth <= 1080 && options.outHeight <= 1080)
            browser.loadUrl("javascript:onChooseImageEnd('" + path + "')");
        else {
            // 图片大小不合理，需要进行压缩处理
            ImageCompressor.newBuilder(browser)
                    .setOutputFile(new File(path))
                    .setListener(new CompressCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file is measured again only for the log; the page
                            // receives its absolute path.
                            MageLog.infoWithTag("Coder", "压缩后文件路径＝" + file.getAbsolutePath());
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options1);
                            MageLog.infoWithTag("Coder", "Bitmap.width = " + options1.outWidth);
                            MageLog.infoWithTag("Coder", "Bitmap.height = " + options1.outHeight);
                            browser.loadUrl("javascript:onChooseImageEnd('" + file.getAbsolutePath() + "')");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression failure the page still gets onChooseImageEnd, with
                            // the original uncompressed path.
                            browser.loadUrl("javascript:onChooseImageEnd('" + path + "')");
                        }
                    })
                    .launch();
        }
    }

    /**
     * 弹窗显示照片来源，提供用户选择
     */
    public void showImageSourceDialog() {
        // The list adapter supplies the two entries; position 0 starts the camera and every other
        // position opens the gallery, then the dialog is closed.
        DialogBuilder.listDialog(browser, 2)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new PhotoPickerAdapter(browser, true))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogHandle dialog, Object item, View view, int position) {
                        // 拍照
                        if (position == 0)
                            takePhoto();
                            // 图册
                        else
                            pickImage();

                        // 关闭对话框
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Returns without sending anything when url is blank, so the callback is never called. The
     * request sends the short token and device parameters together with the file at path under the
     * field "img".
     */
    public void uploadFile(String url, String imgVarId, String path, BaseCallback callback) {
        if (CommonUtils.isBlank(url)) {
            return;
        }
        new HttpRequest<>()
                .setMethod("UPLOAD")
                .bind(browser)
                .setRequestDesc("浏览器上传文件")
                .setUrl(url)
                .addParam("token", TokenStore.getShortToken().getToken())
                .addParam("bd", DeviceInfo.getBrand())
                .addParam("ver", AppUtils.getVersionName(browser))
                .addParam("dd", DeviceInfo.getModel())
                .addParam("osv", DeviceInfo.getOsVersion())
                .addParam("dc", DeviceInfo.getAndroidId((Context) browser))
                .addFile("img", new File(path))
                .send(callback);
    }

    /**
     * Same request as uploadFile, but the file goes under the field name given by imgVarId and the
     * type string is sent as the "type" parameter.
     */
    public void uploadFileWithType(String url, String imgVarId, String type, String path, BaseCallback callback) {
        if (CommonUtils.isBlank(url)) {
            return;
        }
        new HttpRequest<>()
                .setMethod("UPLOAD")
                .bind(browser)
                .setRequestDesc("浏览器上传文件")
                .setUrl(url)
                .addParam("token", TokenStore.getShortToken().getToken())
                .addParam("bd", DeviceInfo.getBrand())
                .addParam("ver", AppUtils.getVersionName(browser))
                .addParam("dd", DeviceInfo.getModel())
                .addParam("osv", DeviceInfo.getOsVersion())
                .addParam("dc", DeviceInfo.getAndroidId((Context) browser))
                .addFile(imgVarId, new File(path))
                .addParam("type", type)
                .send(callback);
    }

    /**
     * Adds the five device parameters bd, ver, dd, osv and dc to the given request, taking the
     * context from FrameworkConfig's application instead of the browser, and returns the same
     * request for chaining.
     */
    public HttpRequest addCommonParams(HttpRequest request) {
        Application app = FrameworkConfig.getInstance().getApplication();
        request.addParam("bd", DeviceInfo.getBrand())
                .addParam("ver", AppUtils.getVersionName(app))
                .addParam("dd", DeviceInfo.getModel())
                .addParam("osv", DeviceInfo.getOsVersion())
                .addParam("dc", DeviceInfo.getAndroidId(app));
        return request;
    }
}
