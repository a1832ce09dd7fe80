package app.live.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import app.log.MageLog;

/**
 * describe : 处理字符串
 */
public class StringUtils {


    /**
     * 截断字符串
     *
     * @param str
     * @param maxWidth
     * @return
     */
    public static String truncate(String str, int maxWidth) {
        // Null or empty input returns "", not null.
        if (TextUtils.isEmpty(str)) { return "";}
        try {
            int nameLength = StringUtils.getDisplayWidth(str);
            if (nameLength > maxWidth) {
                // 汉字算两个字节
                StringBuffer sbuffer = new StringBuffer();
                // 当前字符串长度
                int lengthCount = 0;

                // The loop bound is the display width, which is at least str.length(). This check
                // uses the same range as getDisplayWidth, so the break below stops the loop before
                // substring runs past the end.
                for (int i = 0; i < nameLength; i++) {
                    String temStr = str.substring(i, i + 1);
                    if (temStr.matches("[\u0391-\uFFE5]")) {
                        lengthCount += 2; // 为汉字
                    } else {
                        lengthCount += 1; // 其他
                    }

                    // Example: maxWidth 5 and "中文abc" (width 7) keeps "中文a", which has width 5.
                    if (lengthCount > maxWidth) {
                        break;
                    }

                    sbuffer.append(temStr);
                }
                // "..." is added beyond maxWidth, so the result can be three wider than maxWidth.
                str = sbuffer.append("...").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * description : 解析 url（要解码字符串）
     *
     * @param paramString ：url（要解码字符串）
     */
    public static String urlDecode(String paramString) {
        // Null, empty input and a failure all return "", so callers cannot tell them apart.
        if (paramString == null || paramString.equals("")) {
            MageLog.debug("toURLDecoded error:" + paramString);
            return "";
        }

        try {
            // Reads the default-charset bytes back as UTF-8. With Android's UTF-8 default, the
            // text is unchanged.
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            MageLog.errorWithTag("toURLDecoded error:" + paramString, localException.getMessage());
        }

        return "";
    }


    /**
     * description : 解析 url（字符串编码）
     *
     * @param paramString ：url（需要编码字符串）
     */
    public static String urlEncode(String paramString) {
        if (paramString == null || paramString.equals("")) {
            MageLog.debug("toURLEncoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            // URLEncoder uses form encoding, so a space becomes "+", not "%20".
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            MageLog.errorWithTag("toURLEncoded error:" + paramString, localException.getMessage());
        }

        return "";
    }

    /**
     * 计算出字符串的真实长度，即汉字为2个字符
     *
     * @param value
     * @return
     */
    public static int getDisplayWidth(String value) {
        // This range also covers Greek, Cyrillic and fullwidth forms, so each of those counts as
        // 2.
        int valueLength = 0;
        // 采用正则表达式的方式来匹配汉字
        String chinese = "[\u0391-\uFFE5]";

        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 如果是中文字符，长度为2
                valueLength += 2;
            } else {
                //其他字符，长度加1
                valueLength += 1;
            }
        }

        return valueLength;
    }


}
