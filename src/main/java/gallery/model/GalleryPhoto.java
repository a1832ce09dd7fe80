/*
 * Holds one picked image: its original path, the compressed and cropped copies made from it, its
 * pixel size, and its checked and valid flags with a message. Path fields start as empty strings,
 * not null, so an unset copy reads as empty to TextUtils.isEmpty checks such as
 * PhotoUploadHelper.uploadPathOf. width and height stay 0 until set, and message stays null until
 * set.
 */
package gallery.model;

/**
 * 选择图片的实体类
 */

public class GalleryPhoto {

    public String path = "";           //图片路径
    public String compressPath = "";   //压缩后的图片路径
    public String cropPath = "";       //裁剪后的图片路径
    public String cropPathAlt = "";    //替代路径

    public int width = 0;
    public int height = 0;

    public boolean isChecked = false;     //图片是否选中
    public boolean isValid = true;        //图片是否有效
    public String message;

    public GalleryPhoto() {
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCropPath() {
        return cropPath;
    }

    public String getCropPathAlt() {
        return cropPathAlt;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Clears the valid flag and records the reason in one step; setValid(false) alone leaves
     * message as it was.
     */
    public void markInvalid(String message) {
        isValid = false;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCropPathAlt(String cropPathAlt) {
        this.cropPathAlt = cropPathAlt;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CSFGalleryPhoto{" +
                "path='" + path + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", cropPath='" + cropPath + "" +
                cropPathAlt + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isChecked=" + isChecked +
                ", isValid=" + isValid +
                ", message='" + message + '\'' +
                '}';
    }
}
