/*
 * Serializable holder for a title and content string pair, with public fields, getters and
 * setters, and no parsing logic.
 */
package com.cyvaza.common.live.protocol.model;

import java.io.Serializable;

/**
 * 恋爱读心音
 */
public class LoveInfoBean implements Serializable {

    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
