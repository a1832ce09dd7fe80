/*
 * Turns a Bitmap into a NinePatchDrawable. If the bitmap carries a compiled chunk, padding is read
 * back from the chunk bytes and layout bounds come via reflection. Otherwise createFromBorders
 * reads the one-pixel border: opaque black marks stretch areas and padding, and opaque red marks
 * layout bounds. encodeChunk builds a chunk from this border, and the border is then cropped away.
 * Both paths end in createNinePatchDrawable, which tries a reflected constructor that takes layout
 * bounds before falling back.
 */
package app.image.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchUtil
{

	/**
	 * encodeChunk scan state: PATCH_FLAG_START while seeking the next opaque black pixel,
	 * PATCH_FLAG_NONE while inside a black run.
	 */
	public final static int PATCH_FLAG_NONE = 0;
	public final static int PATCH_FLAG_START = 1;
	public final static int PATCH_FLAG_END = 1;

	public final static int INT_SIZE = 4;
	public final static int BYTE_WIDTH = 4;
	public final static int RECT_FIELD_COUNT = 4;

	/**
	 * 根据bitmap生成ninepatch drawable
	 */
	public static NinePatchDrawable createDrawable(Resources res, Bitmap bitmap, String srcName) {
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null) { // 有ninepatch chunk,直接创建ninepatch drawable
			return createDrawableWithChunk(res, bitmap, chunk, srcName);
		}

		// 判断是否有ninepatch边框，如果有，需要把边框cut掉
		return createFromBorders(res, bitmap, srcName);

	}

	public static NinePatchDrawable createFromBorders(Resources resources, Bitmap bitmap, String srcName) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// A border needs one pixel per side plus at least one content pixel, so anything under 3x3
		// gives null.
		if ((width < 3) || (height < 3)) {
			return null;
		}

		Rect padding = new Rect(0, 0, 0, 0);
		Rect layoutBounds = new Rect(0, 0, 0, 0);

		ByteBuffer chunkBuffer = encodeChunk(bitmap, width, height, padding, layoutBounds);

		if (null == chunkBuffer) {
			return null;
		}

		// Drops the border. The divs and padding in the chunk are already in these cropped
		// coordinates.
		Bitmap bmpWithoutBorder = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
		if (null == bmpWithoutBorder) {
			return null;
		}

		byte[] chunk = chunkBuffer.array();
		return createNinePatchDrawable(resources, bmpWithoutBorder, chunk, padding, layoutBounds, srcName);

	}

	public static NinePatchDrawable createDrawableWithChunk(Resources resources, Bitmap bitmap, byte[] chunk, String srcName) {
		Rect padding = parseChunkPadding(chunk);
		Rect layoutBounds = getLayoutBounds(bitmap);
		return createNinePatchDrawable(resources, bitmap, chunk, padding, layoutBounds, srcName);

	}

	public static NinePatchDrawable createNinePatchDrawable(Resources resources, Bitmap bitmap, byte[] chunk, Rect padding, Rect layoutBounds, String srcName) {


		// From API 18 the six-argument constructor is tried by reflection. If it is missing or
		// throws, the five-argument constructor is used and the layout bounds are dropped.
		if (Build.VERSION.SDK_INT >= 18) {

			try {
				Constructor<?> constructor = NinePatchDrawable.class.getConstructor(new Class[]
						{
								Resources.class, Bitmap.class, byte[].class, Rect.class, Rect.class, String.class
						});

				return (NinePatchDrawable) constructor.newInstance(resources, bitmap, chunk, padding, layoutBounds, srcName);

			} catch (NoSuchMethodException e) {
				//找不到带layoutBounds的构造方法
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return new NinePatchDrawable(resources, bitmap, chunk, padding, srcName);
	}

	/**
	 * Mirrors encodeChunk's layout: after four header bytes and two ints, at byte offset 12, come
	 * left, right, top and bottom padding.
	 */
	public static Rect parseChunkPadding(byte[] chunk) {
		Rect rect = new Rect(0, 0, 0, 0);
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
		// 前四个BYTE，为ninepatch的有关参数，跳过
		buffer.get();
		buffer.get();
		buffer.get();
		buffer.get();

		// 跳过两个int的数据
		buffer.getInt();
		buffer.getInt();

		// 提取padding值
		rect.left = buffer.getInt();
		rect.right = buffer.getInt();
		rect.top = buffer.getInt();
		rect.bottom = buffer.getInt();

		return rect;
	}

	public static Rect getLayoutBounds(Bitmap bitmap) {
		Rect rect = new Rect(0, 0, 0, 0);

		if (Build.VERSION.SDK_INT >= 18) {
			try {
				Method method = bitmap.getClass().getMethod("getLayoutBounds");
				int[] layoutBounds = (int[]) method.invoke(bitmap);
				if (null != layoutBounds) {
					// The array is applied in Rect.set's order: left, top, right, bottom. If the
					// method is absent or the call returns null, the rect stays zero.
					rect.set(layoutBounds[0], layoutBounds[1], layoutBounds[2], layoutBounds[3]);
				}

			} catch (NoSuchMethodException e) {
				//找不到getLayoutBounds()方法
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return rect;
	}


	/**
	 * width and height include the border. xDivs and yDivs hold the start and end positions of
	 * black runs on the top and left edges. The method returns null if an edge has no black pixel
	 * or there are too many regions.
	 */
	public static ByteBuffer encodeChunk(Bitmap bitmap, int width, int height, Rect padding, Rect rect) {

		int[] xDivs = new int[width - 1];
		int[] yDivs = new int[height - 1];

		int[] colors = new int[128];
		int nbXDivs = 0;
		int nbYDivs = 0;
		int color = 0;

		int checkPatchFlag = PATCH_FLAG_START;

		// Example: width 10 with black at x 3 to 5 records 3 where the run starts and 6 at the
		// next non-black pixel, giving xDivs [3, 6].
		for (int i = 1; i < width - 1; ++i) {
			color = bitmap.getPixel(i, 0);
			if (checkPatchFlag == PATCH_FLAG_START) {
				if (color == 0xFF000000) {
					xDivs[nbXDivs++] = i;
					checkPatchFlag = PATCH_FLAG_NONE;
				}
			} else {
				if (color != 0xFF000000) {
					xDivs[nbXDivs++] = i;
					checkPatchFlag = PATCH_FLAG_START;
				}
			}
		}
		if (0 == nbXDivs) {
			return null;
		}
		// An odd count means a run reached the last inner pixel, so width - 2 closes it.
		if (1 == (nbXDivs & 1)) {
			xDivs[nbXDivs++] = width - 2;
		}

		checkPatchFlag = PATCH_FLAG_START;

		for (int i = 1; i < height - 1; ++i) {
			color = bitmap.getPixel(0, i);
			if (checkPatchFlag == PATCH_FLAG_START) {
				if (color == 0xFF000000) {
					yDivs[nbYDivs++] = i;
					checkPatchFlag = PATCH_FLAG_NONE;
				}
			} else {
				if (color != 0xFF000000) {
					yDivs[nbYDivs++] = i;
					checkPatchFlag = PATCH_FLAG_START;
				}
			}
		}
		if (0 == nbYDivs) {
			return null;
		}
		if (1 == (nbYDivs & 1)) {
			yDivs[nbYDivs++] = height - 2;
		}

		checkPatchFlag = 1;

		// In the bottom row, the first black pixel sets left padding and the next non-black pixel
		// sets right padding, both in cropped coordinates. Example: width 10 with black at x 2 to
		// 6 gives left 1 and right 10 - 7 - 1 = 2.
		for (int i = 1; i < (width - 1); ++i) {
			color = bitmap.getPixel(i, height - 1);
			if (checkPatchFlag == PATCH_FLAG_START) {
				if (color == 0xFF000000) {
					padding.left = i - 1;
					checkPatchFlag = 0;
				}
			} else if (color != 0xFF000000) {
				padding.right = width - i - 1;
				break;
			}
		}

		checkPatchFlag = PATCH_FLAG_START;

		for (int i = 1; i < (height - 1); ++i) {
			color = bitmap.getPixel(width - 1, i);
			if (checkPatchFlag == PATCH_FLAG_START) {
				if (color == 0xFF000000) {
					padding.top = i - 1;
					checkPatchFlag = PATCH_FLAG_NONE;
				}
			} else if (color != 0xFF000000) {
				padding.bottom = height - i - 1;
				break;
			}
		}

		// Red that starts at the first inner pixel sets a layout inset from its run length, and
		// the other three sides mirror this from their own corners. Example: width 10 with red at
		// x 7 and 8 stops at x 6, so rect.right = 10 - 6 - 2 = 2.
		if (bitmap.getPixel(1, height - 1) == 0xFFFF0000) {
			for (int i = 2; i < width - 1; i++) {
				color = bitmap.getPixel(i, height - 1);
				if ((color != 0xFFFF0000)) {
					rect.left = i - 1;
					break;
				}
			}
		}


		if (bitmap.getPixel(width - 2, height - 1) == 0xFFFF0000) {
			for (int i = width - 3; i > 0; i--) {
				color = bitmap.getPixel(i, height - 1);
				if ((color != 0xFFFF0000)) {
					rect.right = width - i - 2;
					break;
				}
			}
		}

		if (bitmap.getPixel(width - 1, 1) == 0xFFFF0000) {
			for (int i = 2; i < height - 1; i++) {
				color = bitmap.getPixel(width - 1, i);
				if ((color != 0xFFFF0000)) {
					rect.top = i - 1;
					break;
				}
			}
		}


		if (bitmap.getPixel(width - 1, height - 2) == 0xFFFF0000) {
			for (int i = height - 3; i > 0; i--) {
				color = bitmap.getPixel(width - 1, i);
				if ((color != 0xFFFF0000)) {
					rect.bottom = height - i - 2;
					break;
				}
			}
		}

		int _div;
		int k, p;

		// k and p drop the empty edge region when a div sits on the first or last inner pixel.
		// Example: width 10 with xDivs [3, 6] gives k = p = 0, so 3 regions.
		k = ((xDivs[0] > 1) ? 0 : 1);
		p = ((xDivs[nbXDivs - 1] < (width - 2)) ? 0 : 1);
		int numXDivs = (nbXDivs + 1 - k - p);

		k = (yDivs[0] > 1) ? 0 : 1;
		p = (yDivs[nbYDivs - 1] < (height - 2)) ? 0 : 1;
		int numYDivs = (nbYDivs + 1 - k - p);

		int totalWeight = (numXDivs * numYDivs);

		// Each region takes one entry of the 128-slot colors array, and 127 regions at most also
		// fits totalWeight into its byte.
		if (totalWeight > (colors.length - 1)) {
			return null;
		}

		int yDivide = 0;
		int xDivide = 0;
		int rDivide = 0;
		int colorDivide = 0;
		// Visits regions row by row, left to right, and skips empty ones, so exactly totalWeight
		// colors are written. For xDivs [3, 6] at width 10, the x ranges are 1-2, 3-5 and 6-7.
		for (int i = 0; i <= nbYDivs; i++) {
			if (i == 0) {
				yDivide = 1;
			}

			rDivide = (i == nbYDivs ? height - 2 : yDivs[i]);
			if (yDivide < rDivide) {
				for (int j = 0; j <= nbXDivs; j++) {
					if (j == 0) {
						xDivide = 1;
					}

					_div = (j == nbXDivs ? width - 2 : xDivs[j]);
					if (xDivide < _div) {
						colors[(colorDivide++)] = getRegionColor(bitmap, xDivide, yDivide, _div - 1, rDivide - 1);
					}

					// 下一个区域从当前分割线开始
					xDivide = _div;
				}
			}

			yDivide = rDivide;
		}


		// Shifts the divs to cropped coordinates only now, since the region colors above needed
		// the original positions.
		for (int i = 0; i < xDivs.length; i++) {
			xDivs[i] = xDivs[i] - 1;
		}

		for (int i = 0; i < yDivs.length; i++) {
			yDivs[i] = yDivs[i] - 1;
		}

		// The fixed part is 32 bytes, four single bytes plus seven ints, followed by one int per
		// div and per region color.
		ByteBuffer outByteBuffer = ByteBuffer.allocate(32 + (nbXDivs + nbYDivs + totalWeight) * INT_SIZE).order(ByteOrder.nativeOrder());

		outByteBuffer.put((byte) 0x01);
		outByteBuffer.put((byte) nbXDivs);
		outByteBuffer.put((byte) nbYDivs);
		outByteBuffer.put((byte) totalWeight);

		outByteBuffer.putInt(0);
		outByteBuffer.putInt(0);

		outByteBuffer.putInt(padding.left);
		outByteBuffer.putInt(padding.right);
		outByteBuffer.putInt(padding.top);
		outByteBuffer.putInt(padding.bottom);

		outByteBuffer.putInt(0);

		for (int i = 0; i < nbXDivs; i++) {
			outByteBuffer.putInt(xDivs[i]);
		}
		for (int i = 0; i < nbYDivs; i++) {
			outByteBuffer.putInt(yDivs[i]);
		}
		for (int i = 0; i < totalWeight; i++) {
			outByteBuffer.putInt(colors[i]);
		}
		return outByteBuffer;
	}

	/**
	 * width and height act as inclusive end coordinates. Returns the shared colour of a uniform
	 * region, 0 if that colour is fully transparent, and 1 once the region is mixed.
	 */
	public static int getRegionColor(Bitmap bmp, int startX, int startY, int width, int height) {
		int color = bmp.getPixel(startX, startY);

		for (int j = startY; j <= height; j++) {
			for (int k = startX; k <= width; k++) {
				int col = bmp.getPixel(k, j);
				// Pixels that differ while both are fully transparent still count as matching.
				if (col != color && ((col | color) & 0xFF000000) != 0) {
					return 1;
				}

			}
		}

		if ((color & 0xFF000000) == 0) {
			return 0;
		}

		return color;
	}

}
