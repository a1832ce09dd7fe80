/*
 * Measures and shortens strings by an estimated display width. Each char matching
 * CHINESE_CHAR_REGEX counts as two units and every other char as one. truncateToWidth keeps the
 * longest prefix that fits and adds "..." when it stopped early. truncateIfBlank decides whether
 * to call it from the count of wide chars alone, and removeWhitespace strips whitespace by regex.
 */
package app.util2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 字符串相关的工具方法
 */

public class TextWidthUtils {
    /**
     * The pattern matches exactly one char; the field is public and not final, so reassigning it
     * changes every method here.
     */
    public static String CHINESE_CHAR_REGEX = "[\u4E00-\u9FA5]";

    /**
     * 仅当字符串不为空且汉字个数超过期望值时才截取，否则原样返回。
     * @param originString 输入字符串
     * @param expectedTextWidth 期望宽度
     * @return 处理后的字符串
     */
    public static String truncateIfBlank(String originString, int expectedTextWidth){
        // Null or empty input is returned unchanged; only non-empty input enters the width check.
        String output;
        int rawTextDisplayWidth;
        if ((originString != null && originString.length() != 0)) {
            rawTextDisplayWidth = countChineseChars(originString);
            // Compares the number of wide chars, not getDisplayWidth. For example, four wide chars
            // with expectedTextWidth 3 give 4 > 3, so truncateToWidth runs with width 2 and
            // returns the first char plus "...".
            if(rawTextDisplayWidth > expectedTextWidth) {
                output = truncateToWidth(originString, expectedTextWidth - 1);
            }
            else {
                output = originString;
            }
        } else {
            output = originString;
        }
        return output;
    }

    /**
     * 将输入字符串截取到系统字体显示时占用长度的期望值。
     * @param originString 输入字符串
     * @param expectedTextWidth 期望宽度
     * @return 截取后的字符串
     */
    public static String truncateToWidth(String originString, int expectedTextWidth) {
        String output;
        boolean stringTruncated = false;
        // Null or empty input yields an empty string here, unlike truncateIfBlank, which returns
        // it unchanged.
        if(originString != null && originString.length() != 0) {
            int representWidth;
            int rawTextDisplayWidth = getDisplayWidth(originString);
            if (rawTextDisplayWidth > expectedTextWidth) {
                StringBuilder stringBuilder = new StringBuilder();
                representWidth = 0;
                // Each char is measured before it is appended, so the kept prefix never exceeds
                // expectedTextWidth.
                for (int rawTextPosition = 0; representWidth <= expectedTextWidth && rawTextPosition < originString.length(); rawTextPosition++) {
                    char ch = originString.charAt(rawTextPosition);
                    // Each char is tested alone, so letters, digits and each half of a surrogate
                    // pair count as one unit.
                    boolean isDoubleWidthChar = isSingleChineseChar(String.valueOf(ch));
                    if (isDoubleWidthChar) {
                        representWidth += 2;
                        if (representWidth > expectedTextWidth) {
                            stringTruncated = true;
                            break;
                        }
                        stringBuilder.append(ch);
                    } else {
                        if (representWidth + 1 > expectedTextWidth) {
                            stringTruncated = true;
                            break;
                        }
                        representWidth++;
                        stringBuilder.append(ch);
                    }

                }
                if (stringTruncated) {
                    // The "..." is not counted against the width, so the result can be three chars
                    // wider than expectedTextWidth.
                    output = stringBuilder.toString() + "...";
                } else {
                    output = stringBuilder.toString();
                }
            } else {
                output = originString;
            }
        }
        else
            output = "";
        return  output;
    }

    /**
     * 移除空格字符。
     * @param input 输入字符串
     * @return 移除空白后的字符串
     */
    public static String removeWhitespace(String input) {
        String output;
        if (input == null || "".equals(input)) {
            output = input;
        } else {
            // Removes every whitespace run matched by \s; for example "a b\tc" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(input);
            output = m.replaceAll("");
        }
        return output;
    }

    /**
     * 检查输入字符串是否是一个汉字。
     * @param character 输入字符串
     * @return 是否为单个汉字
     */
    public static boolean isSingleChineseChar(String character) {
        boolean result;
        // Null, empty or multi-char input gives false; only a single char is matched against the
        // pattern.
        if(character != null && character.length() != 0) {
            if(character.length()>1){
                result = false;
            }
            else {
                result = Pattern.matches(CHINESE_CHAR_REGEX, character);
            }
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * 统计输入字符串中汉字的个数。
     * @param input 输入字符串
     * @return 汉字个数
     */
    public static int countChineseChars(String input) {
        Pattern p = Pattern.compile(CHINESE_CHAR_REGEX);
        Matcher m = p.matcher( input );
        // 如果包含汉字，数量加1
        int sumChinesePerChar = 0;
        // find resumes after each match, so each wide char is counted once; "a中b文" gives 2.
        while (m.find()) {
            sumChinesePerChar++;
        }
        return sumChinesePerChar;
    }


    /**
     * 获取字符串的显示宽度。
     * @param chars 输入字符串
     * @return 显示宽度
     */
    public static int getDisplayWidth(String chars) {
        //注意chars中可能包含的半角的符号。
        int displayWidth = 0;
        if(chars!=null && chars.length()!=0) {
            int sumChinesePerByte = countChineseChars(chars);

            // length counts every char once and the wide-char count adds each wide char's second
            // unit; "ab中" gives 3 + 1 = 4.
            displayWidth = chars.length() + sumChinesePerByte;
        }
        return displayWidth;
    }
}
