package media.beauty.effects.panel.model;

/**
 * Stand-in for the FaceUnity beauty kit's grade entry: one step of a skin (type 1) or shape
 * (type 2) slider, with its label, strength 0..1 and level number.
 */
public class GradeLevel {
    public String label;
    public float percent;
    public int gradeType;
    public int level;
    public boolean selected;

    public GradeLevel(String label, float percent, int gradeType, int level) {
        this.label = label;
        this.percent = percent;
        this.gradeType = gradeType;
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public float getPercent() {
        return percent;
    }

    public int getGradeType() {
        return gradeType;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
