/*
 * Vertical list of payment choices for one product: setData stores the product, takes its type
 * list and rebuilds the children. Types named 2, 3 and 6 each become a LibPayTypeItemLayout
 * button, 0 becomes a centred "other payment methods" link, and any other name is skipped. The
 * children therefore follow the list's order, minus the skipped entries. The link reports a click
 * and opens the product's image value as a URL through the live UI SDK's page listener.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.log.MageLog;
import app.util.DensityUtils;

import syvelio.app.base.ABApplication;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.bean.LibPayTypeBean;
import syvelio.interceptor.statistics.LayerClickReportEvent;

import live.ui.sdk.LiveUISdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：支付类型列表
 */
public class LibPayTypeLayout extends LinearLayout {

    public LibPayProductBean productBean;

    public List<LibPayTypeBean> typeBeans = new ArrayList<>();

    public LibPayTypeLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LibPayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LibPayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(LibPayProductBean productBean) {
        this.productBean = productBean;
        // A null or empty list leaves the layout with no children after the clear below.
        typeBeans = productBean.getTypes();
        addTypeViews();
    }

    private void addTypeViews() {
        // Clearing first makes repeated setData calls replace the buttons rather than stack new
        // ones under the old.
        removeAllViews();
        if (typeBeans != null && typeBeans.size() > 0) {
            for (int i = 0; i < typeBeans.size(); i++) {
                // The three button branches differ only in the name they match; the item view
                // itself chooses the style and caption from the bean.
                if ("2".equals(typeBeans.get(i).getName())) {
                    // App支付宝付款
                    LibPayTypeItemLayout itemLayout = new LibPayTypeItemLayout(getContext());
                    itemLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemLayout.setData(typeBeans.get(i));
                    addView(itemLayout);
                } else if ("3".equals(typeBeans.get(i).getName())) {
                    // App微信支付
                    LibPayTypeItemLayout itemLayout = new LibPayTypeItemLayout(getContext());
                    itemLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemLayout.setData(typeBeans.get(i));
                    addView(itemLayout);
                } else if ("6".equals(typeBeans.get(i).getName())) {
                    // App支付宝代扣
                    LibPayTypeItemLayout itemLayout = new LibPayTypeItemLayout(getContext());
                    itemLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemLayout.setData(typeBeans.get(i));
                    addView(itemLayout);
                } else if ("0".equals(typeBeans.get(i).getName())) {
                    // 其他支付方式
                    TextView moreTypeText = new TextView(getContext());
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    // This puts 22 dp of space above the link.
                    params.topMargin = DensityUtils.dp2px(getContext(), 22.0F);
                    moreTypeText.setLayoutParams(params);
                    moreTypeText.setTextColor(Color.parseColor("#666666"));
                    moreTypeText.setText("其他支付方式>>");
                    moreTypeText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click does nothing when no product is stored. Otherwise it
                            // reports the event, logs the product id and desc, and opens the URL
                            // taken from the product's image field.
                            if (productBean != null){
                                sendClickReport("APP.心动特权拦截层.更多支付按钮","16.56.271");
                                MageLog.info(productBean.getId()+"======="+productBean.getDesc());
                                LiveUISdk.getCurrentInstance().getPageListener().openUrl(getContext(),productBean.getImage());
                            }
                        }
                    });
                    addView(moreTypeText);
                }
            }
        }
    }

    private void sendClickReport(String eventName, String eventCode) {
        // Same dispatch rule as the pay button: the event reaches the application only when it is
        // an ABApplication, and is dropped otherwise.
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
