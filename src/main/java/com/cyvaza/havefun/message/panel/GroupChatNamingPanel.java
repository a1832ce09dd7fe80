/*
 * A dialog for buying the naming of a chat square, where the user steps a price up or down and
 * confirms it. onCreate sets up the window, binds the views, and starts a query through
 * SquareNamingController under a timestamped tag. The result arrives through onSquareNaming into
 * bindBean, which sets the minimum, the step and the starting price. Confirming closes this dialog
 * and opens a second confirm dialog, whose confirm button passes currentPrice to
 * activity.sendSquareRoomEvent. dismiss cancels the pending query by its tag.
 */
package com.cyvaza.havefun.message.panel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import net.jalvovia.HttpUtils;
import app.util.CommonUtils;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.SquareNamingBean;

import live.dialog.config.ConfirmDialogConfig;
import app.live.util.ToastUtil;
import message.callback.SquareNamingCallback;
import app.message.group.input.SquareNamingController;

/**
 * 广场冠名
 */
public class GroupChatNamingPanel extends AppCompatDialog implements View.OnClickListener, SquareNamingCallback {

    public BaseSquareChatActivity activity;

    public LinearLayout reduceBtnContainer; // 往下减 按钮容器

    public LinearLayout addBtnContainer;//往上加 按钮容器

    public LinearLayout numContainer;

    public TextView numText;

    public LinearLayout confirmBtn;

    public TextView tipOne;

    public TextView tipTwo;

    public String groupId;

    public String dialogTag;

    /**
     * This is shown when no usable naming info arrives, and decreasePrice never steps below it.
     * currentPrice is never set to this value.
     */
    public long defaultPrice = 2000L;

    public long incrPrice;

    public long minPrice;

    public long maxPrice = 8000000L;

    /**
     * It starts at 0 and becomes the minimum buy price in bindBean; this value is what gets sent
     * on confirm.
     */
    public long currentPrice;

    public SquareNamingController presenter;

    public SquareNamingBean namingBean;

    public GroupChatNamingPanel(BaseSquareChatActivity activity, String groupId) {
        super(activity, R.style.dialog_theme);
        this.activity = activity;
        this.groupId = groupId;
    }

    private void increasePrice() {
        // The cap is checked before adding, so one step can overshoot it. For example, a price of
        // 7999000 with a step of 2000 becomes 8001000, and confirmNaming then refuses it.
        if (currentPrice >= maxPrice) {
            ToastUtil.showToast(activity, "冠名金额已达上限");
            return;
        }

        // numText is null only before onCreate has run initViews.
        if (numText != null) {
            currentPrice = currentPrice + incrPrice;
            numText.setText(String.valueOf(currentPrice));
        }

    }

    private void decreasePrice() {

        // Two floors apply, defaultPrice and minPrice. For example, with a minimum of 3000, a step
        // of 1000 and a price of 4000, one press gives 3000 and the next stops at the minPrice
        // check.
        if (currentPrice <= defaultPrice) {
            return;
        }

        if (numText != null) {

            if (currentPrice <= minPrice) {
                return;
            }

            currentPrice = currentPrice - incrPrice;
            numText.setText(String.valueOf(currentPrice));

        }
    }

    private void confirmNaming() {

        // This also blocks a price exactly at the cap, so the highest price that can be confirmed
        // is below maxPrice.
        if (currentPrice >= maxPrice) {
            ToastUtil.showToast(activity, "冠名金额已达上限");
            return;
        }

        // Closing first also cancels any pending query through dismiss; the confirm dialog then
        // decides whether the price is sent.
        dismiss();

        showConfirmDialog("确定冠名聊天广场吗？");

    }

    private void initViews() {

        reduceBtnContainer = (LinearLayout) findViewById(R.id.lib_im_chat_naming_reduce_btn_container);
        addBtnContainer = (LinearLayout) findViewById(R.id.lib_im_chat_naming_add_btn_container);

        numContainer = (LinearLayout) findViewById(R.id.lib_im_chat_naming_num_container);

        numText = (TextView) findViewById(R.id.lib_im_chat_naming_num_text);

        confirmBtn = (LinearLayout) findViewById(R.id.lib_im_chat_naming_btn);

        tipOne = (TextView) findViewById(R.id.lib_im_chat_naming_tip_one);

        tipTwo = (TextView) findViewById(R.id.lib_im_chat_naming_tip_two);

        reduceBtnContainer.setOnClickListener(this);

        addBtnContainer.setOnClickListener(this);

        confirmBtn.setOnClickListener(this);


    }

    @Override
    public void dismiss() {

        // dialogTag is set only when onCreate started the query, so a blank tag means there is
        // nothing to cancel.
        if (!CommonUtils.isBlank(dialogTag)) {
            HttpUtils.cancel(dialogTag);
        }

        super.dismiss();
    }

    public SquareNamingController getPresenter() {
        // The controller is created lazily with this dialog as its callback, so onSquareNaming
        // receives the query result.
        if (presenter == null) {
            presenter = new SquareNamingController(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.lib_im_chat_naming_reduce_btn_container) {
            decreasePrice();
        } else if (v.getId() == R.id.lib_im_chat_naming_add_btn_container) {
            increasePrice();
        } else if (v.getId() == R.id.lib_im_chat_naming_btn) {
            confirmNaming();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_im_chat_group_buy_naming_layout);
        // The window is full width and wraps its content height. The final setGravity(Gravity.TOP)
        // replaces the CENTER_HORIZONTAL gravity set on lp.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.TOP);

        // Views must be bound before the query starts, so the callback's bindBean can write into
        // numText.
        initViews();

        if (activity != null && !CommonUtils.isBlank(groupId)) {

            // The class name plus the time in milliseconds gives a tag per opening, which dismiss
            // uses to cancel this request.
            dialogTag = GroupChatNamingPanel.class.getName() + "_" + System.currentTimeMillis();

            getPresenter().queryNamingInfo(activity, groupId, dialogTag);

        }

    }

    private void bindBean(SquareNamingBean namingBean) {

        // A missing bean, or a minimum of zero or less, changes only the text. currentPrice,
        // minPrice and incrPrice keep their earlier values, which are 0 on a fresh dialog.
        if (namingBean == null || namingBean.getMinBuyPrice() <= 0) {
            numText.setText(String.valueOf(defaultPrice));
        } else {
            this.namingBean = namingBean;
            incrPrice = namingBean.getIncrPrice();
            // The minimum is both the floor and the starting price. For example, a minimum of 3000
            // with a step of 1000 starts at 3000, and the add button moves it to 4000.
            minPrice = currentPrice = namingBean.getMinBuyPrice();
            numText.setText(String.valueOf(minPrice));
        }

    }

    @Override
    public void onSquareNaming(SquareNamingBean namingBean) {
        bindBean(namingBean);
    }

    private void showConfirmDialog(String tip) {
        ConfirmDialogConfig config = new ConfirmDialogConfig();
        config.setTitle(tip);
        config.setMessage("取消");
        config.setButtonText("确定");

        config.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {
            @Override
            public void onCancel(WelroFenManageConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(WelroFenManageConfirmDialog dialog) {
                // currentPrice is read when the user confirms, not when this dialog was built.
                dialog.dismiss();
                if(activity != null){
                    activity.sendSquareRoomEvent(currentPrice);
                }

            }
        });

        // The activity is the context because the naming panel has already been dismissed.
        WelroFenManageConfirmDialog dialog = new WelroFenManageConfirmDialog(activity, config);
        dialog.show();

    }

}
