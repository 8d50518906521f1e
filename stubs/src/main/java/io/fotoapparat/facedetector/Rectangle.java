/*
 * Stand-in for Fotoapparat facedetector's (not served) face rectangle, in parts of the preview's width and
 * height (0 to 1).
 */
package io.fotoapparat.facedetector;

public class Rectangle {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Rectangle{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
