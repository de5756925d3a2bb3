/*
 * Describes one animation segment: a start and end value, the interpolators that shape the change
 * between them, and the frames it spans. getStartProgress and getEndProgress turn those frames
 * into fractions of the owning composition's frame range and cache the results in startProgress
 * and endProgress. getEndProgress builds on the start fraction, so both share one cache pattern.
 * Keyframes built without a composition report the full range 0 to 1, and those with no
 * interpolator at all count as static.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import composition.Composition;
import values.PointValue;

public class Keyframe<T> {
    public final float startFrame;
    public final Composition composition;
    /**
     * Float.MIN_VALUE marks a progress value as not yet computed; the getters fill it on their
     * first call and return the cached value afterwards.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    public final T startValue;

    public T endValue;

    public float startValueFloat = -3.98764576E6F;

    public float endValueFloat = -3.98764576E6F;

    public int startValueInt = 784923401;

    public int endValueInt = 784923401;

    public PointF startPoint = null;

    public PointF endPoint = null;

    public Float endFrame;


    /**
     * Builds a static keyframe whose start and end are the same value over the widest frame range,
     * with no composition, so its progress spans 0 to 1.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Casts both points to T unchecked, so a T other than PointValue or a supertype only fails
     * where the values are later read as T.
     */
    public Keyframe(PointValue startValue, PointValue endValue) {
        this.composition = null;
        this.startValue = (T) startValue;
        this.endValue = (T) endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Leaves endFrame null, which getEndProgress treats as reaching the end of the composition
     * (1.0).
     */
    public Keyframe(Composition composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * True only for keyframes built without any interpolator, such as those from the two
     * value-only constructors.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{" + "startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    public final float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            // Example: composition frames 0 to 100 and startFrame 25 give (25 - 0) / 100 = 0.25.
            if (this.startProgress == Float.MIN_VALUE) {
                this.startProgress = (this.startFrame - this.composition.startFrame) / (this.composition.endFrame - this.composition.startFrame);
            }

            return this.startProgress;
        }
    }

    public final float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            if (this.endProgress == Float.MIN_VALUE) {
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    // Adds the segment length as a fraction of the composition: with the example
                    // above and endFrame 50, 0.25 + 25 / 100 = 0.5.
                    float progressAtStart = this.getStartProgress();
                    float frameSpan = this.endFrame - this.startFrame;
                    float durationFrames = this.composition.endFrame - this.composition.startFrame;
                    this.endProgress = progressAtStart + frameSpan / durationFrames;
                }
            }

            return this.endProgress;
        }
    }
}
