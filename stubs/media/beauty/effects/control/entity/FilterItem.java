package media.beauty.effects.control.entity;

/** Stand-in for the FaceUnity beauty kit's filter entry: the filter's name and its icon. */
public class FilterItem {
    public String name;
    public int iconResId;

    public FilterItem(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
