/*
 * Mutable description of one image in the picker: file path, name, description, index, size, and
 * the selected and visible flags. Fields are public and also have accessors, so both routes change
 * the same state. The camera flow in ImagePicker fills only the name, with the file's absolute
 * path. SelectedImages compares images by that name, and PickedImageRepository counts only those
 * still visible.
 */
package app.picker.item;

/**
 * 图片类
 */
public class PickedImage {

    // 图片的文件路径
    public String filePath;

    // 图片名称
    public String name = "";

    // 当前图片的描述
    public String description = "";

    // 当前图片的下标
    public int index = 0;

    // 图片大小
    public int size = 0;

    // 是否已经被选择过
    public boolean selected = false;


    // 图片是否可用
    public boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // 替换文件路径，同时将图片标记为不可用
    public void resetFilePath(String nFilePath) {
        // Clearing visible drops this image from PickedImageRepository.countSelected, which counts
        // by this flag.
        this.visible = false;
        this.filePath = nFilePath;
    }
}
