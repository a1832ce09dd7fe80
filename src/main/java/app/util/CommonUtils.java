/*
 * Static helpers for formatting string resources, blank checks, clipboard text, IPv4 conversion
 * and text measurement. Each method stands alone, keeps no state and needs only what its arguments
 * supply.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class CommonUtils {

	/**
	 * StringRes 获取string内容并格式化
	 * @param context 上下文
	 * @param res string资源id
	 * @param formatArgs 格式化参数
	 * @return 格式化后的字符串，如果res找不到则抛异常
	 */
	public static String getFormattedString(@NonNull Context context, @StringRes int res, Object... formatArgs){
		// The resource is looked up first, so a missing id throws before any formatting happens.
		// String.format then fills the placeholders in the default locale.
		return String.format(context.getResources().getString(res), formatArgs);
	}

	public static boolean isBlank(@NonNull String str){
		if(str == null)	return true;
		if(str.trim().equals("")) return true;
		// The literal word null in any letter case, with surrounding spaces, also counts as blank,
		// so " NULL " returns true.
		if(str.toLowerCase().trim().equals("null"))	return true;
		return false;
	}

	/**
	 * 复制文字至剪切板
	 * @param context 上下文
	 * @param text 要复制的内容
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(@NonNull Context context, @NonNull String text){
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text.trim());
	}

	/**
	 * 获取剪贴板复制的文字
	 * @param context 上下文
	 * @return 剪贴板上的文本
	 */
	@SuppressLint("NewApi")
	public static String getClipboardText(@NonNull Context context){
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = clip.getText();
		return text == null ? "" : text.toString().trim();
	}

	/**
	 * 将一个代表ip地址的字符串转换成long类型
	 * @param ip 代表ip的符串
	 * @return 一个代表ip地址的长整型
	 */
	public static long ipToLong(String ip) {
		String[] addr = ip.split("\\.");
		long result = 0;
		for (int i = 3; i >= 0; i--) {
			result |= (Long.parseLong(addr[3 - i]) << (i * 8));
		}
		return result;
	}

	/**
	 * 将一个整型ip地址（低字节在前）转换成字符串表示的ip地址
	 * @param i 代表ip的整型
	 * @return 字符串表示的ip地址
	 */
	public static String longToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static float measureTextWidth(Context context, String msg, int textSize) {
		TextPaint paint = new TextPaint();
		// The size is taken as sp and scaled to pixels, so 14 at a scaledDensity of 3 is measured
		// at 42px.
		paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
		return paint.measureText(msg);
	}

}
