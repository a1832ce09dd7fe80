/*
 * Shows a sound-wave panel inside a given container while voice is recorded. The view is inflated
 * once, on the first show(); its bar colors and action text color are set then from the UI kit's
 * icon config and reused afterwards. show() attaches the view and starts the wave, setVoiceLevel
 * feeds levels only while it is attached, and hide() stops the wave and detaches the view.
 */
package app.chat.voice2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import syvelio.framework.view.VoiceBoard;
import syvelio.mage.exceptions.MageRuntimeException;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import app.chat.config2.IconConfig;

import java.util.ArrayList;

/**
 * 录音时候的声波面板
 */
public class VoicePanel {

    public ChatKitTemplate001 chatKit;

    public View panelView;

    public TextView actionText;

    public VoiceBoard voiceBoard;

    /**
     * 父容器，用于容纳语音录制的控件
     */
    public FrameLayout container;

    public VoicePanel(ChatKitTemplate001 chatKit,
                      FrameLayout container) {
        this.chatKit = chatKit;
        this.container = container;
    }

    /**
     * 设置语音录制的声波
     */
    public void setVoiceLevel(int level) {

        // Ignored until show() has inflated and attached the panel, and again after hide()
        // detaches it.
        if (panelView == null || panelView.getParent() == null)
            return;

        // Restarts the wave if hide() had stopped it, so levels that arrive after a second show()
        // still animate.
        if (!voiceBoard.isRunning())
            voiceBoard.startUpdating();

        voiceBoard.setNextLevel(level);

    }

    /**
     * 显示声音曲谱控件
     */
    public void show() {

        // Runs only on the first show. Later changes to the icon config are not applied to the
        // view already built.
        if (panelView == null) {

            IconConfig config = chatKit.ensureSettings().getIconConfig();

            // Inflated with a null parent, so the layout params come from container.addView rather
            // than from the XML root.
            panelView = LayoutInflater.from(chatKit).inflate(R.layout.cjt_chat_inputbar_01_voice_board, null);
            voiceBoard = (VoiceBoard) panelView.findViewById(R.id.voice_board);
            actionText = (TextView) panelView.findViewById(R.id.voice_action);

            actionText.setTextColor(config.getSelectedColor());

            ArrayList<Integer> colorReses = new ArrayList<Integer>();

            // 获取声波的列数
            int columnCount = config.getColumns();

            // With icon resources, there must be exactly one per column; for example, 5 columns
            // with 4 ids throws. Without them, getIconColor is repeated columnCount times.
            if (config.hasIcons()) {

                // 颜色个数必须和列数相等
                if (config.getIconResIds().size() != columnCount) {
                    throw new MageRuntimeException("VoiceBoard 设置列数为" + columnCount + ",和颜色总个数不相等,请调整后再试!");
                }

                // 把颜色资源加入到声音板中
                colorReses.addAll(config.getIconResIds());

            } else {

                // 每一列使用同一个颜色
                for (int i = 0; i < columnCount; i++) {
                    colorReses.add(config.getIconColor());
                }

            }

            voiceBoard.setBarColors(colorReses, 6);

        }

        // The action text is hidden on every show, re-shows included.
        actionText.setVisibility(View.INVISIBLE);
        if (panelView.getParent() == null) {
            container.addView(panelView);

            // 如果声波没有在更新，则开始更新
            if (!voiceBoard.isRunning())
                voiceBoard.startUpdating();

        }

    }

    /**
     * 隐藏声音控件，并且重置控件
     */
    public void hide() {

        if (panelView == null || panelView.getParent() == null)
            return;

        // 移除声音版的view
        if (voiceBoard.isRunning())
            voiceBoard.stop();

        container.removeView(panelView);

    }

}
