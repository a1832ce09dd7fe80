package d.i.a.h;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the carrier one-tap login SDK's auth page look (the vendor's UI config and its builder
 * b_2). The stand-in manager never shows an auth page, so the builder keeps only the extra view.
 */
public class a_2 {

    public View customView;

    public static class b_2 {

        private final a_2 config = new a_2();

        public b_2 a(Drawable background) { return this; }

        public b_2 a(boolean dialog, int width, int height, int x, int y, boolean bottom) { return this; }

        public b_2 a(float dimAmount) { return this; }

        public b_2 a(boolean value) { return this; }

        public b_2 d(boolean value) { return this; }

        public b_2 h(boolean value) { return this; }

        public b_2 g(boolean value) { return this; }

        public b_2 t(boolean value) { return this; }

        public b_2 V(int value) { return this; }

        public b_2 U(int value) { return this; }

        public b_2 W(int value) { return this; }

        public b_2 z(int value) { return this; }

        public b_2 x(int value) { return this; }

        public b_2 A(int value) { return this; }

        public b_2 c(String text) { return this; }

        public b_2 e(int value) { return this; }

        public b_2 c(Drawable background) { return this; }

        public b_2 d(int value) { return this; }

        public b_2 f(int value) { return this; }

        public b_2 a(int value) { return this; }

        public b_2 g(int value) { return this; }

        public b_2 p(boolean value) { return this; }

        public b_2 M(int value) { return this; }

        public b_2 r(boolean value) { return this; }

        public b_2 b(String name, String url) { return this; }

        public b_2 d(String name, String url) { return this; }

        public b_2 a(int baseColor, int linkColor) { return this; }

        public b_2 J(int value) { return this; }

        public b_2 c(boolean value) { return this; }

        public b_2 K(int value) { return this; }

        public b_2 o(boolean value) { return this; }

        public b_2 n(boolean value) { return this; }

        public b_2 a(String a, String b, String c, String d, String e) { return this; }

        public b_2 b(View titleView) { return this; }

        public b_2 a(View view, boolean finish, int left, int top, int right, int bottom, View.OnClickListener listener) {
            config.customView = view;
            return this;
        }

        public a_2 a() { return config; }
    }
}
