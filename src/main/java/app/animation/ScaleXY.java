/*
 * Mutable pair of horizontal and vertical scale factors, defaulting to 1 (no scaling); toString
 * prints them as "2.0x3.0".
 */
package app.animation;

public final class ScaleXY {
    public float width;
    public float height;

    public ScaleXY() {
        this(1.0F, 1.0F);
    }

    public ScaleXY(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }
}
