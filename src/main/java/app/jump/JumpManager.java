/*
 * Launches activities described by a JumpBuilder, which supplies the Intent extras and the target
 * class, from an Activity, a Fragment or a plain Context. The plain Activity and Fragment jumps
 * also write a "page_link_path" extra that chains the caller's own link path with the target's
 * pageId. For example, a caller path "A_B" with target pageId "D" becomes "A_B_D". The
 * result-returning jumps build their Intent inline and add no link path. One shared instance is
 * created lazily through getInstance.
 */
package app.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.batch.factory.JumpBuilder;
import app.log.MageLog;
import app.page.PageManager;
import app.util.CommonUtils;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.pages.beans.Page;

/**
 * 页面跳转管理类
 */
public class JumpManager {

    public static JumpManager instance;

    public static JumpManager getInstance() {
        // The first call creates the shared instance, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new JumpManager();
        }
        return instance;
    }

    /**
     * Returns null when the builder throws MageCommonException, after printing the stack trace.
     * Callers must check for null, and they then skip the launch without notice.
     */
    private Intent buildIntent(Context ctx, JumpBuilder jumpBuilder) {
        try {
            // 准备跳转的Intent
            Intent intent = jumpBuilder.toIntent();

            // 跳转类
            intent.setClass(ctx, jumpBuilder.getTargetClass());

            return intent;
        } catch (MageCommonException e) {
            e.printStackTrace();
            return null;
        }
    }

    //==================================================
    // 普通跳转，没有返回参数
    //==================================================

    /**
     * 以Activity为上下文跳转，没有返回值
     *
     * @param act 当前页面Activity
     */
    public void jump(@NonNull Activity act, JumpBuilder jumpBuilder) {
        Intent intent = buildIntent(act, jumpBuilder);

        if (intent == null) return;

        // 跳转
        act.startActivity(appendLinkPath(act, intent));
    }


    /**
     * 以Fragment为上下文跳转，没有返回值
     *
     * @param frag 当前页Fragment
     */
    public void jump(@NonNull Fragment frag, JumpBuilder jumpBuilder) {
        // The host Activity serves as the Context for setClass, while the launch itself goes
        // through the Fragment.
        Intent intent = buildIntent(frag.getActivity(), jumpBuilder);
        if (intent == null) return;

        // 跳转
        frag.startActivity(appendLinkPath(frag, intent));
    }

    /**
     * 以Context为上下文跳转，在新任务中启动
     */
    public void jump(@NonNull Context ctx, JumpBuilder jumpBuilder) {
        Intent intent = buildIntent(ctx, jumpBuilder);

        if (intent == null) return;

        // setFlags replaces any flags the builder put on the Intent. NEW_TASK lets a non-Activity
        // Context start an activity, and this path appends no link path.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }


    /**
     * 添加link_path，包含当前Fragment所在页面的pageId
     */
    private Intent appendLinkPath(Fragment frag, Intent intent) {
        Intent currentIntent = frag.getActivity().getIntent();

        StringBuilder linkPath = new StringBuilder();

        // When the caller's path is blank, the Fragment's own pageId is skipped too, so the result
        // is just the target pageId.
        if (currentIntent != null) {
            String currentLinkPath = IntentUtils.getString("page_link_path", currentIntent);
            if (!CommonUtils.isBlank(currentLinkPath)) {
                linkPath.append(currentLinkPath + "_");
                // The page is looked up by the Fragment's class name, so its pageId sits between
                // the inherited path and the target's. For example, "A_B" plus Fragment page "C"
                // plus target "D" gives "A_B_C_D".
                Page currentPage = PageManager.getInstance().findPage(frag.getClass().getName());
                if (currentPage != null) {
                    linkPath.append(currentPage.getPageId() + "_");
                }
            }
        }
        linkPath.append(IntentUtils.getString("pageId", intent));
        intent.putExtra("page_link_path", linkPath.toString());

        MageLog.infoWithTag("JumpManager", "build link path: " + linkPath.toString());

        return intent;
    }

    /**
     * Unlike the Fragment variant, no page of the caller is inserted, so "A_B" with target "D"
     * gives "A_B_D".
     */
    private Intent appendLinkPath(Activity activity, Intent intent) {
        Intent currentIntent = activity.getIntent();
        StringBuilder linkPath = new StringBuilder();

        if (currentIntent != null) {
            String currentLinkPath = IntentUtils.getString("page_link_path", currentIntent);
            if (!CommonUtils.isBlank(currentLinkPath)) {
                linkPath.append(currentLinkPath);
                linkPath.append("_");
            }
        }
        linkPath.append(IntentUtils.getString("pageId", intent));
        intent.putExtra("page_link_path", linkPath.toString());

        MageLog.infoWithTag("JumpManager", "build link path: " + linkPath.toString());

        return intent;
    }

    //==================================================
    // 用于startActivityForResult的跳转
    //==================================================

    /**
     * 从Activity为主体发出跳转，并且接收返回值
     *
     * @param act         当前页面的Activity实例
     * @param jumpBuilder 跳转生成器
     * @param requestCode 请求码
     */
    public void jumpForResult(@NonNull Activity act, JumpBuilder jumpBuilder, int requestCode) {
        // If the builder fails, the stack trace is printed and nothing is launched, so
        // onActivityResult never fires for this requestCode.
        try {
            // 准备跳转的Intent
            Intent intent = jumpBuilder.toIntent();

            // 跳转类
            intent.setClass(act, jumpBuilder.getTargetClass());

            // 跳转
            act.startActivityForResult(intent, requestCode);
        } catch (MageCommonException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Fragment为主体发出跳转，并且接收返回值
     *
     * @param frag        当前Fragment的实例
     * @param jumpBuilder 跳转生成器
     * @param requestCode 请求码
     */
    public void jumpForResult(@NonNull Fragment frag, JumpBuilder jumpBuilder, int requestCode) {
        // The result goes to the Fragment's onActivityResult, because the request is started
        // through the Fragment rather than its Activity.
        try {
            // 准备跳转的Intent
            Intent intent = jumpBuilder.toIntent();

            // 跳转类
            intent.setClass(frag.getContext(), jumpBuilder.getTargetClass());

            // 跳转
            frag.startActivityForResult(intent, requestCode);
        } catch (MageCommonException e) {
            e.printStackTrace();
        }
    }
}
