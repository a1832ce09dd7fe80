/*
 * Describes one hint view laid over a guide mask: GuideViewHelper.inflateItem calls createView,
 * then copies getWidth, getHeight, getOffsetX and getOffsetY into the view's
 * MaskView.LayoutParams.
 */
package live.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 表示用户定制的引导项，用于显示提示图片或文字等
 */
public interface GuideItem {
	public static final int ANCHOR_TOP = 0x0001;
	public static final int ANCHOR_LEFT = 0x0003;
	public static final int ANCHOR_BOTTOM = 0x0030;
	public static final int ANCHOR_RIGHT = 0x0020;
	public static final int ANCHOR_CENTER = 0x0010;
	
	public static final int SHAPE_ROUND = 0x0002;
	public static final int SHAPE_RECT = 0x0004;
	public static final int SHAPE_OVAL = 0x0005;
	
	public static final int ALIGN_NONE = 0x0000;
	public static final int ALIGN_DEFAULT = 0x0001;
	int getOffsetX();

	int getOffsetY();

	int getWidth();
	
	int getHeight();
	
	/**
	 * Called once per item every time GuideManager builds a mask, so it should return a new view
	 * each call.
	 */
	View createView(LayoutInflater inflater);
	
}
