/*
 * Turns expression tags inside a string into image spans so the text shows pictures in their
 * place. parseExpressions wraps the text in a SpannableString, compiles the pattern
 * case-insensitively and hands it to replaceExpressions. replaceExpressions finds one known tag,
 * loads its bitmap from a drawable resource or from assets, scales it to a square of the requested
 * dp size and attaches an ExpressionSpan over the tag, then calls itself from just past that tag.
 * Tags are looked up in the item list held by the ExpressionManager singleton, and the spannable
 * is changed in place.
 */
package app.expression.input2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import java.io.InputStream;

import app.expression.ExpressionManager;
import app.expression.input.InputItem;
import app.expression.span.ExpressionSpan;
import app.util.CommonUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionSpanner
{

    /**
     * 默认的expression尺寸，28dp
     */
    public static final int defaultSize = 28;

    /**
     * 解析text中的expression
     *
     * @param context 上下文对象，用作图片加载的上下文对象
     * @param text    文本字符
     * @param pattern 要匹配的正则表达式
     */
    public static SpannableString parseExpressions(Context context, String text, String pattern)
    {
        return parseExpressions(context, text, pattern, defaultSize);
    }

    /**
     * 解析text中的expression，可以配置expression的尺寸
     *
     * @param context 上下文对象，用作图片加载的上下文对象
     * @param text    文本字符
     * @param pattern 要匹配的正则表达式
     * @param size    要替换为的表情尺寸，单位dp
     */
    public static SpannableString parseExpressions(Context context, String text, String pattern, int size)
    {
        SpannableString ss = new SpannableString(text);
        // A null or blank pattern gives back the text with no spans.
        if (CommonUtils.isBlank(pattern))
        {
            return ss;
        }

        Pattern pattern1 = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        try
        {
            // Errors are only logged; spans already set on ss stay, so the caller gets whatever
            // part was replaced before the failure.
            replaceExpressions(context, ss, pattern1, 0, size);
        } catch (Exception e)
        {
            Log.e("dealExpression", e.getMessage());
        }
        return ss;
    }

    /**
     * 开始进行递归替换，使用默认表情尺寸
     *
     * @param context 上下文对象
     * @param ss      要替换的文本
     * @param pattern 表情匹配正则
     * @param start   开始匹配的位置
     * @throws Exception 图片加载失败时抛出
     */
    public static void replaceExpressions(Context context, SpannableString ss, Pattern pattern, int start) throws Exception
    {
        replaceExpressions(context, ss, pattern, start, defaultSize);
    }

    /**
     * 开始进行递归替换
     *
     * @param context 上下文对象
     * @param ss      要替换的文本
     * @param pattern 表情匹配正则
     * @param start   开始匹配的位置
     * @param size    表情尺寸，单位dp
     * @throws Exception 图片加载失败时抛出
     */
    public static void replaceExpressions(Context context, SpannableString ss, Pattern pattern, int start, int size) throws Exception
    {
        // Each call scans from the start of the text again; matches that begin before start were
        // handled by an earlier call and are skipped below.
        Matcher matcher = pattern.matcher(ss);
        ArrayList<InputItem> emoticons = ExpressionManager.getInstance().getInputItems();
        // padding is the pixel value used as both width and height of every scaled bitmap.
        int padding = DensityUtils.dpToPx(context, size); // 表情图片的尺寸在这里
        while (matcher.find())
        {
            String key = matcher.group();
            // For text with tags at 3 and 12, the first call spans the one at 3 and recurses with
            // start just past it; that call finds the tag at 3 again, skips it here, and spans the
            // one at 12.
            if (matcher.start() < start)
            {
                continue;
            }
            InputItem value = null;
            // The matched text must equal an item's mapping exactly; a tag with no such item is
            // left as plain text and the scan moves on.
            for (int i = 0; i < emoticons.size(); i++)
            {
                if (emoticons.get(i).getMapping().equals(key))
                {
                    value = emoticons.get(i);
                    break;
                }
            }
            if (value == null)
            {
                continue;
            }

            Bitmap bitmap = null;
            // A resource id takes precedence over a file; an item with neither leaves bitmap null.
            if (!CommonUtils.isBlank(value.getResourceId()))
            {
                String drawable = value.getResourceId();
                int resId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            }
            else if (!CommonUtils.isBlank(value.getFile()))
            {
                String filePath = value.getFile();

                // 判断传进来的file地址是否带assets的标志，如果有，则去掉标志，因为AssetManager.open只接受assets内的相对路径
                if (filePath.startsWith("file:///android_asset/"))
                    filePath = filePath.replace("file:///android_asset/", "");

                // The stream is closed in finally even when decoding throws; a failure to open
                // throws out to the caller.
                InputStream in = context.getAssets().open(filePath);
                try
                {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally
                {
                    in.close();
                }

            }

            // A missing bitmap ends this call and, since every caller breaks right after
            // recursing, no later tag gets a span.
            if (bitmap == null)
                return;

            // 缩放图片尺寸
            bitmap = Bitmap.createScaledBitmap(bitmap, padding, padding, true);
            ExpressionSpan span = new ExpressionSpan(context, bitmap);
            span.setKey(key);

            int end = matcher.start() + key.length();

            // Exclusive-exclusive keeps text typed at either edge of the tag out of the span.
            ss.setSpan(span, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (end < ss.length())
            { // 如果整个字符串还未验证完，则继续。。。
                // Recursion goes one level deeper per span, continuing just after this tag.
                replaceExpressions(context, ss, pattern, end, size);
            }
            // The deeper call has handled the rest of the text, so this loop stops.
            break;
        }
    }
}
