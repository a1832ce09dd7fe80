/*
 * Holds the mutable drawing state of one indicator: its shape, centre, width, radius, alpha,
 * angle, checked flag and index, read and written through plain accessors.
 */
package ui.indicator.state;

import ui.indicator.shape.IndicatorShape;

public class IndicatorState {
    public float alpha;
    public float angle;
    public boolean checked;
    public int index;
    public int radius;
    public IndicatorShape shape;
    public int width;
    public int x;
    public int y;

    /**
     * Other fields keep Java defaults until set, so angle starts at 0, not the -1 that reset uses.
     */
    public IndicatorState(IndicatorShape indicatorShape) {
        this.shape = indicatorShape;
    }

    public IndicatorShape getShape() {
        return this.shape;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAngle() {
        return this.angle;
    }

    public int getRadius() {
        return this.radius;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Clears the animated values but keeps the shape, position and width; angle goes to -1 rather
     * than 0.
     */
    public void reset() {
        this.checked = false;
        this.angle = -1.0f;
        this.alpha = 0.0f;
        this.radius = 0;
        this.index = 0;
    }

    public void setShape(IndicatorShape indicatorShape) {
        this.shape = indicatorShape;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Index always follows the radius here, so setting radius 12 also sets index 12; call
        // setIndex afterwards for a different index.
        setIndex(radius);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
