/*
 * One input expression: a mapping, an image file path, and the uri and pattern that
 * InputClassify.addItem fills from its classify.
 */
package expression.input;

import androidx.annotation.NonNull;

public class InputItem {

    public String uri;
    public String file;
    public String pattern;
    public String mapping;

    public InputItem(){

    }

    /**
     * Used for the delete item, whose mapping is DELETE_TAG.
     */
    public InputItem(@NonNull String mapping, String file){
        this.mapping = mapping;
        this.file = file;
    }

    public InputItem(@NonNull String mapping, String file, String uri){
        this.mapping = mapping;
        this.file = file;
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getFile() {
        return file;
    }

    public String getMapping() {
        return mapping;
    }

    public String getPattern() {
        return pattern;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setMapping(String mapping) {
        this.mapping = mapping;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Calling equals on the constant means a null mapping gives false rather than throwing.
     */
    public boolean isDeleted(){
        return InputClassify.DELETE_TAG.equals(mapping);
    }

}
