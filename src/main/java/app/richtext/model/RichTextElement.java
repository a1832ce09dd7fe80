/*
 * Base of every rich-text element: a type code, 0 until a subclass or the parser sets it, and the
 * jump string reported when the element is clicked.
 */
package app.richtext.model;

public class RichTextElement {
    /**
     * 元素类型，1 为文字，2 为图片
     */
    public int type = 0;

    /**
     * 当前元素点击以后执行的跳转
     */
    public String jump   ;

    public String getJump() {
        return jump;
    }

    public int getType() {
        return type;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setType(int type) {
        this.type = type;
    }
}
