/*
 * Base builder for page jumps. It holds the target as a page id or an Activity class, plus the
 * source page id and the link path, and turns them into an Intent. Every start variant first asks
 * allowsJump, then prepareJump fills in blank source data from the calling class, and only then is
 * the builder passed to JumpManager. buildIntent resolves the page, walks its parent chain to the
 * root, lets the subclass validate the top page through checkPage and writes the reserved keys.
 * Subclasses add their own extras in toIntent. T is the subclass type, so setters chain without
 * casts.
 */
package app.batch.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.jump.JumpManager;
import app.log.MageLog;
import app.page.PageManager;
import app.util.CommonUtils;
import app.util.NetworkUtils;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.jump.beans.EventValue;
import syvelio.mage.pages.beans.Page;

import java.util.ArrayList;

/**
 * 抽象化的Intent构造类
 */
public abstract class JumpBuilder<T>
{

    // ----------------------------
    // 类型符号
    // ----------------------------
    public final static String TYPE_INT = "I";

    /**
     * These one-letter symbols form the TYPE part of requiredParams entries such as "S:title".
     * They are compared with equals, so matching is case-sensitive.
     */
    public final static String TYPE_STRING = "S";

    public final static String TYPE_LONG = "L";

    public final static String TYPE_SERIALIZABLE = "O";

    public final static String TYPE_PARCELABLE = "P";

    public final static String TYPE_DOUBLE = "D";

    public final static String TYPE_BOOLEAN = "B";


    // ----------------------------
    // 兼容保留Key
    // ----------------------------
    public final static String KEY_PAGE_ID = "pageId";

    /**
     * pageId, subPage, fromPageId and page_link_path are rejected as extra keys by
     * CustomActionJump.checkReservedKey.
     */
    public final static String KEY_SUB_PAGE = "subPage";

    public final static String KEY_FROM_PAGE_ID = "fromPageId";

    public final static String KEY_PAGE_LINK_PATH = "page_link_path";

    /**
     * Written by buildIntent only when the target class is derived from the top page.
     */
    public final static String KEY_PAGE_STEP = "page_step";

    // ----------------------------
    // 成员变量
    // ----------------------------

    // 页面编号
    public String pageId;

    // 源页面编号
    public String fromPageId;

    // 目标类型
    public Class targetClass;

    // 页面链路
    public String pageLinkPath;

    // 目标类型是否由顶级页面推导而来
    private boolean targetClassFromTopPage;

    // ------------------------
    // 实现方法
    // ------------------------

    // 解析形参，获取Page对象，从中取得必备参数进行判断
    public abstract void checkPage(Page targetPage);

    /**
     * 由Activity或者Fragment回调解析Intent
     */
    public abstract void parseFromIntent(Intent intent);

    // ----------------------------
    // 获取器
    // ----------------------------

    public String getFromPageId()
    {
        return fromPageId;
    }

    public String getPageLinkPath()
    {
        return pageLinkPath;
    }

    public String getPageId()
    {
        return pageId;
    }

    public Class getTargetClass()
    {
        // After a buildIntent that derived the class, this returns the top page's class instead of
        // null.
        return targetClass;
    }

    // ----------------------------
    // 构造方法
    // ----------------------------

    /**
     * 公有空构造方法
     */
    public JumpBuilder()
    {
    }

    /**
     * 公有构造方法：要跳转的页面编码
     */
    public JumpBuilder(String pageId)
    {
        this.pageId = pageId;
    }

    /**
     * 公有构造方法：要跳转的Activity
     */
    public JumpBuilder(Class targetClass)
    {
        // targetClassFromTopPage stays false, so buildIntent keeps this class and does not derive
        // one.
        this.targetClass = targetClass;
    }

    /**
     * 公有构造方法：要跳转的页面编号以及源页面编号
     */
    public JumpBuilder(String pageId, String fromPageId)
    {
        this.pageId = pageId;
        this.fromPageId = fromPageId;
    }

    /**
     * Changing the id does not reset a derived class directly. The flag makes the next build
     * derive the class again from the new id's top page.
     */
    public T setPageId(String pageId)
    {
        this.pageId = pageId;
        return (T) this;
    }

    /**
     * Clearing the flag makes an explicit class survive later builds. Passing null lets
     * buildIntent derive the class again.
     */
    public T setTargetClass(Class targetClass)
    {
        this.targetClass = targetClass;
        this.targetClassFromTopPage = false;
        return (T) this;
    }

    public T setFromPageId(String sourcePageId)
    {
        this.fromPageId = sourcePageId;
        return (T) this;
    }

    public T setPageLinkPath(String pageLinkPath)
    {
        this.pageLinkPath = pageLinkPath;
        return (T) this;
    }

    // ----------------------------
    // Debug信息输出
    // ----------------------------

    public StringBuilder toDebugString()
    {
        // Only the two page ids are printed; targetClass and pageLinkPath are left out.
        return new StringBuilder()
                .append("-----------------\n")
                .append("pageId = " + pageId + "\n")
                .append("fromPageId = " + fromPageId + "\n");
    }

    // ----------------------------
    // Intent构造器
    // ----------------------------

    /**
     * 从当前Bean对象新建一个Intent
     *
     * @return 跳转意图
     */
    public Intent buildIntent() throws MageCommonException
    {

        // 新建Intent
        Intent intent = new Intent();
        // 塞入页面 ID
        intent.putExtra(KEY_PAGE_ID, pageId);

        // 根据pageId 识别 Page
        Page targetPage = null;
        // pageId takes precedence over targetClass when both are set. A blank id with a class
        // looks the page up by the class's fully qualified name.
        if (!CommonUtils.isBlank(pageId))
            targetPage = PageManager.getInstance().findPage(pageId);
        else if (targetClass != null)
            targetPage = PageManager.getInstance().getPage(targetClass.getName());

        // 如果目标Page为null
        if (targetPage == null)
            throw new MageCommonException("无法跳转：未找到ID为" + pageId + "的界面,你确定在配置文件中配置了吗？");

        // 优先添加页面类型的KeyValue 值
        ArrayList<EventValue> eventValues = targetPage.getEventValues(pageId);
        // Event values are written before the reserved keys, so the later puts of pageId,
        // fromPageId and page_link_path replace any event value with the same key. getEventValues
        // receives the builder's pageId, which is null for a builder created with only a class.
        if (eventValues != null && eventValues.size() > 0)
            for (int i = 0; i < eventValues.size(); i++)
                intent.putExtra(eventValues.get(i).getKey(), eventValues.get(i).getValue());

        // 设置当前页面ID
        intent.putExtra(KEY_PAGE_ID, targetPage.getPageId());

        // 将目标页面入栈
        ArrayList<Page> pageSteps = new ArrayList();
        // 开始收集路径上的所有Page以及父Page
        pageSteps.addAll(collectParentPages(targetPage));

        // 没找到
        if (pageSteps.size() == 0)
            throw new MageCommonException("检索跳转路径失败：未找到ID为" + pageId + "的界面的顶级主界面!");

        // 设置主跳转界面
        Page topPage = pageSteps.get(0);

        // 检查主跳转界面的必备参数
        checkPage(topPage);

        // pageSteps runs from the root to the target, and a missing parent throws
        // MageCommonException. The class comes from the top page only when none was set, and it is
        // stored in the field. A later buildIntent on the same builder derives it again.
        // Example: for the chain A → B → C with target C, the Intent gets pageId A, subPage B and
        // page_step [A, B, C]. On ClassNotFoundException a MageCommonException is thrown.
        try
        {
            // When the caller set the class, the Intent keeps the target page's own id under
            // pageId and gets neither subPage nor page_step.
            if (targetClass == null || targetClassFromTopPage)
            {
                targetClass = Class.forName(topPage.getClassName());
                targetClassFromTopPage = true;
                intent.putExtra(KEY_PAGE_ID, topPage.getPageId());
                //填充二级子页面ID
                if (pageSteps.size() > 1)
                    intent.putExtra(KEY_SUB_PAGE, pageSteps.get(1).getPageId());
                //填充整个跳转序列
                intent.putExtra(KEY_PAGE_STEP, pageSteps);
            }
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new MageCommonException("无法跳转：未找到类" + topPage.getClassName());
        }

        // 源控制
        intent.putExtra(KEY_FROM_PAGE_ID, fromPageId);

        // 页面链路
        intent.putExtra(KEY_PAGE_LINK_PATH, pageLinkPath);

        // Every lookup failure above throws instead of returning a partially filled Intent.
        return intent;
    }


    public void readFromIntent(Intent intent)
    {
        // Reads pageId only. After a build that derived the class, this value is the top page's
        // id, not the original target's.
        pageId = intent.getStringExtra(KEY_PAGE_ID);
    }

    /**
     * 收集该Page在栈中的所有父界面
     */
    private ArrayList<Page> collectParentPages(Page page) throws MageCommonException
    {
        // 父界面堆栈
        ArrayList<Page> parentStep = new ArrayList();
        // 将自己入栈
        parentStep.add(page);

        // 创建一个锚点
        Page anchor = page;
        // 寻找父Page 并将其入栈
        while (true)
        {
            // 开始检索
            if (anchor.hasParentPage())
            {
                // 获取父页面
                anchor = PageManager.getInstance().findPage(anchor.getParentPageId());

                // 如果父Page不存在，马上抛出异常！
                if (anchor == null)
                    throw new MageCommonException("检索跳转路径失败：请检查ID为" + page + "的界面的级连路径!");
                // 将父界面入栈
                parentStep.add(0, anchor);
            } else
                break;
        }
        // 返回从顶级界面到自己的整个路径
        return parentStep;
    }

    // ----------------------------
    // 直接跳转接口
    // ----------------------------

    /**
     * 公有方法：执行跳转（使用 Context）
     */
    public void start(@NonNull Context context)
    {
        // 是否允许跳转
        if (!allowsJump()) return;
        // 准备跳转环境数据
        if (!prepareJump(context.getClass())) return;
        // 开始跳转
        JumpManager.getInstance().jump(context, JumpBuilder.this);
    }

    /**
     * 公有方法：执行跳转（从 Activity 跳转）
     */
    public void start(@NonNull Activity activity)
    {
        // 是否允许跳转
        if (!allowsJump()) return;
        // 准备跳转环境数据
        if (!prepareJump(activity.getClass())) return;
        // 开始跳转
        JumpManager.getInstance().jump(activity, JumpBuilder.this);
    }

    /**
     * 公有方法：执行跳转（从 Fragment 跳转）
     */
    public void start(@NonNull Fragment fragment)
    {
        // 是否允许跳转
        if (!allowsJump()) return;
        // 准备跳转环境数据
        if (!prepareJump(fragment.getClass())) return;
        // 开始跳转
        JumpManager.getInstance().jump(fragment, JumpBuilder.this);
    }

    // ----------------------------
    // 调用方使用的其他写法，都等同于 start
    // ----------------------------

    public void go(@NonNull Context context)
    {
        // Every alias up to startFromFragment forwards unchanged. The declared parameter type
        // fixes which start overload runs, so an Activity passed as a Context takes the Context
        // path.
        start(context);
    }

    public void go(@NonNull Activity activity)
    {
        start(activity);
    }

    public void go(@NonNull Fragment fragment)
    {
        start(fragment);
    }

    public void jump(@NonNull Context context)
    {
        start(context);
    }

    public void jump(@NonNull Activity activity)
    {
        start(activity);
    }

    public void navigate(@NonNull Activity activity)
    {
        start(activity);
    }

    public void launch(@NonNull Activity activity)
    {
        start(activity);
    }

    public void launch(@NonNull Fragment fragment)
    {
        start(fragment);
    }

    public void startFromActivity(@NonNull Activity activity)
    {
        start(activity);
    }

    public void startFromFragment(@NonNull Fragment fragment)
    {
        start(fragment);
    }

    /**
     * 带请求码的 start，等同于 startForResult
     */
    public void start(@NonNull Activity activity, int requestCode)
    {
        startForResult(activity, requestCode);
    }

    //------------------
    // 有网络条件限制的跳转
    //------------------

    /**
     * 如果网络可用，那就跳转（使用 Context）
     */
    public void startChecked(@NonNull Context context, boolean checked)
    {
        // With checked true and no network, the call returns with no log or callback. With checked
        // false, the network is not consulted at all.
        if (checked)
        {
            if (NetworkUtils.isNetworkAvailable(context))
                start(context);
        } else
            start(context);
    }

    /**
     * 如果网络可用，那就跳转
     */
    public void startChecked(@NonNull Activity activity, boolean checked)
    {
        if (checked)
        {
            if (NetworkUtils.isNetworkAvailable(activity))
                start(activity);
        } else
            start(activity);
    }

    /**
     * 如果网络可用，那就跳转（从Fragment 跳转）
     */
    public void startChecked(@NonNull Fragment fragment, boolean checked)
    {
        if (checked)
        {
            if (NetworkUtils.isNetworkAvailable(fragment.getContext()))
                start(fragment);
        } else
            start(fragment);
    }

    // ------------------------------
    // 有返回值界面判断
    // ------------------------------

    /**
     * 直接调用跳转到下一个界面并获取返回数据，使用Activity 跳转
     */
    public void startForResult(@NonNull Activity activity, int requestCode)
    {
        // 是否允许跳转
        if (!allowsJump()) return;

        // 准备跳转环境数据
        if (!prepareJump(activity.getClass())) return;
        // 开始跳转
        JumpManager.getInstance().jumpForResult(activity, JumpBuilder.this, requestCode);
    }

    /**
     * 直接调用跳转到下一个界面并获取返回数据，使用Fragment 跳转
     */
    public void startForResult(@NonNull Fragment fragment, int requestCode)
    {
        // 是否允许跳转
        if (!allowsJump()) return;

        // 准备跳转环境数据
        if (!prepareJump(fragment.getClass())) return;
        // 开始跳转
        JumpManager.getInstance().jumpForResult(fragment, JumpBuilder.this, requestCode);
    }

    /**
     * 如果网络可用则跳转——有返回值（必须在Activity界面使用）
     */
    public void startForResultChecked(@NonNull Activity activity, int requestCode, boolean checked)
    {
        // Same rule as startChecked: with checked true and no network, nothing happens.
        if (checked)
        {
            if (NetworkUtils.isNetworkAvailable(activity))
                startForResult(activity, requestCode);
        } else
            startForResult(activity, requestCode);
    }

    /**
     * 如果网络可用则跳转——有返回值（必须在Fragment界面使用）
     */
    public void startForResultChecked(@NonNull Fragment fragment, int requestCode, boolean checked)
    {
        if (checked)
        {
            if (NetworkUtils.isNetworkAvailable(fragment.getContext()))
                startForResult(fragment, requestCode);
        } else
            startForResult(fragment, requestCode);
    }

    // ------------------------------
    // 构造Intent
    // ------------------------------

    /**
     * 构建Intent
     */
    public abstract Intent toIntent() throws MageCommonException;

    // -------------------------------
    // 特殊情况的处理
    // -------------------------------

    // 是否允许跳转
    public abstract boolean allowsJump();

    // 尝试跳转前必须要做的数据补全
    public boolean prepareJump(Class activityClass)
    {
        // Runs on every start path after allowsJump. A builder with neither a page id nor a class
        // logs an error and returns false instead of throwing.
        if (CommonUtils.isBlank(pageId) && (targetClass == null))
        {
            MageLog.error("当字节码和界面编号同时为空时无法执行跳转!");
            return false;
        }

        // 尝试获取源页面编号
        if (CommonUtils.isBlank(fromPageId))
        {
            // The caller's class name is looked up as a page. For an Activity registered as page
            // "home", with nothing else set, fromPageId becomes "home" and pageLinkPath below also
            // becomes "home". An unregistered caller leaves fromPageId blank, and pageLinkPath
            // then copies that blank value.
            Page page = PageManager.getInstance().getPage(activityClass.getName());
            if (page != null)
                fromPageId = page.getPageId();
        }
        //同步页面链路
        if (CommonUtils.isBlank(pageLinkPath))
            pageLinkPath = fromPageId;

        // Only blank values are filled; an explicit fromPageId or pageLinkPath is never
        // overwritten. Values filled here stay on the builder for later jumps.
        return true;
    }


}
