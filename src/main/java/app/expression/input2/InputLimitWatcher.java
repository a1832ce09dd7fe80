/*
 * Limits what can be typed into a bound EditText and reports its length, counting each expression
 * span as one character. bindEditText installs inputFilter, which runs before each edit and can
 * drop or shorten the incoming text; afterTextChanged runs after the edit and recounts the whole
 * text. The two share currentLength and maxReached: the count written after one edit decides
 * whether the filter accepts the next. Subclasses receive every new count through onLengthChanged
 * and, when consecutive newlines hit the limit, a call to onCountChanged.
 */
package app.expression.input2;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import app.expression.ExpressionManager;
import app.expression.span.ExpressionSpan;
import app.log.MageLog;

import syvelio.mage.exceptions.MageRuntimeException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class InputLimitWatcher implements TextWatcher
{
    /**
     * 绑定的EditText对象
     */
    public EditText editText;

    /**
     * 是否启用输入过滤处理
     */
    public boolean useEnter = false;
    /**
     * 指示：已达到最大输入限制
     */
    public boolean maxReached = false;
    /**
     * 当前已输入长度（每个表情按1计）
     */
    public int currentLength = 0;
    /**
     * 最大输入限制
     */
    public int maxLength;
    /**
     * 允许的连续回车数，默认-1为不设置
     */
    public int maxEnters = -1;
    /**
     * 生成的回车[ \n...]回车字符串
     */
    public String enterString;
    /**
     * 是否允许换行
     */
    public boolean newLineAllowed = true;
    /**
     * 【表情】标签匹配正则表达式
     */
    public Pattern pattern;
    /**
     * 是否只进行文本字符数统计
     */
    public boolean plainTextOnly = false;
    /**
     * 输入过滤器实现
     */
    public InputFilter inputFilter = new InputFilter()
    {
        // Returns null to accept source as given, an empty string to reject it, or a prefix to
        // accept part of it. Nothing is checked unless useEnter is true, so the newline and length
        // limits both depend on setEnterEnabled(true).
        @Override
        public CharSequence filter(CharSequence source, int start, int
                end, Spanned dest, int dstart, int dend)
        {

            // 如果是键盘删除键（产生的text为空串）或未启用过滤，则不需要特殊处理
            if (isEmpty(source.toString()) || !useEnter)
                return null;

            // 触发了回车事件
            if (source.toString().equals("\n"))
            {
                // 如果不允许换行，则直接返回空字符串
                if (!newLineAllowed)
                    return "";

                // 如果设置了连续回车数，且已达到最大回车数，则不允许继续输入
                if (maxEnters > 0 && editText.getText().toString().endsWith(enterString))
                {
                    // enterString holds maxEnters newlines, so with a limit of 2 a third Enter is
                    // refused when the text already ends in two; only the end of the whole text is
                    // compared.
                    onCountChanged(maxEnters);
                    return "";
                }
                MageLog.debugWithTag("KPSTitleContent", "新输入-->回车");
            }
            else
            {
                MageLog.debugWithTag("KPSTitleContent", "新输入-->" + source.toString());
            }

            // 检查是否输入超标
            if (maxReached)
                return "";
            // A maxLength of 0 or below skips this check, but the maxReached test above still
            // applies.
            if (maxLength > 0)
            {
                if (currentLength + source.toString().length() > maxLength)
                {
                    if (pattern == null)
                    {
                        // The pattern is compiled once, from the current expression set, the first
                        // time an overflow needs it.
                        String patternString = ExpressionManager.getInstance().getCurrent().getPattern();
                        pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
                    }
                    Matcher matcher = pattern.matcher(source.toString());
                    // When the incoming text holds a tag and plain-text mode is off, control falls
                    // through to null and the text is accepted whole, even past the limit.
                    if (matcher.find())
                    {
                        // 只允许输入纯文本的情况下，发现了表情标签则直接abort输入即可
                        if (plainTextOnly)
                            return "";
                    }
                    else
                    {
                        String newSource = source.toString(), subString = "";
                        // Cuts plain text to the remaining room: with maxLength 10, currentLength
                        // 8 and source hello, only he is inserted; if currentLength already
                        // exceeds maxLength the result is empty.
                        subString = newSource.substring(0, Math.max(0, maxLength - currentLength));
                        return subString;
                    }
                }
            }
            // 其他字符默认输入
            return null;
        }
    };

    public InputLimitWatcher()
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Runs after each change to recount the text; the new count steers the filter on the next
     * keystroke.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        // Empty text resets the count and clears maxReached.
        if (isEmpty(s.toString()))
        {
            currentLength = 0;
            maxReached = false;
            onLengthChanged(currentLength, maxLength);
        }
        else
        {
            // 只计算普通文字长度
            if (plainTextOnly)
                countPlainText(s);
            else
            {
                // Span counting needs a SpannableStringBuilder; any other Editable is counted by
                // raw characters.
                if (s instanceof SpannableStringBuilder)
                    countSpannedText((SpannableStringBuilder) s);
                else
                    countPlainText(s);
            }
        }
    }

    /**
     * 进行正常文字长度的统计
     */
    private void countPlainText(Editable s)
    {
        int length = s.toString().length();

        // Reaching maxLength exactly sets maxReached, which makes the filter reject all further
        // input. With maxLength left at 0, any non-empty text sets it.
        if (length >= maxLength)
        {
            maxReached = true;
        }
        else
        {
            maxReached = false;
        }

        currentLength = length;
        onLengthChanged(length, maxLength);
    }

    /**
     * 进行带表情的文字长度统计
     *
     * @param s SpannableStringBuilder
     */
    private void countSpannedText(SpannableStringBuilder s)
    {
        // 表情span数
        int emoCount = 0;
        // 表情含长度
        int emoLength = 0;

        // 获取所有emojicon
        ExpressionSpan[] emojiconSpans = s.getSpans(0, s.length(), ExpressionSpan.class);

        // 计算emojicon表情长度
        if (emojiconSpans != null && emojiconSpans.length > 0)
        {
            // Sums the key length of every span; with no spans both totals stay 0 and the length
            // is the raw character count.
            emoCount = emojiconSpans.length;
            for (int i = 0; i < emojiconSpans.length; i++)
                emoLength += emojiconSpans[i].getKey().length();
        }

        // 计算文本长度，每个表情按1计
        int length = s.length() - emoLength + emoCount;
        // For example, two plain characters plus one span over a 6-character key give 8 - 6 + 1 =
        // 3.
        if (length >= maxLength)
        {
            maxReached = true;
        }
        else
        {
            maxReached = false;
        }

        currentLength = length;
        onLengthChanged(length, maxLength);
    }

    /**
     * 判断输入是否为空
     */
    private boolean isEmpty(String text)
    {
        return text == null || text.length() == 0;
    }

    /**
     * @return 获取允许的连续换行数
     */
    public int getMaxEnters()
    {
        return maxEnters;
    }

    /**
     * @param maxEnters 设置允许的连续换行数
     */
    public void setMaxEnters(int maxEnters)
    {
        // Zero or negative limits are rejected; setting a limit also turns newlines back on.
        if (maxEnters <= 0)
            throw new MageRuntimeException("连续回车数限制必须大于0! 如果想屏蔽回车键请调用setEnterEnable()");
        this.maxEnters = maxEnters;
        newLineAllowed = true;

        // 生成maxEnters长度个回车字符串
        StringBuilder newEnterString = new StringBuilder();
        // maxEnters 3 gives three newlines; the filter compares the end of the text with this
        // string.
        for (int i = 0; i < maxEnters; i++)
            newEnterString.append("\n");
        enterString = newEnterString.toString();
    }

    /**
     * @return 只统计文本长度
     */
    public boolean isPlainTextOnly()
    {
        return plainTextOnly;
    }

    /**
     * 只统计文本长度
     *
     * @param plainTextOnly 是否只统计文本长度
     */
    public void setPlainTextOnly(boolean plainTextOnly)
    {
        this.plainTextOnly = plainTextOnly;
    }

    /**
     * @return 是否启用输入过滤
     */
    public boolean isEnterEnabled()
    {
        return useEnter;
    }

    /**
     * @param useEnter 设置是否启用输入过滤
     */
    public void setEnterEnabled(boolean useEnter)
    {
        this.useEnter = useEnter;
    }

    /**
     * @return 是否允许换行符
     */
    public boolean isNewLineAllowed()
    {
        return newLineAllowed;
    }

    /**
     * @param newLineAllowed 是否允许换行符
     */
    public void setNewLineAllowed(boolean newLineAllowed)
    {
        this.newLineAllowed = newLineAllowed;
    }

    /**
     * 获取允许输入的最大长度
     */
    public int getMaxLength()
    {
        return maxLength;
    }

    /**
     * 设置允许输入的最大长度
     *
     * @param maxLength 最大长度
     */
    public void setMaxLength(int maxLength)
    {
        // Does not recount; maxReached keeps its old value until the next afterTextChanged.
        this.maxLength = maxLength;
    }

    /**
     * 当输入长度改变时触发的事件
     *
     * @param currentLen 当前长度
     * @param maxLen     最大长度
     */
    public abstract void onLengthChanged(int currentLen, int maxLen);

    /**
     * 当连续回车达到限制时回调
     *
     * @param enterCount 允许的连续回车数量
     */
    public void onCountChanged(int enterCount)
    {
    }

    /**
     * EditText控件绑定
     *
     * @param editText 要绑定的EditText
     */
    public void bindEditText(EditText editText)
    {
        this.editText = editText;
        // setFilters replaces the whole filter array, so any filter set earlier, such as a length
        // filter from layout XML, is removed. Only the filter is installed here; counting needs
        // this object added as a text watcher separately.
        this.editText.setFilters(new InputFilter[]{inputFilter});
    }
}
