/*
 * Mutable holder pairing a string label with an integer count; the fields are public and also
 * exposed through a getter and setter each.
 */
package app.report.model;

/**
 * [业务模块] 用户标签及数量
 */
public class LabelCount {

    public String label;
    public int count;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
