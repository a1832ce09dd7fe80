/*
 * Mutable record pairing a Shape with where it is drawn, its size and its color, plus the
 * animation fields anchor, progress, running and alpha. reset clears the animation fields and
 * color but keeps the shape, center and radius. setColor keeps alpha in step with the color's top
 * byte.
 */
package app.draw.state;

import app.draw.shape.Shape;

public class ShapeState {

    public Shape shape;
    public int centerX;
    public int centerY;
    public int radius;
    public int color;

    /**
     * Set to -1 by reset.
     */
    public float anchor;
    public float progress;
    public boolean running;
    public int alpha;

    public ShapeState(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getAnchor() {
        return anchor;
    }

    public int getColor() {
        return color;
    }

    public float getProgress() {
        return progress;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Color 0 is fully transparent black, and alpha is cleared to match.
     */
    public void reset() {
        running = false;
        anchor = -1;
        progress = 0f;
        color = 0;
        alpha = 0;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setColor(int color) {
        this.color = color;
        // The unsigned shift takes the top byte without sign extension, so 0xFF673AB7 gives 255
        // rather than -1.
        setAlpha(color >>> 24);
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAnchor(float anchor) {
        this.anchor = anchor;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Setting alpha alone leaves color unchanged, so the two can disagree after this call.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
