/*
 * Shows one of two input views, text or voice, in the container it gets from BaseInputBar, and
 * swaps between them. The base constructor calls initView, which creates both holders and shows
 * the text view first. After that, switchMode always shows the view other than the one it is told
 * is current. Input events from the expression UI always go to the text holder.
 */
package chat.input.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import chat.input2.BaseInputBar;
import chat.input.mode.holder.TextInputHolder;
import chat.input.mode.holder.VoiceInputHolder;
import expression.input.InputItem;
import expression.ui.ExpressionUiBase;

public class InputBarController extends BaseInputBar {

    // Input Bar内容的模式
    public static final int MODE_TEXT = 0;  // 文字、图文混合，表情输入模式
    public static final int MODE_VOICE = 1; // 录音模式

    // 文字输入模式的界面持有者
    public TextInputHolder textHolder;

    // 录音模式的界面持有者
    public VoiceInputHolder voiceHolder;

    /**
     * super(host) runs initView before this body, so both holders already exist when construction
     * returns.
     */
    public InputBarController(ExpressionUiBase host) {
        super(host);
    }

    @Override
    public void initView(FrameLayout container) {
        // 先初始化
        textHolder = new TextInputHolder(this);
        voiceHolder = new VoiceInputHolder(this);
        // 再显示
        showContent(textHolder.getRootView());
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getChatKit().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getChatKit().getWindow().peekDecorView().getWindowToken(), 0);
    }

    @Override
    public void onInputEvent(InputItem item) {
        // 代理输入框事件
        textHolder.applyEvent(item);
    }

    //=============
    // Public APIs
    //=============

    /**
     * 根据当前模式切换到另一个界面
     *
     * @param mode 当前模式
     */
    public void switchMode(int mode) {
        // The argument is the mode being left. MODE_TEXT shows the voice view, and any other value
        // shows the text view. TextInputHolder's voice button passes MODE_TEXT, and
        // VoiceInputHolder's keyboard button passes MODE_VOICE.
        if (mode == MODE_TEXT) {
            showContent(voiceHolder.getRootView());
        } else {
            showContent(textHolder.getRootView());
        }
    }

    //=============
    // UI Component
    //=============

    /**
     * 显示哪个界面
     *
     * @param rootView 要显示的界面
     */
    private void showContent(View rootView) {
        // Clearing the container first keeps exactly one holder's root view in it at a time.
        getContainer().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        getContainer().addView(rootView, params);
    }

}
