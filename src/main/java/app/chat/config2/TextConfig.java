/*
 * Title, subtitle and hint texts for the chat screen, on top of the timing options from
 * TimingConfig. Setters return this so calls can be chained.
 */
package app.chat.config2;

import app.chat.style.TimingConfig;

public class TextConfig extends TimingConfig<TextConfig, ChatKitConfig> {

    /**
     * All three start as empty strings, so the getters return null only after a setter is passed
     * null.
     */
    public String title = "", subtitle = "", hint = "";

    public TextConfig(ChatKitConfig target) {
        super(target);
    }

    public TextConfig setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TextConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
