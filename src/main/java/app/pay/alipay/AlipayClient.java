package app.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log.MageLog;
import app.pay.listener.PayResultListener;
import syvelio.app.pay.R;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 支付宝抓取处理类
 */
public class AlipayClient {

    /**
     * 调用时，传入的appId
     */
    public static String appId;

    /**
     * AlipayClient实例
     */
    public static AlipayClient instance;

    /**
     * 支付宝实例的包名
     */
    public String packageName = "com.eg.android.AlipayGphone";

    /**
     * 获得唯一实例
     */
    public static AlipayClient getInstance() {
        // Created on the first call and reused afterwards, so the packageName field is shared by
        // all callers.
        if (instance == null) {
            instance = new AlipayClient();
        }
        return instance;
    }


    // =================================================================== //
    //                                Scheme方式进行支付
    // =================================================================== //

    /**
     * 通过Scheme拉起支付宝客户端，打开传入的支付地址
     */
    public void payViaScheme(@NonNull Activity activity, @NonNull String payUrl, @NonNull PayResultListener listener) {
        MageLog.infoWithTag("tag_mage_pay", "使用支付宝进行续费renew");

        // Runs before the URI is built, so nothing is launched when the package is missing.
        if (!isAlipayInstalled(activity)) {
            MageLog.infoWithTag("tag_mage_pay", "未安装支付宝客户端");
            listener.onClientUnavailable(activity.getResources().getString(R.string.app_pay_alipay_noinstall));
            return;
        }

        // 支付宝scheme拉起地址
        Uri orderUri = Uri.parse("alipays://platformapi/startapp?appId=" + AlipayClient.appId + "&url=" + payUrl);

        // 启动跳转至支付宝客户端进行支付
        Intent intent = new Intent(Intent.ACTION_VIEW, orderUri);
        MageLog.infoWithTag("tag_mage_pay", "Scheme启动支付宝, uri:" + orderUri);
        // From here the Alipay client takes over; on this path the listener is called only in the
        // not-installed case above.
        activity.startActivity(intent);
    }


    // =================================================================== //
    //                                SDK方式进行支付
    // =================================================================== //

    /**
     * 支付宝支付，pay<br/>
     * <p/>
     * 主要用于通过支付参数调用SDK启动支付宝进行支付<br/>
     */
    public void payWithSdk(@NonNull final Activity activity, @NonNull final String orderParam, @NonNull final PayResultListener listener) {

        MageLog.infoWithTag("tag_mage_pay", "使用支付宝进行支付pay");

        if (!isAlipayInstalled(activity)) {
            MageLog.infoWithTag("tag_mage_pay", "未安装支付宝客户端");
            listener.onClientUnavailable(activity.getResources().getString(R.string.app_pay_alipay_noinstall));
        } else {
            // PayTask.payV2 blocks until the user finishes in Alipay, so it runs on
            // Schedulers.io(); observeOn then moves the result to the main thread, where
            // handleResult can show Toasts and call the listener.
            Observable.just(orderParam)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, Map<String, String>>() {
                        @Override
                        public Map<String, String> call(String payInfo) {
                            MageLog.infoWithTag("tag_mage_pay", "调用支付宝API");
                            PayTask alipay = new PayTask(activity);
                            // The false argument turns off the SDK's own loading indicator; the
                            // returned map carries the raw result fields that PayResult wraps.
                            return alipay.payV2(payInfo, false);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Map<String, String>>() {
                        @Override
                        public void call(Map<String, String> raw) {
                            PayResult result = new PayResult(raw);
                            handleResult(activity, result, listener);
                        }
                    });
        }
    }


    /**
     * 公用结果处理方法
     */
    private void handleResult(@NonNull Activity activity, @NonNull PayResult result, @NonNull PayResultListener listener) {
        // Exactly one listener callback fires per result, and only the success and failure
        // statuses also show a Toast. For example, "6001" leads to onCancel with no Toast. Any
        // status that is not one of the constants, including null (TextUtils.equals handles null),
        // ends in the final "未知的支付错误" branch.
        String resultInfo = result.getMemo();
        String resultStatus = result.getResultStatus();
        MageLog.infoWithTag("tag_mage_pay", "支付宝返回结果, resultStatus: " + resultStatus + ",  resultInfo: " + resultInfo);

        if (TextUtils.equals(resultStatus, RESULT_SUCCESS)) {
            Toast.makeText(activity, R.string.app_pay_success, Toast.LENGTH_SHORT).show();
            listener.onSuccess();

        } else if (TextUtils.equals(resultStatus, RESULT_FAILED)) {
            Toast.makeText(activity, R.string.app_pay_fail, Toast.LENGTH_SHORT).show();
            listener.onFailure(activity.getResources().getString(R.string.app_pay_fail));

        } else if (TextUtils.equals(resultStatus, RESULT_USER_CANCEL)) {
            listener.onCancel();

        } else if (TextUtils.equals(resultStatus, RESULT_PROCESSING)) {
            listener.onFailure("处理中,请查询订单状态");

        } else if (TextUtils.equals(resultStatus, RESULT_DUPLICATE_ORDER)) {
            listener.onFailure("订单重复提交");

        } else if (TextUtils.equals(resultStatus, RESULT_NETWORK_ERROR)) {
            listener.onFailure("无法连接支付服务器");

        } else if (TextUtils.equals(resultStatus, RESULT_UNKNOWN)) {
            listener.onFailure("未知支付结果");

        } else {
            listener.onFailure("未知的支付错误");
        }
    }

    /**
     * Collects the names of all installed packages and tests whether packageName is among them; a
     * null list from PackageManager counts as not installed.
     */
    private boolean isAlipayInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> listPackage;
        listPackage = manager.getInstalledPackages(0);
        List<String> list = new ArrayList<String>();
        if (listPackage != null) {
            for (int i = 0; i < listPackage.size(); i++) {
                PackageInfo p = listPackage.get(i);
                list.add(p.packageName);
            }
        }

        // Exact string match against the public, non-final packageName field; changing that field
        // changes the check for both payment routes.
        return list.contains(packageName);
    }


    // =================================================================== //
    //                              常量
    // =================================================================== //

    /**
     * 支付成功
     */
    public final static String RESULT_SUCCESS = "9000";

    /**
     * 正在处理
     */
    public final static String RESULT_PROCESSING = "8000";

    /**
     * 支付失败
     */
    public final static String RESULT_FAILED = "4000";

    /**
     * 重复请求
     */
    public final static String RESULT_DUPLICATE_ORDER = "5000";

    /**
     * 用户取消
     */
    public final static String RESULT_USER_CANCEL = "6001";

    /**
     * 网络连接出错
     */
    public final static String RESULT_NETWORK_ERROR = "6002";

    /**
     * 未知结果
     */
    public final static String RESULT_UNKNOWN = "6004";

}
