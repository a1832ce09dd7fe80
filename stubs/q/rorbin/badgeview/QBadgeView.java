// Stand-in for QBadgeView of q.rorbin:badgeview 1.1.3 (not served by Maven Central): a small badge
// (number, text or dot with number -1) drawn over the view it is bound to; only the called members.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View {

    public View targetView;
    public int badgeNumber;
    public String badgeText;
    public int badgeGravity = Gravity.END | Gravity.TOP;
    public int backgroundColor = 0xFFE84E40;
    public int textColor = 0xFFFFFFFF;
    public Drawable badgeBackground;
    public float textSize;
    public float offsetX;
    public float offsetY;
    public boolean showShadow = true;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        textSize = 11 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Puts the target and this badge into one container in the target's place; the container
     * takes the target's size (the badge does not change it) and the badge covers the target.
     */
    public QBadgeView bindTarget(View target) {
        targetView = target;
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(target);
            container.addView(this);
            parent.addView(container, index, params);
        }
        return this;
    }

    /** Holds the target and the badge: measured as the target, the badge laid over it. */
    static class BadgeContainer extends ViewGroup {

        BadgeContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View target = getChildAt(0);
            target.measure(widthMeasureSpec, heightMeasureSpec);
            int width = target.getMeasuredWidth();
            int height = target.getMeasuredHeight();
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    public View getTargetView() {
        return targetView;
    }

    /**
     * 0 hides the badge, -1 shows a dot, other numbers are shown as text.
     */
    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        badgeText = null;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public QBadgeView setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1;
        offsetX = x * scale;
        offsetY = y * scale;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textSize = isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        badgeBackground = null;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackground(Drawable drawable) {
        badgeBackground = drawable;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        textColor = color;
        invalidate();
        return this;
    }

    /**
     * The flag is only stored: onDraw never draws a shadow and no redraw is requested, unlike the
     * library, which draws a drop shadow under the badge while this is on.
     */
    public QBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    /**
     * The animate flag is ignored here and the badge simply disappears, unlike the library, where
     * true plays an explosion animation before the badge is hidden.
     */
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    public boolean isShowing() {
        return badgeText != null || badgeNumber != 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isShowing()) {
            return;
        }
        String text = badgeText != null ? badgeText : badgeNumber > 0 ? (badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber)) : "";
        paint.setTextSize(textSize);
        float radius = text.isEmpty() ? textSize / 3 : textSize * 0.7f;
        float width = text.isEmpty() ? radius * 2 : Math.max(radius * 2, paint.measureText(text) + radius);
        float right = (badgeGravity & Gravity.START) == Gravity.START ? offsetX + width : getWidth() - offsetX;
        float top = (badgeGravity & Gravity.BOTTOM) == Gravity.BOTTOM ? getHeight() - offsetY - radius * 2 : offsetY;
        RectF rect = new RectF(right - width, top, right, top + radius * 2);
        if (badgeBackground != null) {
            badgeBackground.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            badgeBackground.draw(canvas);
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (!text.isEmpty()) {
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
