package media.effect.beauty.sdk.filter;

/**
 * Stand-in for the FaceUnity SDK's effect entry (a prop, gesture or music-filter bundle): its
 * name, icon, bundle or music file, how many faces it tracks, its type code and description.
 */
public class EffectItem {
    public String name;
    public int iconResId;
    public String fileName;
    public int maxFace;
    public int code;
    public String description;

    public EffectItem(String name, int iconResId, String fileName, int maxFace, int code, String description) {
        this.name = name;
        this.iconResId = iconResId;
        this.fileName = fileName;
        this.maxFace = maxFace;
        this.code = code;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getCode() {
        return code;
    }
}
