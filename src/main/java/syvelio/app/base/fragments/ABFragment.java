/*
 * Base fragment that, on creation, reads the source page id from the activity intent and looks up
 * its Page by class name. findView then uses both values to give content descriptions to views
 * that lack them. Subclasses that return true from isReceiverEnabled get a skin-change receiver,
 * registered locally or system-wide as SkinManager says, which passes the current skin to
 * setRequest. The activity's finish callback or onDestroy unregisters it, whichever runs first,
 * and receiverContext records whether it is still registered. The fragment also owns a lazily
 * created loading dialog, parses JSON strings for onJsonReceived, and builds configs for two
 * ABDoubleBtnDialog helpers.
 */
package syvelio.app.base.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dialogs.LoadingDialog;
import app.base.kit.dialog.config.DoubleBtnDialogConfig;
import app.base.kit.dialog.config.DoubleBtnDialogConfig.DialogClickListener;
import app.base.kit.statistics.component.AppComponent;
import app.base.kit.statistics.view.ViewDescriptionHelper;
import app.skin.SkinConfig;
import app.skin.SkinManager;
import mage.base.lifecycle.ActivityCallback;
import app.jump.IntentUtils;
import app.page.PageManager;
import app.util.CommonUtils;

import syvelio.app.base.ABApplication;
import syvelio.app.base.dialog.ABDoubleBtnDialog;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.pages.beans.Page;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ABFragment
        extends MageFragment
{

    // 申明全局的监听器
    public BroadcastReceiver skinReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null or blank action is dropped before the equals call, which would otherwise
            // throw on a null action.
            if (intent == null ||
                    CommonUtils.isBlank(intent.getAction()))
                return;

            if (intent.getAction().equals(SkinManager.getInstance().getChangeAction()))
            {
                SkinConfig currentSkin = SkinManager.getInstance().getCurrentSkin();
                // A change broadcast while no current skin is set is ignored, so setRequest never
                // receives null from here.
                if (currentSkin != null)
                    setRequest(currentSkin);
            }
        }
    };

    // 来源页面ID
    public String fromPageId;

    // 当前页面对象
    public Page page;
    // load dialog
    public LoadingDialog loadingDialog;

    // Context the skin receiver was registered with, or null when it is not registered
    private Context receiverContext;

    /**
     * 获取AppConfig
     */
    private AppComponent getAppConfig()
    {
        return ABApplication.getDelegate();
    }

    /**
     * 决定当前页面接收到皮肤设置后处理结果
     */
    public void setRequest(SkinConfig currentSkin)
    {

    }

    /**
     * 是否要接收者变更
     */
    public boolean isReceiverEnabled()
    {
        // Skin receivers are off by default; subclasses override this to return true. It must give
        // the same answer in onCreate and onFinish, because unregistering in onFinish is only tried
        // when it returns true at that point; onDestroy always unregisters.
        return false;
    }

    private void unregisterSkinReceiver()
    {
        // A null context means the receiver was never registered or is already unregistered, so
        // the later of onFinish and onDestroy does nothing.
        if (receiverContext == null)
            return;
        // The local-versus-system choice is read again here and must match the one used at
        // registration.
        if (SkinManager.getInstance().getSendLocal())
            LocalBroadcastManager.getInstance(receiverContext).unregisterReceiver(skinReceiver);
        else
            receiverContext.unregisterReceiver(skinReceiver);
        // Clearing the context stops a second call from unregistering again;
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        receiverContext = null;
    }

    /**
     * 显示Loading
     */
    public void showLoading()
    {
        // The dialog is built with the activity current at the first call and reused by later
        // calls.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
    }

    /**
     * 关闭Loading
     */
    public void dismissLoading()
    {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 控制Fragment器在哪个ViewGroup中
     */
    public int getContainerId()
    {
        // By default the fragment goes into the activity's content root; subclasses return another
        // id to place it elsewhere.
        return android.R.id.content;
    }

    /**
     * 获取当前页面对象
     */
    public Page getPage()
    {
        return this.page;
    }

    /**
     * 获取fromPageId
     */
    public String getFromPageId()
    {
        return this.fromPageId;
    }

    /**
     * 查找控件，并为没有内容描述的控件生成描述
     */
    public <T extends View> T findView(View view, int id)
    {
        View child = view.findViewById(id);
        // Only views that were found, have an id and have no description yet get one, so existing
        // descriptions are kept.
        if (child != null
                && child.getId() != View.NO_ID
                && CommonUtils.isBlank((String) child.getContentDescription()))
        {
            // With no Page registered for this class, the view is returned unchanged.
            if (page != null)
                child.setContentDescription(
                        ViewDescriptionHelper.buildDescription(page.getPageId(), fromPageId, child.getId()));
        }
        // Unchecked cast: a wrong T surfaces as a ClassCastException where the caller assigns the
        // result.
        return (T) child;
    }

    /**
     * 处理JSON数据
     */
    public abstract void onJsonReceived(JSONObject jsonObject);

    /**
     * 处理JSON字符串
     */
    public void handleJsonString(String jsonString)
    {
        try
        {
            // A malformed string is logged by the catch below and onJsonReceived is not called.
            JSONObject jsonObject = new JSONObject(jsonString);
            onJsonReceived(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 创建对象
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 获取来源页面ID
        fromPageId = IntentUtils.getString(
                "fromPageId",
                getActivity().getIntent());

        // Pages are keyed by the subclass's fully qualified class name, so each subclass resolves
        // its own entry.
        page = PageManager.getInstance().getPage(this.getClass().getName());

        // Registration needs both the opt-in and a MageActivity host, which supplies the finish
        // callback used for unregistering.
        if (getActivity() instanceof MageActivity && isReceiverEnabled())
        {
            IntentFilter locFilter = new IntentFilter(SkinManager.getInstance().getChangeAction());
            // Recording the context before registering lets unregisterSkinReceiver tell that a
            // registration happened.
            receiverContext = getActivity();
            // 初始化监听器接受器（局部，全局）
            if (SkinManager.getInstance().getSendLocal())
            {
                // Local or system-wide registration follows getSendLocal. The unregister step checks
                // it again, so the setting must not change in between.
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(skinReceiver, locFilter);
            } else
            {
                getContext().registerReceiver(skinReceiver, locFilter);
            }

            ((MageActivity) getActivity()).addPageListener(new ActivityCallback()
            {
                // The activity's finish can come before this fragment's onDestroy; whichever runs
                // first does the unregistering.
                @Override
                public void onFinish()
                {
                    super.onFinish();
                    // 销毁页面变换监听器接受器
                    if (isReceiverEnabled())
                    {
                        //Local销毁广播
                        unregisterSkinReceiver();

                    }
                }

                @Override
                public void onStateChanged(int state)
                {
                }
            });
        }

    }

    /**
     * 销毁Fragment
     */
    @Override
    public void onDestroy()
    {
        // The loading dialog is dismissed so it does not outlive the fragment, and the receiver is
        // unregistered here in case onFinish never ran.
        dismissLoading();
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            // 保存fromPageId
            outState.putString("f_fromPageId", fromPageId);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // Replaces the id onCreate read from the intent with the one saved under "f_fromPageId";
        // the key must match onSaveInstanceState.
        if (savedInstanceState != null)
        {
            // 拿到fromPageId
            fromPageId = savedInstanceState.getString("f_fromPageId");
        }
    }

    /**
     * Every config field except the button backgrounds comes from the arguments. A content size of
     * 0 keeps the layout's size, and autoRelease true makes dismiss drop the config, listener
     * included.
     */
    public void showDoubleBtnDialog(String title,
                                    String dialogContent,
                                    int dialogContentSize,
                                    String dialogHint,
                                    String firstButtonText,
                                    int firstButtonTextColor,
                                    String secondButtonText,
                                    int secondButtonTextColor,
                                    boolean showDialogTitle,
                                    boolean showDialogHint,
                                    boolean showFirstButton,
                                    boolean showSecondButton,
                                    boolean dialogCancelable,
                                    boolean autoRelease,
                                    Object extra,
                                    DialogClickListener listener)
    {
        DoubleBtnDialogConfig doubleBtnDialogConfig = new DoubleBtnDialogConfig();
        doubleBtnDialogConfig
                .setTitle(title)
                .setContent(dialogContent)
                .setContentTextSize(dialogContentSize)
                .setHint(dialogHint)
                .setFirstButtonText(firstButtonText)
                .setFirstButtonTextColor(firstButtonTextColor)
                .setSecondButtonText(secondButtonText)
                .setSecondButtonTextColor(secondButtonTextColor)
                .setShowTitle(showDialogTitle)
                .setShowHint(showDialogHint)
                .setShowFirstButton(showFirstButton)
                .setShowSecondButton(showSecondButton)
                .setCanceledOnTouchOutside(dialogCancelable)
                .setAutoRelease(autoRelease)
                .setExtra(extra)
                .setListener(listener);

        // Built on the host activity; if that is a MageActivity, the dialog is dismissed and its
        // listener cleared when the activity is destroyed.
        new ABDoubleBtnDialog(getActivity(), doubleBtnDialogConfig).show();
    }

    public void showSimpleDoubleBtnDialog(String title,
                                          String content,
                                          String firstButtonText,
                                          String secondButtonText,
                                          boolean showTitle,
                                          boolean showFirstButton,
                                          boolean showSecondButton,
                                          DialogClickListener listener)
    {
        // The hint is always hidden. Text size, colors, the touch-outside setting, autoRelease and
        // extra keep DoubleBtnDialogConfig's defaults, so the listener gets the default extra.
        DoubleBtnDialogConfig doubleBtnDialogConfig = new DoubleBtnDialogConfig();
        doubleBtnDialogConfig
                .setTitle(title)
                .setContent(content)
                .setFirstButtonText(firstButtonText)
                .setSecondButtonText(secondButtonText)
                .setShowTitle(showTitle)
                .setShowHint(false)
                .setShowFirstButton(showFirstButton)
                .setShowSecondButton(showSecondButton)
                .setListener(listener);

        new ABDoubleBtnDialog(getActivity(), doubleBtnDialogConfig).show();
    }

}
