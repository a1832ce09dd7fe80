package syvelio.app.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.pay.wechat.WxPayHelper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat SDK response after a payment: onCreate and onNewIntent hand the intent to
 * the API built with WxPayHelper.appId, which calls onResp.
 */
public class WXPayHandleActivity extends AppCompatActivity implements IWXAPIEventHandler
{
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, WxPayHelper.appId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq)
    {

    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        // Only pay responses reach WxPayHelper; any other response type is dropped.
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
        {
            WxPayHelper.getInstance().onResp(baseResp);
        }

        // Every response, forwarded or not, ends the activity after detaching the API and clearing
        // the field.
        wxApi.detach();
        wxApi = null;
        finish();
    }
}
