package syvelio.app.pay.qqpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.pay.qq.QqPayer;

import syvelio.app.pay.R;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Receives the result of a QQ payment: the open-pay API, keyed by QqPayer.appId, parses the
 * incoming intent and calls back onOpenResponse. That callback shows a toast, forwards the
 * response to QqPayer and closes the activity.
 */
public class QQPayCallBackActivity extends AppCompatActivity implements IOpenApiListener
{

    public IOpenApi openApi;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        openApi = OpenApiFactory.getInstance(this, QqPayer.appId);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        setIntent(intent);
        // A reused activity gets the result here rather than in onCreate, so the new intent must
        // be parsed as well.
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse)
    {
        // A null or non-payment response skips the toast and forwarding but still reaches finish
        // below.
        if (baseResponse != null && baseResponse instanceof PayResponse)
        {
            PayResponse payResp = (PayResponse) baseResponse;
            // retCode 0 shows the success toast, -1 shows none, and any other code shows the
            // failure toast; every PayResponse is forwarded afterwards regardless of its code.
            if (payResp.retCode == 0)
            {
                // 支付完成
                Toast.makeText(this, R.string.app_pay_success, Toast.LENGTH_SHORT).show();
            }
            else if (payResp.retCode == -1)
            {

            }
            else
            {
                Toast.makeText(this, R.string.app_pay_fail, Toast.LENGTH_SHORT).show();
            }

            // 处理支付回调
            QqPayer.getInstance().handlePayResponse(payResp);
        }

        // 关闭页面
        finish();
    }
}
