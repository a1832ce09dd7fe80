/*
 * Serializable picture emoticon whose single address field, file, is written by setFile and setUri
 * and read by getFile, getUrl and getContent, so all three getters return the same string.
 */
package app.expression.image;

import java.io.Serializable;

/**
 * 图片表情：一张图（file：目录 uri + 文件名）与它的名字
 */
public class ImageExpression implements Serializable {

    public String file;
    public String name;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setUri(String uri) {
        this.file = uri;
    }

    /* 图片地址 */
    public String getUrl() {
        return file;
    }

    /* 发送出去的内容：图片地址 */
    public String getContent() {
        return file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
