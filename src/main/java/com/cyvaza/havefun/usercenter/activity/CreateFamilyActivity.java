/*
 * Screen for creating a family: a custom header with back and help buttons, then a form with a
 * name field, a notice field and a create button. The button requires both fields to be non-blank
 * and passes them to FamilyCreatePresenter, which answers through the StatusListener callbacks. A
 * failure shows the message as a toast; a success shows a one-button dialog that closes the
 * screen. A text watcher keeps a live character counter under the notice field.
 */
package com.cyvaza.havefun.usercenter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.batch.factory.CommandJump;
import app.util.CommonUtils;

import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;
import com.cyvaza.havefun.usercenter.R;

import app.net.request.ApiUrls;
import dialogs.MessageDialog;
import app.net.listener.BaseHttpHandler;
import app.family.presenter.FamilyCreatePresenter;
import app.lorlavan.message.callback.StatusListener;

public class CreateFamilyActivity extends HWActivityTitleContent implements StatusListener {

    public EditText name;
    public EditText notice;
    public Button createBtn;
    public TextView noticeCount;
    /**
     * Used only to build the counter label, so it changes the displayed limit but does not
     * restrict input here.
     */
    public int noticeMaxLength = 50;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarMode(0);
        setStatusBarColor(getColorById(R.color.color_222738));
    }

    @Override
    public void initTitle(FrameLayout container) {
        // Inflated against the container with attachToRoot false, then added once by addView, so
        // the header keeps its layout params without being added twice.
        View headView = LayoutInflater.from(this).inflate(R.layout.lib_user_activity_create_family, container, false);
        View ivBack = headView.findViewById(R.id.create_iv_back_arrow);
        ivBack.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        headView.findViewById(R.id.create_iv_help).setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // The help button opens the web browser command on the family help URL.
                CommandJump.forCommand("LSDK_WebBrowser")
                        .withParam("url", ApiUrls.familyHelpUrl)
                        .start(CreateFamilyActivity.this);
            }
        });
        container.addView(headView);
    }

    @Override
    public void initContent(FrameLayout container) {
        container.setBackgroundColor(getColorById(R.color.color_skin_bg));
        // With a null parent the root's layout_ attributes from XML are dropped, and the container
        // supplies default params when the view is added.
        View contentView = LayoutInflater.from(this).inflate(R.layout.lib_user_activity_create_family_footer, null);
        createBtn = contentView.findViewById(R.id.btn_create_family);
        // The listener reads name and notice only when clicked; both are assigned a few lines
        // below, before the view is added, so they are set by the time a click can happen.
        createBtn.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                String nameStr = name.getText().toString();
                // The name is checked first, so when both fields are empty only the name toast
                // appears.
                if (CommonUtils.isBlank(nameStr)) {
                    showToast("家族名称不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                String noticeStr = notice.getText().toString();
                if (CommonUtils.isBlank(noticeStr)) {
                    showToast("家族公告不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // The text is passed exactly as entered, without trimming.
                new FamilyCreatePresenter(CreateFamilyActivity.this).createFamily(CreateFamilyActivity.this, name.getText().toString(), notice.getText().toString());
            }
        });
        name = contentView.findViewById(R.id.edit_name);
        notice = contentView.findViewById(R.id.edit_notice);
        noticeCount = contentView.findViewById(R.id.tv_notice_count);
        // Starts the counter at "0/50" before anything is typed; the watcher updates it from then
        // on.
        noticeCount.setText("0/" + noticeMaxLength);
        addNoticeWatcher();
        container.addView(contentView);
    }


    private void addNoticeWatcher() {
        notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current character count, so typing "hello" shows "5/50".
                noticeCount.setText(s.length() + "/" + noticeMaxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreateFailed(String msg) {
        // The presenter's message is shown unchanged.
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreateSuccess(String msg) {
        // The left button is hidden, so the negative button is the only way out, and clicking it
        // closes the activity.
        new MessageDialog.Builder(this, 0.7f)
                .setMessage(msg)
                .setLeftButtonVisible(false)
                .setNegativeButton(true, R.string.lib_user_family_apply_join_success_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CreateFamilyActivity.this.finish();
                    }
                }).build().show();
    }
}
