/*
 * Sends payment and renewal requests through the OpenSDK's IWXAPI and relays the response to one
 * PayResultListener. pay() and renew() build the API if needed and stop with onClientUnavailable
 * when the client app is missing. Otherwise they keep the listener and send the request on an
 * RxJava io thread. onResp() later maps the response code to the listener and then drops it. The
 * static appId must be set before the first call, because it is read when the API is created.
 */
package app.pay.wechat;

import android.app.Activity;
import android.content.Context;

import app.log.MageLog;
import app.pay.listener.PayResultListener;

import syvelio.app.pay.R;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WxPayHelper
{
    public static WxPayHelper instance;

    public static WxPayHelper getInstance()
    {
        if (instance == null)
            instance = new WxPayHelper();

        return instance;
    }

    public static IWXAPI getApi(WxPayHelper helper)
    {
        return helper.api;
    }

    public IWXAPI api;
    public PayResultListener callback;
    /**
     * Set once the API is registered and never reset, so the API is built only on the first pay()
     * or renew().
     */
    public boolean registered = false;

    public static String appId;

    private void initApi(Context context)
    {
        if (api == null || !registered)
        {
            api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
            registered = true;
        }
    }

    /**
     * Only ERR_OK, ERR_COMM and ERR_USER_CANCEL reach the listener; any other code just clears it.
     * Because it is cleared, a second response for the same request is not reported.
     */
    public void onResp(BaseResp resp)
    {
        if (resp == null || callback == null)
            return;

        if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            callback.onSuccess();
        else if (resp.errCode == BaseResp.ErrCode.ERR_COMM)
            callback.onFailure(resp.errStr);
        else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
            callback.onCancel();

        callback = null;
    }

    public void pay(Activity activity, PayReq req, PayResultListener cb)
    {
        MageLog.infoWithTag("tag_mage_pay", "使用微信进行支付Pay");

        initApi(activity);

        if (!checkInstalled(activity, cb))
        {
            MageLog.infoWithTag("tag_mage_pay", "未安装微信客户端");
            return;
        }

        // Stored only after the install check, so a failed check keeps any earlier listener. A
        // second pay() before a response replaces the first listener.
        callback = cb;

        // The map step sends the request off the main thread; the bare subscribe() discards its
        // empty result.
        Observable.just(req)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PayReq, String>()
                {
                    @Override
                    public String call(PayReq req)
                    {
                        MageLog.infoWithTag("tag_mage_pay", "调用微信API");
                        getApi(WxPayHelper.this).sendReq(req);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void renew(Activity activity, String url, PayResultListener cb)
    {
        MageLog.infoWithTag("tag_mage_pay", "使用微信进行续费renew");

        initApi(activity);

        if (!checkInstalled(activity, cb))
        {
            MageLog.infoWithTag("tag_mage_pay", "未安装微信客户端");
            return;
        }

        callback = cb;

        Observable.just(url).subscribeOn(Schedulers.io()).map(new Func1<String, String>()
        {
            @Override
            public String call(String s)
            {
                MageLog.infoWithTag("tag_mage_pay", "调用微信API");
                OpenWebview.Req req = new OpenWebview.Req();
                req.url = s;
                getApi(WxPayHelper.this).sendReq(req);

                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private boolean checkInstalled(Context context, PayResultListener cb)
    {
        if (!api.isWXAppInstalled())
        {
            cb.onClientUnavailable(context.getString(R.string.app_pay_wxpay_noinstall));
            return false;
        }

        return true;
    }

}
