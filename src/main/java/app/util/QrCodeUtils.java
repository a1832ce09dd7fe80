package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

	/**
	 * 创建二维码
	 * @param str 二维码内容
	 * @param imgWidth 二维码图片宽度像素
	 * @param imgHeight 二维码图片高度像素
	*/
	@Nullable
	public static Bitmap createQrCode(String str, int imgWidth, int imgHeight){
		// Defaults are UTF-8 text, level H error correction, a margin of 2 modules, and black
		// modules on white.
		return createQrCode(str, imgWidth, imgHeight, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
	}

	/**
	 * 创建二维码
	 * @param str 二维码内容
	 * @param imgWidth 二维码图片宽度像素
	 * @param imgHeight 二维码图片高度像素
	 * @param charset 字符集
	 * @param errorCorrectionLevel 二维码纠错等级（L=7%, M=15%, Q=25%, H=30%）
	 * @param margin 生成的图片的边框
	 * @param foregroundColor colorInt 二维码码点像素的颜色（用Color.parseColor处理的颜色）
	 * @param backgroundColor colorInt 生成的图片的背景颜色（用Color.parseColor处理的颜色）
	 * @return 如果成功创建二维码，则返回Bitmap对象；否则返回null
	 */
	@Nullable
	public static Bitmap createQrCode(
			String str, int imgWidth, int imgHeight,
			@Nullable String charset, @Nullable String errorCorrectionLevel, @Nullable String margin,
			@ColorInt int foregroundColor, @ColorInt int backgroundColor){

		// 检查参数是否有问题
		if(TextUtils.isEmpty(str)) return null;
		if(imgWidth < 0 || imgHeight < 0) return null;

		try {
			// A hint is added only when its value is non-empty, so a null charset, level or margin
			// leaves the encoder's own default.
			Hashtable<EncodeHintType, String> hints = new Hashtable<>();

			// 设置字符集
			if(!TextUtils.isEmpty(charset))
				hints.put(EncodeHintType.CHARACTER_SET, charset);
			// 设置二维码纠错等级
			if(!TextUtils.isEmpty(errorCorrectionLevel))
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			// 设置生成图片边框
			if(!TextUtils.isEmpty(margin))
				hints.put(EncodeHintType.MARGIN, margin);


			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hints);

			// 保存二维码的颜色像素
			int[] pixels = new int[imgWidth * imgHeight];
			// Pixels are stored row by row at index y * imgWidth + x, matching the stride given to
			// setPixels. A 300×300 image needs 90,000 ints.
			for (int y = 0; y < imgHeight; y++) {
				for (int x = 0; x < imgWidth; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * imgWidth + x] = foregroundColor;
					}else {
						pixels[y * imgWidth + x] = backgroundColor;
					}
				}
			}

			// 创建QrCode图片
			Bitmap qrCodeImg = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
			qrCodeImg.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

			return qrCodeImg;
		} catch (WriterException e) {
			// Only WriterException maps to null. Other runtime exceptions from encoding or bitmap
			// creation propagate.
			e.printStackTrace();
			return null;
		}
	}

}
