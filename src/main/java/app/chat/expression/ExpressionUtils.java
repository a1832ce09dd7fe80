/*
 * Turns emoticon codes in a string into inline images. Each regex match whose text equals an
 * InputItem mapping in ExpressionManager's selected category is covered by an ImageSpan. The
 * span's bitmap is decoded from the item's asset file and scaled to a square of the given dp size.
 * Only the first replaceable match is handled in each call, which then recurses from the end of
 * that match.
 */
package app.chat.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import app.util.DensityUtils;

import expression.input.InputItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统内进行表情符号转图片表情的工具包
 * */
public class ExpressionUtils
{
    /**
     * Expressed in dp; it is converted to pixels through DensityUtils before the bitmap is scaled.
     */
    public static final int DEFAULT_SIZE = 28;

    /**
     * 假设 text 是："【微笑】哈哈哈好呀"，通过正则表达式 "/【.+?】/g" 或者 "【.+?】" 就能
     * 匹配出 "【微笑】" 4个字符，然后再从表情库中寻找 mapping == "【微笑】"的InputItem，然后获取到 item.getFile() == "icon2_0.png"
     * 然后再将这个文件的文件转化为 bitmap，然后生成 imageSpan，放到 "【微笑】"的原位上，形成 ｛icon2_0.png｝哈哈哈好呀，
     * 在聊天对话中正则表达式的内容不能太过复杂，
     * */
    public static SpannableString buildExpressionText(Context context, String text, String regex)
    {
        // Uses the default 28 dp image size.
        return buildExpressionText(context, text, regex, DEFAULT_SIZE);
    }

    public static SpannableString buildExpressionText(Context context, String text, String regex, int expressionSize)
    {
        // 创建可拼接的字符串
        SpannableString spName = new SpannableString(text);

        // 设定正则表达模式，及匹配不区分大小写
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // Any failure while loading or scaling is logged, and the spans already set before the
        // failure stay in the returned text.
        try
        {
            // 处理表情图像
            replaceExpressions(context, spName, pattern, 0, expressionSize);
        }
        catch (Exception e)
        {
            Log.e("dealExpression", e.getMessage());
        }

        return spName;
    }

    public static void replaceExpressions(Context context, SpannableString spName, Pattern pattern, int leftIndex) throws Exception
    {
        replaceExpressions(context, spName, pattern, leftIndex, DEFAULT_SIZE);
    }

    public static void replaceExpressions(Context context, SpannableString spName, Pattern pattern, int leftIndex, int expressionSize) throws Exception
    {
        // 正则表达式 匹配器
        Matcher matcher = pattern.matcher(spName);

        // 读取数据集合中，加载的表情包
        ArrayList<InputItem> data = ExpressionManager.getInstance().getExpressions();
        // Computed once per call and used as both the width and the height of every emoticon set
        // in this call.
        int size = DensityUtils.dpToPx(context, expressionSize);

        // 等待寻找匹配的表情,leftIndex保证，每次从字符串后边开始找，这样下一次寻找匹配表情就会顺延。
        while (matcher.find())
        {
            // group()获得的这种格式：【微笑】
            String key = matcher.group();
            // Each recursive call builds a fresh matcher that starts at 0, so matches starting
            // before leftIndex are skipped here to avoid handling them twice.
            if (matcher.start() < leftIndex)
                continue;

            InputItem item = null;

            // Linear search that uses the first item whose mapping equals the whole matched text.
            for (int i = 0; i < data.size(); i++)
            {
                // 寻找到匹配的表达图像
                if (data.get(i).getMapping().equals(key))
                {
                    item = data.get(i);
                    break;
                }
            }

            // A match with no mapping stays plain text, and the loop goes on to the next match.
            if (item != null)
            {
                String resId = item.getFile();

                // 处理加载Asset目录下的表情
                if (resId.startsWith("file:///android_asset/"))
                    resId = resId.replace("file:///android_asset/", "");

                // 更新表情的大小
                InputStream in = context.getAssets().open(resId);
                Bitmap icon;
                // The stream is closed even if decoding throws.
                try
                {
                    icon = BitmapFactory.decodeStream(in);
                }
                finally
                {
                    in.close();
                }
                // If decoding produced no bitmap, this call throws, and the outer
                // buildExpressionText catches it.
                icon = Bitmap.createScaledBitmap(icon, size, size, true);

                // 装配表情图像
                ImageSpan imageSpan = new ImageSpan(context, icon);

                // 计算结束位置
                int end = matcher.start() + key.length();

                // 将表情图像插入到模拟字符串上
                spName.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 继续分析后续的字符串
                if (end < spName.length())
                    replaceExpressions(context, spName, pattern, end, expressionSize);

                // 一次性只寻找以及匹配
                return;
            }
        }
    }
}
