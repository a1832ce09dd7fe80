/*
 * Downloads a URL into the app's private cache directory and reports the outcome to the single
 * DownloadListener held by the instance. Each of the three download methods writes to a temporary
 * file named md5(url)+suffix. On receipt it checks that file, renames it to md5(url) and passes
 * the final file with the caller's LiveEvent to the listener; on error it deletes the temporary
 * file. The downloading flag is set true when a request starts and false on cancel, receipt or
 * error. The three methods differ only in what the request is bound to, and in downloadWithContext
 * skipping URLs already cached.
 */
package app.live.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.log.MageLog;
import app.util.FileUtil;
import app.util.JsonUtils;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class LiveDownloader {

    /**下载中的临时文件后缀*/
    public static String suffix=".suffix";

    public static void updateSuffix(){
        // Each call appends to the current value rather than to the starting one, so with
        // timestamps 123 and then 456 the value goes from '.suffix' to '.suffix123' to
        // '.suffix123456'.
        suffix=suffix+System.currentTimeMillis();
    }

    public interface DownloadListener{

        void onError();

        void onCancel();

        void onStart();

        /**
         * Receives the renamed cache file, not the temporary one, together with the event that was
         * passed to the download call.
         */
        void onDownloaded(File file, LiveEvent event);

    }

    public static final String TAG = "LiveDownLoadUtils";

    /**
     * 是否正在下载中
     * */
    public  boolean downloading=false;

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * One listener per instance, read at the moment each callback fires, so calling clearListener
     * or setListener before a download ends changes who is told, and a null listener silences the
     * outcome.
     */
    public DownloadListener listener;

    public static String getCacheDir(){
       // Ends with a slash so getCachePath can append a key directly; the root is the
       // application's files directory taken from MageApplication.instance.
       return MageApplication.instance.getFilesDir().getAbsolutePath()+"/magician/cache/";
    }


    public void clearListener(){
        this.listener=null;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 使用 Fragment 作为上下文下载，然后回调监听
     * */
    public synchronized void downloadToFragment(final String url, Fragment fragment, final LiveEvent event) {

            // The request saves under the temporary name, so a partly written download never
            // carries the final md5(url) name that downloadWithContext checks for; the URL doubles
            // as the request tag.
            RequestFactory.newDownload().setUrl(url).setDirName(getCacheDir()).setFileName(Md5Hasher.md5(url)+suffix)
                    .bind(fragment).setTag(url).setRequestDesc("Fragment 下载").send(new LiveResponseProxy() {
                @Override
                public void onStart(HttpRequest request) {
                    super.onStart(request);


                    // Set before the listener is called, so isDownloading already returns true
                    // inside the listener's onStart.
                    setDownloading(true);
                    if(listener!=null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onSuccess(HttpRequest request, JSONObject jsonObject) {

                }

                @Override
                public void onCancel(HttpRequest request, String message) {
                    super.onCancel(request, message);
                    setDownloading(false);
                    if (listener!=null){
                        listener.onCancel();
                    }
                }

                @Override
                public void onFileReceived(File file) {
                    super.onFileReceived(file);
                    setDownloading(false);

                    try {
                        BufferedReader bf= new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        boolean isCompact;
                        // Only URLs ending in the letters json have their first line checked with
                        // JsonUtils.isJsonObject; any other URL is accepted without reading, e.g.
                        // 'a.mp4' passes as is while 'a.json' must start with a JSON object.
                        if(url.endsWith("json")) {
                            isCompact = JsonUtils.isJsonObject(bf.readLine());
                        }else{
                            isCompact=true;
                        }
                        bf.close();
                        if (isCompact) {
                            // The final name drops the suffix, e.g. md5(url)+'.suffix' becomes
                            // md5(url) in the same directory.
                            File out=new File(getCachePath(Md5Hasher.md5(url)));
                            file.renameTo(out);
                            // file still holds the temporary path after renameTo, so this logs
                            // where the download was written, not the final location.
                            MageLog.errorWithTag(TAG,file.getAbsolutePath());
                            if(listener!=null) {
                                listener.onDownloaded(out,event);
                            }
                        }else{
                            // A rejected file is deleted and reported as an error.
                            file.delete();
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    } catch (Exception e) {
                        // An exception here, such as a failed open or read, is only printed; no
                        // listener method is called, and downloading is already false.
                        e.printStackTrace();
                    }


                }
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    setDownloading(false);
                    // The name is rebuilt from the current suffix to find and remove the partly
                    // written temporary file before the error is reported.
                    File file=new File(getCachePath(Md5Hasher.md5(url)+suffix));
                    if (FileUtil.exists(file)) {
                        FileUtil.delete(file);
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                }

            });
    }

    /**
     * 使用 Activity 作为上下文，调用此函数，可以回调监听方法用于业务
     * */
    public synchronized void downloadToActivity(final String url, Activity activity, final LiveEvent event) {

            // Same flow as downloadToFragment, with the request bound to the activity instead.
            RequestFactory.newDownload().setUrl(url).setDirName(getCacheDir()).setFileName(Md5Hasher.md5(url)+suffix)
                    .setTag(url).bind(activity).setRequestDesc("Activity 下载").send(new LiveResponseProxy() {
                @Override
                public void onStart(HttpRequest request) {
                    super.onStart(request);

                    setDownloading(true);
                    if(listener!=null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onSuccess(HttpRequest request, JSONObject jsonObject) {

                }

                @Override
                public void onCancel(HttpRequest request, String message) {
                    super.onCancel(request, message);
                    setDownloading(false);
                    if (listener!=null){
                        listener.onCancel();
                    }
                }

                @Override
                public void onFileReceived(File file) {
                    super.onFileReceived(file);
                    setDownloading(false);

                    try {
                        BufferedReader bf= new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        boolean isCompact;
                        if(url.endsWith("json")) {
                            isCompact = JsonUtils.isJsonObject(bf.readLine());
                        }else{
                            isCompact=true;
                        }
                        bf.close();
                        if (isCompact) {

                            File out=new File(getCachePath(Md5Hasher.md5(url)));
                            file.renameTo(out);
                            MageLog.errorWithTag(TAG,file.getAbsolutePath());
                            if(listener!=null) {
                                listener.onDownloaded(out,event);
                            }

                        }else{
                            file.delete();
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    setDownloading(false);
                    File file=new File(getCachePath(Md5Hasher.md5(url)+suffix));
                    if (FileUtil.exists(file)) {
                        FileUtil.delete(file);
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });

    }

    /**
     * 使用普通的 context 作为上下文，调用此函数，可以回调监听方法用于业务
     * 目标缓存文件已存在时直接返回
     * */
    public synchronized void downloadWithContext(final String url, Context context, final LiveEvent event) {
        // An already cached final file ends the call at once, with no request and no listener
        // callback, so the caller gets no onDownloaded for it.
        File fileEx=new File(getCachePath(Md5Hasher.md5(url)));
        if (FileUtil.exists(fileEx)) {
            return;
        }

            RequestFactory.newDownload().setUrl(url).setDirName(getCacheDir()).setFileName(Md5Hasher.md5(url)+suffix)
                    .bind(context).setTag(url).setRequestDesc("context 下载").send(new LiveResponseProxy() {
                @Override
                public void onStart(HttpRequest request) {
                    super.onStart(request);

                    setDownloading(true);
                    if(listener!=null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onSuccess(HttpRequest request, JSONObject jsonObject) {

                }

                @Override
                public void onCancel(HttpRequest request, String message) {
                    super.onCancel(request, message);
                    setDownloading(false);
                    if (listener!=null){
                        listener.onCancel();
                    }
                }

                @Override
                public void onFileReceived(File file) {
                    super.onFileReceived(file);
                    setDownloading(false);

                    try {
                        BufferedReader bf= new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        boolean isCompact;
                        if(url.endsWith("json")) {
                            isCompact = JsonUtils.isJsonObject(bf.readLine());
                        }else{
                            isCompact=true;
                        }
                        bf.close();
                        if (isCompact) {

                            File out=new File(getCachePath(Md5Hasher.md5(url)));
                            file.renameTo(out);
                            MageLog.errorWithTag(TAG,"success   "+file.getAbsolutePath());
                            if(listener!=null) {
                                listener.onDownloaded(out,event);
                            }
                        }else{
                            file.delete();
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    setDownloading(false);
                    File file=new File(getCachePath(Md5Hasher.md5(url)+suffix));

                    if (FileUtil.exists(file)) {
                        FileUtil.delete(file);
                    }
                    // Unlike the other two methods, this one logs the failed URL before the
                    // listener is told.
                    MageLog.errorWithTag(TAG,"error   "+url);
                    if (listener != null) {
                        listener.onError();
                    }
                }

            });

    }

    /**
     * 给出目标缓存文件的地址
     * */
    public static String getCachePath(String key){
       // key is appended to the cache directory as given; callers pass md5(url) for the final file
       // or md5(url)+suffix for the temporary one.
       return getCacheDir()+key;
    }

}
