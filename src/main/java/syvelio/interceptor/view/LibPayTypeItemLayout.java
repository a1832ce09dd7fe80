/*
 * A single payment button: setData stores a LibPayTypeBean, loads its icon and picks the
 * background and caption from the bean's name value, and a click reports a statistics event, then
 * opens the order screen. The name values 2 and 6 both use the Alipay style and 3 the WeChat
 * style; any other name leaves the layout's defaults. setData must be called before a click, since
 * onClick reads the stored bean.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.batch.factory.CommandJump;
import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.app.base.ABApplication;
import syvelio.app.interceptor.R;
import syvelio.interceptor.bean.LibPayTypeBean;
import syvelio.interceptor.statistics.LayerClickReportEvent;

import lib.image.loader.ImageLoader;

public class LibPayTypeItemLayout extends ConstraintLayout implements View.OnClickListener {

    public ConstraintLayout rootLayout;
    public ImageView iconView;
    public TextView buttonText;

    public LibPayTypeBean typeBean;

    public LibPayTypeItemLayout(Context context) {
        super(context);
        initView();
    }

    public LibPayTypeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LibPayTypeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.lib_interceptor_pay_layer_item_pay_type, this);
        rootLayout = findViewById(R.id.root_layout);
        buttonText = findViewById(R.id.tv_btn);
        iconView = findViewById(R.id.iv_icon);

        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only names 2, 3 and 6 send a click report, each with its own event name and code. The
        // jump below runs for every name.
        if ("2".equals(typeBean.getName())) {
            sendClickReport("APP.心动特权拦截层.支付宝支付按钮", "16.56.269");
        } else if ("3".equals(typeBean.getName())) {
            sendClickReport("APP.心动特权拦截层.微信支付按钮", "16.56.270");
        } else if ("6".equals(typeBean.getName())) {
            sendClickReport("APP.心动特权拦截层.支付宝代扣按钮", "16.56.274");
        }
        // Bean fields are carried over under different keys: desc becomes productId, hint
        // serviceId, icon tacticId, title appSource, value levelButton and name payWay.
        CommandJump.forCommand("OrderActivity")
                .put("productId",typeBean.getDesc())
                .put("serviceId",typeBean.getHint())
                .put("tacticId",typeBean.getIcon())
                .put("appSource",typeBean.getTitle())
                .put("levelButton",typeBean.getValue())
                .put("payWay",typeBean.getName())
                .jump(getContext());
    }

    public void setData(LibPayTypeBean typeBean) {
        this.typeBean = typeBean;
        // The bean's code field holds the icon image source. A blank code hides the icon with
        // GONE, so the caption takes its space.
        if (CommonUtils.isBlank(typeBean.getCode())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            ImageLoader.with(getContext()).load(typeBean.getCode()).into(iconView);
        }
        if ("2".equals(typeBean.getName())) {
            MageLog.infoWithTag("xghywejnwegyg","点击支付宝付款=====2");
            rootLayout.setBackgroundResource(R.drawable.lib_interceptor_shape_pay_btn_ali);
            buttonText.setText("支付宝付款");
        } else if ("3".equals(typeBean.getName())) {
            rootLayout.setBackgroundResource(R.drawable.lib_interceptor_shape_pay_btn_wechat);
            buttonText.setText("微信付款");
        }else if ("6".equals(typeBean.getName())){
            MageLog.infoWithTag("xghywejnwegyg","点击支付宝付款=====6");
            rootLayout.setBackgroundResource(R.drawable.lib_interceptor_shape_pay_btn_ali);
            buttonText.setText("支付宝付款");
        }
    }


    private void sendClickReport(String eventName, String eventCode) {
        // The event is dispatched only when the application object is an ABApplication; otherwise
        // the click goes unreported without error.
        if (getContext() != null && getContext().getApplicationContext() != null) {
            LayerClickReportEvent reportEvent = new LayerClickReportEvent();
            reportEvent.setEventName(eventName);
            reportEvent.setEventDetail(eventCode);
            if (getContext().getApplicationContext() instanceof ABApplication) {
                ((ABApplication) getContext().getApplicationContext()).onCustomStatisticsEvent(getContext(), reportEvent);
            }
        }
    }

}
