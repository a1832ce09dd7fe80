/*
 * Every setter except setRelativeCustomView ignores its arguments and returns the same builder,
 * unlike the vendor builder, whose setters style the auth page.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the carrier one-tap login SDK's auth page look (the vendor's UI config and its
 * Builder). The stand-in manager never shows an auth page, so the builder keeps only the extra view.
 */
public class ShanYanUIConfig {

    public View customView;

    public static class Builder {

        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setAuthBGImgPath(Drawable background) { return this; }

        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom) { return this; }

        public Builder setDialogDimAmount(float dimAmount) { return this; }

        public Builder a(boolean value) { return this; }

        public Builder d(boolean value) { return this; }

        public Builder h(boolean value) { return this; }

        public Builder g(boolean value) { return this; }

        public Builder t(boolean value) { return this; }

        public Builder V(int value) { return this; }

        public Builder U(int value) { return this; }

        public Builder W(int value) { return this; }

        public Builder z(int value) { return this; }

        public Builder x(int value) { return this; }

        public Builder A(int value) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder e(int value) { return this; }

        public Builder setLogBtnImgPath(Drawable background) { return this; }

        public Builder d(int value) { return this; }

        public Builder f(int value) { return this; }

        public Builder a(int value) { return this; }

        public Builder setLogBtnWidth(int width) { return this; }

        public Builder p(boolean value) { return this; }

        public Builder M(int value) { return this; }

        public Builder r(boolean value) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyTwo(String name, String url) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }

        public Builder J(int value) { return this; }

        public Builder c(boolean value) { return this; }

        public Builder K(int value) { return this; }

        public Builder o(boolean value) { return this; }

        public Builder n(boolean value) { return this; }

        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return this; }

        public Builder setLoadingView(View loadingView) { return this; }

        /**
         * Only the view is kept; the finish flag, the margins and the click listener are dropped,
         * while the vendor SDK uses them to place the view on its auth page.
         */
        public Builder setRelativeCustomView(View view, boolean finish, int left, int top, int right, int bottom, View.OnClickListener listener) {
            config.customView = view;
            return this;
        }

        public ShanYanUIConfig build() { return config; }
    }
}
