/*
 * Serves as the base for a room's chat input. It holds the room presenter, the input view, its
 * hint text and a dialog, and leaves sending and building the dialog to subclasses. openInput
 * shows the dialog seeded with the current input text, treating text equal to the hint as empty.
 * pendingText keeps the last message, so resendPending can send it again with the resend flag set;
 * its getter and setter are synchronized. onDestroy dismisses a showing dialog and drops the
 * reference. Event handling and mentions do nothing here.
 */
package app.live.hwroom.input;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.input.LiveRoomInputDialog;

import app.live.presenter.RoomPresenter;
import live.room.presenter.RoomEventHandler;

/**
 * 直播间输入框的Presenter
 */
public abstract class BaseInputPresenter<T extends RoomPresenter> implements RoomEventHandler, View.OnClickListener {
    /**
     * 房间对象
     */
    public T room;
    /**
     * 弹出式对话框
     */
    public LiveRoomInputDialog inputDialog;
    /**
     * 输入框对象
     */
    public EditText inputText;
    /**
     * 提示文字
     */
    public String hintText;
    /**
     * 最近一次发言的内容，发送成功后清空
     */
    public String pendingText = "";

    public BaseInputPresenter(T room) {
        this.room = room;
    }

    public synchronized void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * Passing true lets a subclass keep the stored text instead of storing it again.
     */
    public void resendPending() {
        send(getPendingText(), true);
    }

    public synchronized String getPendingText() {
        return pendingText;
    }

    /**
     * 发消息的函数
     *
     * @param isResend 是否为重发
     */
    public abstract void send(String text, boolean isResend);

    /**
     * 拿到这个输入框Presenter自己的对话框对象
     */
    public abstract LiveRoomInputDialog getInputDialog();

    public void openInput() {
        Dialog dialog = this.inputDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // hintText and inputText must be set before this runs. When the input holds the hint
        // string itself, it counts as empty, so the dialog opens blank.
        if (hintText.equals(inputText.getText().toString())) {
            getInputDialog().showInput("", hintText);
        } else {
            getInputDialog().showInput(inputText.getText().toString(), hintText);
        }

    }

    @Override
    public void onDestroy() {

        Dialog dialog = this.inputDialog;
        if (null != dialog && dialog.isShowing()) {
            inputDialog.dismiss();
        }

        // Clearing the reference lets a subclass's getInputDialog build a new dialog later.
        inputDialog = null;

    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }


    /**
     * 在输入框中@别人
     */
    public void mentionUser(String nickName) {

    }
}
