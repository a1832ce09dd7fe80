/*
 * A centred wheel row that keeps the text given to setFormatText as realText. setTextSizeAndText
 * can then resize the row and show that text again. When nothing was stored, getRealText falls
 * back to the text currently displayed.
 */
package com.cyvaza.havefun.framework.widget.wheelwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚轮中的一行文字：选中行用大字号，其它行用小字号；保留原始文字 (realText)
 */
public class TextViewForWheel extends AppCompatTextView
{
    public static final int SELECTED_TEXT_SIZE = 18;

    public static final int NORMAL_TEXT_SIZE = 14;

    public String realText;

    public TextViewForWheel(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public TextViewForWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置原始文字并显示
     */
    public void setFormatText(String text)
    {
        realText = text;
        setText(text);
    }

    public String getRealText()
    {
        // realText is null until setFormatText runs; until then the visible text is returned.
        return realText != null ? realText : getText().toString();
    }

    /**
     * 设置字号并重新显示原始文字
     */
    public void setTextSizeAndText(int size)
    {
        // The int goes to setTextSize(float), so the size is in sp.
        setTextSize(size);
        setText(getRealText());
    }
}
