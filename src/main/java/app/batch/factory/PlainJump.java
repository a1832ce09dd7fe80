/*
 * Minimal jump with no extras. toIntent is buildIntent alone, checkPage accepts any page,
 * allowsJump always returns true and parsing restores only pageId. It fits pages that need nothing
 * beyond the reserved keys.
 */
package app.batch.factory;

import android.content.Intent;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.pages.beans.Page;

/**
 * 默认跳转结构
 */
public class PlainJump extends JumpBuilder
{

    // ----------------------------
    // 构造方法
    // ----------------------------

    /**
     * 公有构造方法：要跳转的页面编码
     */
    public PlainJump(String pageId)
    {
        super(pageId);
    }

    /**
     * 公有空构造方法
     */
    public PlainJump()
    {
        super();
    }

    // ------------------------
    // Jump 实现方法
    // ------------------------

    @Override
    public Intent toIntent() throws MageCommonException
    {
        return buildIntent();
    }

    // ------------------------
    // Object 重写方法
    // ------------------------

    @Override
    public String toString()
    {
        return toDebugString().toString();
    }

    /**
     * Left empty, so a page's requiredParams are never checked for this builder.
     */
    @Override
    public void checkPage(Page targetPage)
    {

    }

    @Override
    public void parseFromIntent(Intent intent)
    {
        readFromIntent(intent);
    }

    @Override
    public boolean allowsJump()
    {
        return true;
    }


}
