/*
 * Plain bean of five strings: name, text, value, image and icon. Each getter and setter reads or
 * writes its public field directly without checks, so nulls pass through unchanged.
 */
package expression.text;

public class TextItem {

    public String name;
    public String text;
    public String value;
    public String image;
    public String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
