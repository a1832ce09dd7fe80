/*
 * Builds the UI configuration for the one-tap login dialog. It inflates a hidden loading view and
 * a custom bottom view, and hands the custom view to the caller's ViewReadyListener. It then feeds
 * both views, the styling, the privacy links and the sizes into a ShanYanUIConfig.Builder. The
 * listener runs synchronously before the config is built, so the caller can wire up the custom
 * view first.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvaza.havafun.login.R;

import app.login.handler.ViewReadyListener;
import app.net.request.ApiUrls;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class LoginDialogFactory {
    public static ShanYanUIConfig createLoginDialog(Context context, ViewReadyListener listener) {
        Drawable dialogBottomButtonBackground = context.getResources().getDrawable(R.drawable.hw_login_button_sure_bg);

        // Inflated with a null parent, so its layout params are set by hand. It starts GONE and is
        // passed to setLoadingView.
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.GONE);


        View relativeItemView = LayoutInflater.from(context).inflate(R.layout.hw_login_relative_item_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the custom view bottom-centre, 80 dp above the bottom edge, converted to pixels:
        // 220 px at density 2.75.
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 80));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        relativeItemView.setLayoutParams(layoutParams);
        listener.onViewReady(relativeItemView);


        // Dialog width is the full screen width and height is half the screen height, both in dp:
        // a 392 x 830 dp screen gives a 392 x 415 dialog. The login button is the screen width in
        // dp minus 40, e.g. 352.
        return new ShanYanUIConfig.Builder()
                .setAuthBGImgPath(context.getResources().getDrawable(R.drawable.hw_login_bottom_dialog_bg))
                .setDialogTheme(true, DisplayUtils.getScreenWidth(context, true),
                        DisplayUtils.getScreenHeight(context, true) / 2, 0, 0,
                        true).setDialogDimAmount(0.0F)
                .a(true)
                .d(true).h(true).g(true).t(false).V(context.getResources().getColor(R.color.hw_color_525766)).U(0).W(12)
                .z(context.getResources().getColor(R.color.hw_color_FFFFFF)).x(15).A(24)
                .setLogBtnText("本机号码一键登录").e(Color.WHITE).setLogBtnImgPath(dialogBottomButtonBackground).d(100).f(18).a(50)
                .setLogBtnWidth(DisplayUtils.getScreenWidth(context, true) - 40).p(true).M(10).r(true)
                .setAppPrivacyOne("趣享服务协议", ApiUrls.serviceAgreementUrl)
                .setAppPrivacyTwo("隐私政策", ApiUrls.privacyPolicyUrl)
                .setAppPrivacyColor(context.getResources().getColor(R.color.hw_color_80A3AABF), context.getResources().getColor(R.color.hw_color_A3AABF)).J(35).c(true).K(24).o(true).n(false)
                .setPrivacyText("登录即代表你已阅读", "和", "和", "", "").setLoadingView(loadingView)
                .setRelativeCustomView(relativeItemView, false, 0, 0, 0, 0, null)
                .build();
    }
}
