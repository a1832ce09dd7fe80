/*
 * Shows a non-cancellable dialog with a list of permission entries and one confirm button, both
 * driven by a PermissionDialogConfig. The config supplies the list, which initViews hands to the
 * inner NormalAdapter for a vertical RecyclerView. It also supplies the click listener, which
 * receives each confirm tap together with this dialog. Back presses and outside touches are
 * swallowed, so closing is left to that listener or to the host page finishing. With a
 * MageActivity host, finishing the page clears the config's click listener and dismisses the
 * dialog; dismiss also drops the config reference.
 */
package com.cyvaza.havefun.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mage.base.lifecycle.ActivityCallback;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.bean.HWPermissionBean;

import permission.dialog.PermissionDialogConfig;

import java.util.List;

/**
 * 用途：显示权限信息对话框
 */

public class HWPermissionDialog extends AppCompatDialog {

    //**********************************************数据**********************************************
    public RecyclerView recyclerView;

    public TextView confirmButton;

    public PermissionDialogConfig callback;

    //**********************************************构件**********************************************
    public HWPermissionDialog(@NonNull Context context, PermissionDialogConfig cb) {
        super(context);
        callback = cb;
        // Only a MageActivity host gets this cleanup; with any other context nothing here
        // dismisses the dialog when the page ends.
        if (context instanceof MageActivity) {
            // A local copy is captured because dismiss sets the callback field to null, and
            // onFinish may run after an earlier dismiss but still needs the config to clear its
            // listener.
            final PermissionDialogConfig config = cb;
            // 页面结束时清理监听器并关闭对话框
            ((MageActivity) context).addPageListener(new ActivityCallback() {
                @Override
                public void onStateChanged(int newStatus) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    config.setClickListener(null);
                    HWPermissionDialog.this.dismiss();
                }
            });
        }
    }

    private void initViews() {
        confirmButton = findViewById(R.id.hw_framework_permission_dialog_btn);
        recyclerView = findViewById(R.id.hw_framework_permission_dialog_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The permission list is fetched once, during onCreate, and the adapter keeps that same
        // list reference for counting and binding rows.
        List<HWPermissionBean> beans = callback.getPermissions();
        NormalAdapter normalAdapter = new NormalAdapter(beans);
        recyclerView.setAdapter(normalAdapter);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not close itself here; the listener gets the dialog as its first
                // argument and decides whether to dismiss it.
                callback.getClickListener().onClick(HWPermissionDialog.this, v);
            }
        });
    }

    //**********************************************逻辑**********************************************
    @Override
    public void dismiss() {
        super.dismiss();

        // Releases the config after closing; initViews and the confirm click both dereference
        // callback, so they need it non-null.
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 1、载入布局
        setContentView(R.layout.hw_framework_permission_dialog);

        // 2、设置宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 90% of the display width, truncated by the int cast; a 1080 px display gives 972.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(params);
        // A fully transparent window background, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 3、设置对话框不可以用过点击外边进行取消
        setCanceledOnTouchOutside(false);

        // 4、初始化
        initViews();

        // 拦截返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key and stops the default cancel; together with
                // setCanceledOnTouchOutside(false), the user cannot back out of the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.MyViewHolder> {

        public List<HWPermissionBean> items;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;

            public TextView infoView;

            public MyViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.hw_framework_jy_permission_title);
                infoView = itemView.findViewById(R.id.hw_framework_jy_permission_info);
            }
        }

        public NormalAdapter(List<HWPermissionBean> items) {
            super();
            this.items = items;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // 1、标题
            holder.titleView.setText(items.get(position).getTitile());

            // 2、副标题
            holder.infoView.setText(items.get(position).getPermissionInfo());
        }

        @Override
        public int getItemCount() {
            // Counts the list taken from getPermissions; a null list would throw here.
            return items.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = null;
            // attachToRoot is false because the RecyclerView attaches each row itself; parent
            // still supplies the layout params.
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.hw_framework_permission_dialog_item, parent, false);
            return new MyViewHolder(root);
        }
    }

}
