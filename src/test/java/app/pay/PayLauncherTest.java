/*
 * Each test starts from a fresh activity, a configured WeChat app id and cleared WxPayHelper and
 * QqPayer singletons. Listener callbacks are appended to one outcome string, so a sequence of
 * calls and their messages can be asserted together. Malformed orders are checked to fail before
 * any client check. The callback screens are built directly and deliver their result to a listener
 * placed on the matching singleton.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.pay.listener.PayResultListener;
import app.pay.qq.QqPayer;
import app.pay.wechat.WxPayHelper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import syvelio.app.pay.qqpay.QQPayCallBackActivity;
import syvelio.app.pay.wxpay.WXPayHandleActivity;

/**
 * PayLauncher hands an order to Alipay / WeChat / QQ wallet; with no pay app on the
 * phone each reports that, and even with Alipay present nothing gets paid (the SDK stand-in answers
 * unpaid). The WeChat and QQ callback screens hand a pay result back to the waiting listener (the QQ
 * wallet's callback link answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayLauncherTest {

    /**
     * Appends each callback with its message, so several calls in one test concatenate in call
     * order.
     */
    static class Result implements PayResultListener {
        String outcome = "";

        public void onClientUnavailable(String msg) { outcome += "unavailable:" + msg; }
        public void onSuccess() { outcome += "success"; }
        public void onFailure(String msg) { outcome += "failure:" + msg; }
        public void onCancel() { outcome += "cancel"; }
    }

    Activity activity;
    Result result = new Result();

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The WeChat order below carries the same appid as this configured one.
        PayLauncher.setWechatAppId("YOUR_WECHAT_APP_ID");
        // Clearing the singletons drops any listener left behind by an earlier test.
        WxPayHelper.instance = null;
        QqPayer.instance = null;
    }

    @Test
    public void withoutPayAppsEachPayWayReportsTheMissingClient() {
        PayLauncher.payAlipay(activity, "out_trade_no=1&sign=x", result);
        // Robolectric's package manager has no Alipay package installed, so the client check fails
        // at once.
        assertEquals("unavailable:未安装支付宝客户端", result.outcome);

        // The outcome is reset between calls so each assertion sees a single callback.
        result.outcome = "";
        PayLauncher.payWechatString(activity, "{\"appid\":\"YOUR_WECHAT_APP_ID\",\"prepayid\":\"p1\"}", result);
        assertEquals("unavailable:未安装微信客户端", result.outcome);

        result.outcome = "";
        PayLauncher.payQqString(activity, "{\"appid\":\"a\",\"tokenId\":\"t\",\"bargainorId\":\"b\",\"sig\":\"s\"}", result);
        assertEquals("unavailable:未安装手机QQ", result.outcome);
    }

    @Test
    public void anAlipayOrderStaysUnpaidEvenWithTheAppInstalled() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering Alipay's package name passes the client check, so the payment actually runs.
        shadowOf(activity.getPackageManager()).installPackage(alipay);

        PayLauncher.payAlipay(activity, "out_trade_no=1&sign=x", result);
        // The result arrives asynchronously; the main looper is idled for at most 5 seconds until
        // the listener records something.
        long end = System.currentTimeMillis() + 5000;
        while (result.outcome.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("failure:支付失败", result.outcome);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badOrdersFailBeforeAnyClientIsAsked() {
        PayLauncher.payWechatString(activity, "not json", result);
        PayLauncher.payQqJson(activity, new org.json.JSONObject(), result);
        PayLauncher.payWechatUrl(activity, "weixin", result);
        // Three failures, in call order: the WeChat string is not JSON, the empty QQ object lacks
        // the required parameters, and "weixin" is not an accepted URL. No unavailable entry
        // appears, so no client was ever checked.
        assertEquals("failure:数据结构错误，传入的字符串无法转换为Json" + "failure:参数错误!" + "failure:非法的Url", result.outcome);
    }

    @Test
    public void theWechatCallbackScreenHandsThePayResultBackOnce() {
        // The listener is placed on the helper that the callback screen reports to.
        WxPayHelper.getInstance().callback = result;
        WXPayHandleActivity callback = Robolectric.buildActivity(WXPayHandleActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // ERR_USER_CANCEL maps to onCancel, and the screen finishes itself afterwards.
        callback.onResp(cancelled);
        assertEquals("cancel", result.outcome);
        assertTrue(callback.isFinishing());

        // a second response finds no listener waiting
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The helper released the listener after the first response, so this ERR_OK adds nothing
        // to the outcome.
        WxPayHelper.getInstance().onResp(paid);
        assertEquals("cancel", result.outcome);
    }

    @Test
    public void theQqCallbackScreenToastsAndHandsTheResultBack() {
        QqPayer.getInstance().listener = result;
        // the wallet's callback link, whatever it says, leaves the order unpaid
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qwalletYOUR_QQ_APP_ID://openpay?retCode=0"));
        // Building the screen with the VIEW intent delivers the wallet link when it is created.
        QQPayCallBackActivity callback = Robolectric.buildActivity(QQPayCallBackActivity.class, link).setup().get();
        // The listener receives a failure with its message, a toast is shown, and the screen then
        // finishes.
        assertEquals("failure:无法连接支付服务器", result.outcome);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
