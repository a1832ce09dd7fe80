/*
 * Shows a two-button dialog whose texts, colors, visibility and click listener all come from the
 * DoubleBtnDialogConfig given to the constructor. When the context is a MageActivity, the
 * constructor hooks into its page callbacks so that destroying the activity clears the config's
 * listener and dismisses the dialog. onCreate inflates the layout, sizes the window to 90% of the
 * display width and applies the config fields. onClick passes button taps, along with the config's
 * extra object, to the listener. dismiss drops the config when autoRelease is set, and later
 * clicks are then ignored.
 */
package syvelio.app.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.base.kit.dialog.config.DoubleBtnDialogConfig;
import app.base.kit.dialog.config.DoubleBtnDialogConfig.DialogClickListener;
import mage.base.lifecycle.ActivityCallback;

import syvelio.app.base.R;
import syvelio.framework.activity.MageActivity;

public class ABDoubleBtnDialog
        extends AppCompatDialog
        implements View.OnClickListener
{

    // 标题
    public TextView titleView;
    // 分割线
    public View divider;
    // 内容
    public TextView contentView;
    // 按钮1
    public TextView btnOne;
    // 按钮2
    public TextView btnTwo;
    // 提示文本
    public TextView hintView;

    /**
     * onCreate calls getters on this without a null check, so it must be non-null when the dialog
     * is first created; dismiss may set it to null afterwards.
     */
    public DoubleBtnDialogConfig config;

    public ABDoubleBtnDialog(@NonNull Context context, DoubleBtnDialogConfig config)
    {
        super(context);
        this.config = config;

        // Only MageActivity contexts get the destroy hook; for any other context nothing clears
        // the listener when the host goes away.
        if (context instanceof MageActivity)
        {
            // 注册页面监听器
            ((MageActivity) context).addPageListener(new ActivityCallback()
            {
                @Override
                public void onDestroy()
                {
                    super.onDestroy();

                    // The config may already be null here if an earlier dismiss released it.
                    if (ABDoubleBtnDialog.this.config != null)
                    {
                        // The listener is cleared before dismissing, so a click arriving during
                        // teardown finds no callback from the destroyed page.
                        ABDoubleBtnDialog.this.config.setListener((DialogClickListener) null);
                    }

                    dismiss();
                }

                @Override
                public void onStateChanged(int state)
                {
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置显示框体布局文件
        setContentView(R.layout.abt_double_btn_dialog);

        //初始化视图组件
        titleView = (TextView) findViewById(R.id.abt_double_btn_dialog_title);
        contentView = (TextView) findViewById(R.id.abt_double_btn_dialog_content);
        btnOne = (TextView) findViewById(R.id.abt_double_btn_dialog_bt1);
        btnTwo = (TextView) findViewById(R.id.abt_double_btn_dialog_bt2);
        divider = findViewById(R.id.abt_double_btn_dialog_view);
        hintView = (TextView) findViewById(R.id.abt_double_btn_dialog_hint);

        //设置点击事件
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);

        //设置宽度
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Example: a display 1080 px wide gives (int) (1080 * 0.9) = 972 px of dialog width.
        params.width = (int) ((double) this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9d);
        this.getWindow().setAttributes(params);

        //设置背景为透明
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置标题
        titleView.setText(config.getTitle());
        // 设置内容
        contentView.setText(config.getContent());
        // 设置提示
        hintView.setText(config.getHint());
        // 设置按钮1的文字
        btnOne.setText(config.getFirstButtonText());
        // 设置按钮2的文字
        btnTwo.setText(config.getSecondButtonText());

        // 设置按钮1的背景
        btnOne.setBackgroundResource(config.getFirstButtonBackground());
        // 设置按钮2的背景
        btnTwo.setBackgroundResource(config.getSecondButtonBackground());
        // 设置按钮1的文字颜色
        btnOne.setTextColor(config.getFirstButtonTextColor());
        // 设置按钮2的文字颜色
        btnTwo.setTextColor(config.getSecondButtonTextColor());

        // 判断按钮的展示
        if (config.isShowFirstButton())
        {
            btnOne.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hiding either button also hides the divider, so the divider shows only when both
            // buttons are visible.
            btnOne.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (config.isShowSecondButton())
        {
            btnTwo.setVisibility(View.VISIBLE);
        }
        else
        {
            btnTwo.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // 判断标题展示
        if (config.isShowTitle())
        {
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        // 判断提示展示状态
        if (config.isShowHint())
        {
            hintView.setVisibility(View.VISIBLE);
        }
        else
        {
            hintView.setVisibility(View.GONE);
        }

        // A size of 0 keeps the layout's own text size; otherwise TextView.setTextSize(float)
        // takes the value in sp.
        if (config.getContentTextSize() != 0)
        {
            contentView.setTextSize(config.getContentTextSize());
        }

        // 设置是否能点击外部关闭
        this.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
    }

    @Override
    public void onClick(View v)
    {
        // The config is null after an auto-release dismiss, so a tap then does nothing.
        if (config == null)
            return;
        // Both buttons use this dialog as their click listener, so they are told apart by view id.
        if (v.getId() == R.id.abt_double_btn_dialog_bt1)
        {
            if (config.getListener() != null)
                config.getListener().onFirstButtonClick(this, config.getExtra());
        }
        else if (v.getId() == R.id.abt_double_btn_dialog_bt2)
        {
            if (config.getListener() != null)
                config.getListener().onSecondButtonClick(this, config.getExtra());
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // The config is released after super.dismiss, so the dismiss itself still runs with the
        // config in place.
        if (config != null && config.isAutoRelease())
            this.config = null;
    }

    /**
     * 修改按钮1的文字
     * @param firstBtnName 按钮1的文字
     */
    public void setFirstButtonText(String firstBtnName)
    {
        // btnOne is assigned only in onCreate, so this works only once the dialog has been
        // created.
        this.btnOne.setText(firstBtnName);
    }
}
