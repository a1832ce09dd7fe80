/*
 * Carries one input expression entry: its mapping value, an optional file path or resource id
 * string, and the label and display text that InputClassify.addItem copies from its classify. A
 * mapping equal to InputClassify.DELETE_TAG marks the delete button built by configureDelete.
 */
package app.expression.input;

import androidx.annotation.NonNull;

public class InputItem {

    /**
     * 图标
     */
    public String label;

    /**
     * 资源文件
     */
    public String file;

    /**
     * 映射值
     */
    public String mapping;

    /**
     * 要显示的文字
     */
    public String displayText;

    /**
     * 资源ID
     */
    public String resourceId;

    /**
     * Leaves every field null; the parser fills mapping, resId and file through setters.
     */
    public InputItem() {
    }

    public InputItem(@NonNull String mapping, String file) {
        this.mapping = mapping;
        this.file = file;
    }

    public InputItem(@NonNull String mapping, String file, String label) {
        this.mapping = mapping;
        this.file = file;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getFile() {
        return file;
    }

    public String getMapping() {
        return mapping;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * Calling equals on the constant makes a null mapping return false instead of throwing.
     */
    public boolean isDelete() {
        return InputClassify.DELETE_TAG.equals(mapping);
    }

    //
    // Setter
    //

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

}
