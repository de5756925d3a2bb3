/*
 * Holds one cubic Bezier segment as three mutable points (two control points and a vertex), with a
 * formatter for debugging.
 */
package app.graphics;

import android.annotation.SuppressLint;
import android.graphics.PointF;

public final class CubicCurve {

    public final PointF controlPoint1;
    public final PointF controlPoint2;
    public final PointF vertex;

    /**
     * Allocates fresh points at the origin, so each curve can be filled in place.
     */
    public CubicCurve() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public final String toString() {
        // Two decimals per coordinate, e.g. v=1.00,2.50 cp1=0.00,0.00 cp2=3.25,4.00; the default
        // locale is used, so separators follow the device.
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", vertex.x, vertex.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y);
    }

    /**
     * Keeps the given point objects, so later changes to them show up in the curve.
     */
    public CubicCurve(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }
}
