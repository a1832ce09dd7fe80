/*
 * Receives recorded audio, chosen expression text and picked URLs, each tagged with a chat
 * conversation id.
 */
package app.chat.view;

import app.audio.model.AudioFile;

public interface ExpressionView extends ActivityProvider
{
    void onVoiceRecorded(AudioFile file,long chatConversationId);

    void onExpressionSelected(String text, long chatConversationId);

    void onExpressionPicked(String url, long chatConversationId);
}
