/*
 * Base Activity that adds page tracking, in-app notice banners, optional skin-change broadcasts,
 * view accessibility labels and dialog helpers on top of MageActivity. onCreate records the source
 * page ID from the Intent and looks up the Page for this class; both values feed the
 * contentDescription that the findViewById overrides attach to views. Between onResume and onPause
 * it listens on a local broadcast for ABNotice objects. Persistent notices go to onNoticeReceived,
 * and the rest are shown in a NoticeBanner whose clicks pass the notice's JSON to the subclass's
 * handleJson. When isPushEnabled returns true, a skin-change receiver is registered in onCreate
 * and removed in onFinishCleanup.
 */
package syvelio.app.base.activities;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.skin.SkinConfig;
import app.skin.SkinManager;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.jump.IntentUtils;
import app.page.PageManager;
import app.notice.banner.NoticeBanner;
import app.ui.listener.ThrottledClickListener;

import dialogs.LoadingDialog;
import app.base.kit.dialog.config.DoubleBtnDialogConfig;
import app.base.kit.statistics.component.AppComponent;
import app.base.kit.statistics.view.ViewDescriptionHelper;
import app.base.input.key.KeyEventHelper;

import syvelio.app.base.ABApplication;
import syvelio.app.base.dialog.ABDoubleBtnDialog;
import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.statistics.events.NoticeClickReportEvent;
import syvelio.app.base.statistics.events.NoticeShowReportEvent;
import syvelio.framework.activity.MageActivity;
import syvelio.mage.pages.beans.Page;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ABActivity extends MageActivity {

    /***
     * 当前页面对应的Page对象
     */
    public Page page;

    /***
     * 来源页面ID
     */
    public String pageId;

    /***
     * 这个标记位用于标记这个活动是否需要接收通知
     */
    public boolean receiveNotice = true;

    /***
     * 悬浮通知对话框
     */
    public NoticeBanner noticeDialog;

    /***
     * 指定标题栏高度
     */
    public int titleBarHeight = 0;

    /***
     * 当前Activity对应的请求中对话框
     */
    public LoadingDialog loadingDialog;

    /***
     * 接收内部通知的广播
     */
    public BroadcastReceiver innerNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Anything other than the inner notice action is ignored, so a stray intent delivered
            // here does nothing.
            if (intent == null
                    || CommonUtils.isBlank(intent.getAction())
                    || !intent.getAction().equals("syvelio.app.notification.inner")) return;

            // The notice arrives as a Serializable extra under ab_inner_note; if that extra is
            // missing, handling stops here.
            final ABNotice notice = (ABNotice) intent.getSerializableExtra("ab_inner_note");
            if (notice == null) return;

            // 接下来，处理顶部通知消息
            if (notice.isPersistent()) {
                // 如果是常驻的，交给 onNoticeReceived 处理
                onNoticeReceived(notice);
            } else {
                // 如果是非常驻的，采用弹窗处理
                if (noticeDialog == null) {
                    // The banner is created once and then reused. Its top offset is read from
                    // titleBarHeight at that moment, so set the title bar height before the first
                    // non-persistent notice arrives, or later changes will not move the banner.
                    noticeDialog = new NoticeBanner();
                    noticeDialog.setTopOffset(titleBarHeight);
                }
                // 获取Application
                final Application app = ABActivity.this.getApplication();
                // 现在上报通知消息的展示
                if (app instanceof ABApplication) {
                    // Show and click events are reported only when the Application is an
                    // ABApplication, and each event carries the notice's tags.
                    NoticeShowReportEvent showEvent = new NoticeShowReportEvent(notice.getTags());
                    ((ABApplication) app).onCustomStatisticsEvent(app, showEvent);
                }
                // 展示悬浮通知
                noticeDialog.showInView(ABActivity.this, notice, getContentRootId(), new ThrottledClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // 点击通知之后，跳转
                        if (ABActivity.this == null
                                || ABActivity.this.isFinishing()) {
                            // A click that lands after the activity has started finishing is
                            // ignored.
                            return;
                        }
                        // 通知信息，开启跳转
                        if (notice.getExtra() != null) {
                            // A notice without extra data does nothing on click and is not
                            // reported. Otherwise handleJson runs first and the click is then
                            // reported, even if the extra failed to parse, because
                            // handleJsonString only prints the JSONException.
                            handleJsonString(notice.getExtra());
                            // 上报通知点击
                            if (app instanceof ABApplication) {
                                NoticeClickReportEvent clickEvent = new NoticeClickReportEvent(notice.getTags());
                                ((ABApplication) app).onCustomStatisticsEvent(app, clickEvent);
                            }
                        }
                    }
                });
            }

        }
    };

    /***
     * 接收内部通知的广播是否已经注册
     */
    public boolean noticeRegistered = false;

    /***
     * 监听 SkinManager 广播的接收器
     */
    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null
                    || CommonUtils.isBlank(intent.getAction())
                    || !intent.getAction().equals(SkinManager.getInstance().getChangeAction())) {
                return;
            }

            // The intent is used only as a trigger; the current skin is read again from
            // SkinManager, and a null skin is ignored.
            SkinConfig config = SkinManager.getInstance().getCurrentSkin();
            if (config != null) {
                setRequest(config);
            }
        }
    };

    /***
     * 把JSON字符串解析后交给 handleJson 处理
     */
    public void handleJsonString(String handle) {
        // Parse failures are caught and printed, so handleJson only ever receives a parsed object
        // and the caller sees no error.
        try {
            JSONObject handleJson = new JSONObject(handle);
            handleJson(handleJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 收到皮肤配置广播时回调，默认空实现
     */
    public void setRequest(SkinConfig config) {
    }

    /***
     * 这个方法决定是否注册 SkinManager 的广播
     */
    public boolean isPushEnabled() {
        // Returns false by default, so a subclass must override this to receive skin broadcasts.
        // It must give the same answer in onCreate and onFinishCleanup, because registration and
        // removal each check it separately.
        return false;
    }

    /***
     * 处理通知携带的JSON数据
     */
    public abstract void handleJson(JSONObject handle);

    /***
     * 返回悬浮通知所在的容器ID
     */
    public int getContentRootId() {
        // By default banners attach to the window content area; override this to show them inside
        // another container.
        return android.R.id.content;
    }

    /***
     * 当收到常驻通知时调用
     */
    public void onNoticeReceived(ABNotice notification) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从Intent中获取PageID
        this.pageId = IntentUtils.getStringExtra("fromPageId", getIntent());

        // 获取页面对象
        this.page = PageManager.getInstance().getPage(getClass().getName());


        // getSendLocal chooses between LocalBroadcastManager and a system-wide registration.
        // onFinishCleanup repeats the same test when unregistering, so its value must stay the
        // same between the two calls.
        if (isPushEnabled()) {
            // 注册广播
            IntentFilter filter = new IntentFilter(SkinManager.getInstance().getChangeAction());
            if (SkinManager.getInstance().getSendLocal()) {
                LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, filter);
            } else {
                registerReceiver(pushReceiver, filter);
            }
        }

    }

    @Override
    public void onFinishCleanup() {
        super.onFinishCleanup();
        if (isPushEnabled()) {
            if (SkinManager.getInstance().getSendLocal()) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
            } else {
                unregisterReceiver(pushReceiver);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved ID replaces the value onCreate read from the Intent, so the source page
            // survives recreation; saving and restoring both use the fromPageId key.
            pageId = savedInstanceState.getString("fromPageId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // 存储 PageID
            outState.putString("fromPageId", pageId);
        }
    }

    @Override
    public void onDestroy() {
        // 关闭等待中对话框
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // noticeRegistered prevents a second registration on repeated resumes. receiveNotice is
        // read only here, so turning it off takes effect at the next resume, while onPause
        // unregisters based on the flag alone.
        if (receiveNotice && !noticeRegistered) {
            IntentFilter filter = new IntentFilter("syvelio.app.notification.inner");
            LocalBroadcastManager.getInstance(ABActivity.this).registerReceiver(innerNoticeReceiver, filter);
            noticeRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (noticeRegistered) {
            LocalBroadcastManager.getInstance(ABActivity.this).unregisterReceiver(innerNoticeReceiver);
            noticeRegistered = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KeyEventHelper gets first chance at every key press; when it returns true the event is
        // consumed and the inherited handling never runs.
        if (KeyEventHelper.handleKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // 这里在不影响现有代码逻辑的前提下，修改contentDescription
        T view = super.findViewById(id);
        // 给ID加上contentDescription
        if (view != null
                && view.getId() != View.NO_ID
                && CommonUtils.isBlank((String) view.getContentDescription())) {
            // 说明需要添加一个自定义的contentDescription
            if (this.page != null) {
                // A description is filled in only when the view has an ID, has no description yet
                // and the page was found. Once set, the description is no longer blank, so later
                // lookups leave it alone.
                view.setContentDescription(ViewDescriptionHelper.buildDescription(page.getPageId(), this.pageId, view.getId()));
            }
        }
        return view;
    }

    /***
     * 在指定根视图中查找控件，并补充contentDescription
     */
    public <T extends View> T findViewWithDesc(View root, @IdRes int id) {
        // 这里在不影响现有代码逻辑的前提下，修改contentDescription
        T view = root.findViewById(id);
        // 给ID加上contentDescription
        if (view != null
                && view.getId() != View.NO_ID
                && CommonUtils.isBlank((String) view.getContentDescription())) {
            // 说明需要添加一个自定义的contentDescription
            if (this.page != null) {
                // Follows the same rule as findViewById but searches under the given root, so
                // views in a tree outside this activity's content can be labelled too.
                view.setContentDescription(ViewDescriptionHelper.buildDescription(page.getPageId(), this.pageId, view.getId()));
            }
        }
        return view;
    }

    public String getPageId() {
        return pageId;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    /***
     * 设置title排版高度（dp）
     */
    public void setTitleBarHeightDp(int titleBarHeightDp) {
        // Converts dp to pixels with DensityUtils before storing; setTitleBarHeight stores its
        // argument unconverted, so pass pixels there.
        this.titleBarHeight = DensityUtils.dpToPx(this, (float) titleBarHeightDp);
    }

    /***
     * 设置title排版高度
     */
    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }

    public Page getPage() {
        return page;
    }

    public boolean receiveNotice() {
        return receiveNotice;
    }

    public void setReceiveNotice(boolean receiveNotice) {
        this.receiveNotice = receiveNotice;
    }


    public void showLoadingDialog() {
        // One LoadingDialog is created on first use and reused for the activity's lifetime, so
        // repeated calls show the same dialog, and onDestroy dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /***
     * 获取应用组件实例
     */
    private AppComponent getApplicationDelegate() {
        return ABApplication.getDelegate();
    }

    public void showDoubleBtnDialog(String title,
                                    String hint,
                                    int hintColor,
                                    String content,
                                    String left,
                                    int leftColor,
                                    String right,
                                    int rightColor,
                                    boolean cancelable,
                                    boolean cancelTouchOutside,
                                    boolean showDivider,
                                    boolean showHint,
                                    boolean showTitle,
                                    boolean showContent,
                                    Object data,
                                    DoubleBtnDialogConfig.DialogClickListener clickListener) {
        // Maps every argument onto a DoubleBtnDialogConfig: left and right become the first and
        // second buttons with their colors, and data is attached as the config's extra.
        DoubleBtnDialogConfig config = new DoubleBtnDialogConfig();
        config.setTitle(title)
                .setHint(hint)
                .setHintColor(hintColor)
                .setContent(content)
                .setFirstButtonText(left)
                .setFirstButtonTextColor(leftColor)
                .setSecondButtonText(right)
                .setSecondButtonTextColor(rightColor)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelTouchOutside)
                .setShowDivider(showDivider)
                .setShowHint(showHint)
                .setShowTitle(showTitle)
                .setShowContent(showContent)
                .setExtra(data)
                .setListener(clickListener);
        new ABDoubleBtnDialog(ABActivity.this, config).show();
    }

    public void showSimpleDoubleBtnDialog(String title,
                                          String hint,
                                          String leftBtn,
                                          String rightBtn,
                                          boolean cancelable,
                                          boolean doesDividerShowing,
                                          boolean isHintShowing,
                                          DoubleBtnDialogConfig.DialogClickListener clickListener) {
        // A reduced form in which outside touches never cancel the dialog, while hint color,
        // button colors, content and the title and content visibility flags keep
        // DoubleBtnDialogConfig's defaults.
        DoubleBtnDialogConfig config = new DoubleBtnDialogConfig();
        config.setTitle(title)
                .setHint(hint)
                .setFirstButtonText(leftBtn)
                .setSecondButtonText(rightBtn)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(false)
                .setShowDivider(doesDividerShowing)
                .setShowHint(isHintShowing)
                .setListener(clickListener);
        new ABDoubleBtnDialog(ABActivity.this, config).show();
    }
}
