/*
 * Root of the chat-screen settings. It builds one section config each for text, entry mask, icons,
 * voice, message list and media, and passes itself to each constructor so a section is tied to
 * this root. Callers reach a section through its getter and set it with the section's chained
 * setters.
 */
package app.chat.config2;

import app.chat.style.PositionConfig;

public class ChatKitConfig extends PositionConfig<ChatKitConfig> {

    public TextConfig textConfig;
    public EntryMaskConfig entryMaskConfig;
    public MessageListConfig messageListConfig;
    public MediaConfig mediaConfig;

    public VoiceConfig voiceConfig;
    public IconConfig iconConfig;

    /**
     * Every section is created here, so the getters return a non-null object unless a caller
     * assigns null to one of the public fields.
     */
    public ChatKitConfig() {
        super();
        textConfig = new TextConfig(this);
        entryMaskConfig = new EntryMaskConfig(this);
        iconConfig = new IconConfig(this);
        voiceConfig = new VoiceConfig(this);
        messageListConfig = new MessageListConfig(this);
        mediaConfig = new MediaConfig(this);
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public MessageListConfig getMessageListConfig() {
        return messageListConfig;
    }

    public EntryMaskConfig getEntryMaskConfig() {
        return entryMaskConfig;
    }

    public VoiceConfig getVoiceConfig() {
        return voiceConfig;
    }

    public IconConfig getIconConfig() {
        return iconConfig;
    }
}
