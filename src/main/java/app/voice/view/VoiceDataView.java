/*
 * Callbacks for a loaded voice item with its message, or an error message.
 */
package app.voice.view;

import com.cyvaza.havefun.framework.bean.VoiceBean;

public interface VoiceDataView {

    void onVoiceLoaded(VoiceBean voiceBean, String message);

    void onVoiceError(String message);
}
