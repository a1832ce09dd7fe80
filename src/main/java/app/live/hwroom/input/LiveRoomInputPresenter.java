/*
 * Provides the chat input for a link-mic room. init inflates an input bar into the fragment's
 * container. Tapping the text field opens a dialog, and submitting the dialog posts the text with
 * the user's live token. A new message is first saved as pending; on success the field goes back
 * to the hint string and the pending text is cleared. The expression button opens the room's
 * panel, and its visibility follows whether the current user is found in the room's user list,
 * checked on stop and on link-mic events about that user.
 */
package app.live.hwroom.input;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.util.CommonUtils;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.linkmac.LinkMicEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.input.LiveRoomInputDialog;

import app.live.hw.linkmic.LinkMicPresenter;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.info.LiveRoomInfoManager;
import live.ui.sdk.LiveUISdk;

import org.json.JSONObject;

/**
 * 直播间聊天输入框
 */
public class LiveRoomInputPresenter extends BaseInputPresenter<LinkMicPresenter> {
    /**
     * 输入框的容器
     */
    public View inputContainer;

    /**
     * 表情按钮
     */
    public View expressionButton;

    public LiveRoomInputPresenter(LinkMicPresenter room) {
        super(room);
    }

    @Override
    public void send(String text, boolean isResend) {

        // A resend sends the stored text again, so it is not overwritten.
        if (!isResend) {
            setPendingText(text);
        }

        // pendingText is cleared only in onSuccess, so after a failed send it still holds the text
        // for resendPending.
        HttpRequest request = RequestFactory
                .newPost("hwroom/api/current/userSpeak")
                .bind(room.getFragment())
                .setRequestDesc("直播间聊天拦截层")
                .addParam("token", LiveUISdk.getCurrentInstance().getUserManager().getLiveToken())
                .addParam("info", text);

        request
                .send(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject object) {

                        // The hint string is written back as the field's text, which openInput
                        // treats as an empty draft.
                        inputText.setText(hintText);
                        setPendingText("");

                    }

                });

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

        // If room info, the current user or the button is missing, the button keeps its current
        // visibility. Otherwise the button is shown only when findUserById finds the current
        // user's id.
        if (expressionButton != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser() != null) {
            String userId = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getUserId();
            if (LiveRoomInfoManager.getInstance().findUserById(userId) != null) {
                expressionButton.setVisibility(View.VISIBLE);
            } else {
                expressionButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void destroy() {

        // The field is null when init returned early.
        if (this.inputText != null) {
            this.inputText.setText(hintText);
        }

    }

    @Override
    public LiveRoomInputDialog getInputDialog() {

        // The dialog is built once and reused until onDestroy clears the reference.
        if (inputDialog == null) {
            inputDialog = new LiveRoomInputDialog(this.room.getFragment().getHostActivity(), new LiveRoomInputDialog.InputCallback() {
                @Override
                public void onInputDismissed(LiveRoomInputDialog dialog, String input) {

                    // Closing the dialog copies its text back to the bar, so the draft is kept for
                    // the next openInput; blank input puts the hint back instead.
                    if (CommonUtils.isBlank(input)) {
                        inputText.setText(hintText);
                    } else {
                        inputText.setFocusable(true);
                        inputText.setText(input);

                        // Input here is not blank, so its length is at least 1. For "abc" the
                        // cursor goes to index 3, after the last character.
                        inputText.setSelection(input.length());
                        inputText.setCursorVisible(true);
                    }

                }

                @Override
                public void onInputSubmit(LiveRoomInputDialog dialog, String input) {

                    inputDialog.dismiss();
                    // The flag is false, so the text is stored as pending before the request.
                    send(input, false);

                }
            });
        }

        return inputDialog;
    }

    @Override
    public void init() {

        // Without an input container nothing is built, and hintText, inputText and
        // expressionButton stay null.
        if (room.getFragment().getInputContainer() == null) return;

        hintText = this.room.getFragment().getHostActivity().getResources().getString(R.string.live_ui_input_msg_hint);

        inputContainer = LayoutInflater
                .from(this.room.getFragment().getHostActivity())
                .inflate(R.layout.hw_live_ui_live_room_input, room.getFragment().getInputContainer(), false);

        inputText = (EditText) inputContainer.findViewById(R.id.input_text);
        inputText.setTextColor(room.getFragment().getRoomConfig().getInputConfig().getTextColor());
        inputText.setOnClickListener(this);

        expressionButton = inputContainer.findViewById(R.id.hw_input_expression);
        expressionButton.setOnClickListener(this);

        // Keeping the field unfocusable means a tap goes to onClick and opens the dialog instead
        // of editing inline.
        inputText.setFocusable(false);
        inputContainer.setFocusableInTouchMode(false);
        room.getFragment().getInputContainer().addView(inputContainer);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_text) {
            openInput();
        } else if (v.getId() == R.id.hw_input_expression) {
            // If the current user is known but missing from the room's user list, the tap is
            // ignored. If room info or the current user is missing, this check is skipped and the
            // panel opens.
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser() != null) {
                String userId = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getUserId();
                if (LiveRoomInfoManager.getInstance().findUserById(userId) == null) return;
            }
            if (room != null) {
                if (room.getPanelPresenter() != null) {
                    room.getPanelPresenter().showPanel(room.getFragment());
                }
            }
        }
    }

    @Override
    public void mentionUser(String nickName) {
        super.mentionUser(nickName);
        // Any draft is replaced. For nickName "Ann" the field becomes "@ Ann ", which differs from
        // the hint, so openInput seeds the dialog with it.
        inputText.setText("@ " + nickName + " ");
        openInput();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {

        // Events of type 1009 are cast to LinkMicEvent and acted on only when the participant is
        // the current user. Change type 3 shows the button, type 4 hides it, and other types
        // change nothing. The base returns false, so every path reports the event as unhandled.
        if (event.getMsgType() == 1009) {
            LinkMicEvent linkMicEvent = (LinkMicEvent) event;

            if (!LiveRoomInfoManager.getInstance().isCurrentUser(linkMicEvent.participant.getUserId())) {
                return false;
            }

            if (linkMicEvent.getChangeType() == 3) {
                if (expressionButton != null) {
                    expressionButton.setVisibility(View.VISIBLE);
                    expressionButton.setClickable(true);
                }
            } else if (linkMicEvent.getChangeType() == 4) {
                if (expressionButton != null) {
                    expressionButton.setVisibility(View.GONE);
                    expressionButton.setClickable(true);
                }
            }
        }
        return super.handleEvent(event);
    }

}
