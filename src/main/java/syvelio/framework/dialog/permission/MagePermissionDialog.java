/*
 * Full-screen dialog with a transparent background that lists permission groups horizontally, with
 * a close button and a settings button. Callers build it with an activity, fill it through
 * setData, and attach a request through setRequest; onCreate wires the list to the shared
 * DataManager with a single row type bound to MagePermissionDialogHolder. The settings button
 * works in two phases: the first click opens the app settings page. If the host is a
 * MagePermissionActivity and a request is set, the dialog then switches to reapplying mode, so the
 * next click hands the request back to the host and dismisses; otherwise the host activity is
 * finished.
 */
package syvelio.framework.dialog.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.app.permission.ChannelUtils;
import app.permission.PermissionGroup;
import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.MagePermissionActivity;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.mage.R;
import lib.core.store.data.DataManager;
import permission.model.PermissionRequest;

import java.util.ArrayList;

public class MagePermissionDialog extends AppCompatDialog
        implements View.OnClickListener {

    /**
     * Only the single-argument constructor sets this. With the other constructors it stays null,
     * and the settings button then does nothing.
     */
    public AppCompatActivity activity;

    // 视图：标题
    public TextView titleView;

    // 视图：关闭按钮
    public TextView closeButton;

    // 视图：去设置页面按钮
    public TextView settingButton;

    // 视图：权限列表
    public RecyclerView recyclerView;

    // 权限列表的布局管理
    public LinearLayoutManager layoutManager;

    // 权限列表的数据维护者
    public DataManager dataManager;

    // 权限申请请求
    public PermissionRequest request;

    // 是否是需要重新申请权限
    public boolean reapplying = false;

    /**
     * Dispatches on view id. Only the two buttons that onCreate registers can reach this method.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_close) {
            dismiss();

            // 关闭对话框后，按申请请求的设置决定是否一并关闭当前页面
            if (request != null && activity != null && request.isShowRationale()) {
                activity.finish();
            }

        } else if (v.getId() == R.id.btn_setting) {

            if (activity != null) {

                // 这种情况下，是要去重新申请权限
                if (reapplying) {
                    // This is the second click, after returning from settings: the stored request
                    // goes back to the host to ask again. Without a request the click does nothing
                    // and the dialog stays open.
                    if (request != null && activity instanceof MagePermissionActivity) {
                        ((MageActivity) activity).setRequest(request);
                        dismiss();
                    }
                }
                // 这种情况下，是要去设置页面
                else {
                    ChannelUtils.openAppSettings(activity);
                    // 如果权限申请在 MagePermissionActivity 中，
                    // 则用户从设置页面折返回来后，可以重新申请
                    if (request != null && activity instanceof MagePermissionActivity) {
                        // Changes the button label, and the flag below routes the next click to
                        // the reapplying branch above.
                        settingButton.setText("\u91cd\u65b0\u7533\u8bf7");
                        reapplying = true;
                    }
                    // 如果是权限申请在普通Activity后，则用户跑到设置页面后，直接关闭当前Activity
                    else {
                        activity.finish();
                    }
                }
            }

        }
    }

    /**
     * This is the only constructor that records the host activity, which the adapter and both
     * button handlers use.
     */
    public MagePermissionDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        initDataManager();
    }

    /**
     * Leaves activity null, so the close button only dismisses and the settings button is ignored.
     */
    public MagePermissionDialog(Context context, int theme) {
        super(context, theme);
        initDataManager();
    }

    public MagePermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDataManager();
    }

    /**
     * Every constructor calls this, so setData works even before onCreate has run.
     */
    private void initDataManager() {
        // 初始化权限列表的数据管理器
        dataManager = new DataManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.mage_permission_dialog);

        // 设置对话框的窗口尺寸
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // 取消背景空白
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.btn_close);
        settingButton = findViewById(R.id.btn_setting);

        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recycler_view);

        // 初始化RecyclerView的Layout
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        // 构建RecyclerViewAdapter
        AdapterForActivity adapter =
                AdapterFactory.createActivityAdapter(activity,
                        new ViewTypeHolder() {
                            @Override
                            public int getViewType(int position) {
                                // Every row reports type 0, which matches the single holder
                                // registered through addContentItem(0, ...).
                                return 0;
                            }
                        })
                        .setDataSource(dataManager)
                        .addContentItem(0, MagePermissionDialogHolder.class)
                        .build();

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);

        // Both buttons route to onClick with this dialog as the listener.
        closeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    /**
     * Replaces the contents of the DataManager that the adapter reads from, so the list shows
     * these groups.
     */
    public void setData(ArrayList<PermissionGroup> list) {
        dataManager.setData(list);
    }

    /**
     * The request is consulted by both buttons. While it is null, closing never finishes the
     * activity and reapplying never starts.
     */
    public void setRequest(PermissionRequest request) {
        this.request = request;
    }

    public PermissionRequest getRequest() {
        return request;
    }
}
