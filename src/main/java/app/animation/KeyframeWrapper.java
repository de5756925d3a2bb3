/*
 * Holds either a reusable KeyframeValues with an optional Value, or a PathKeyframe with a
 * one-entry PathKeyframeEntry list. interpolateValue loads its arguments into the shared
 * KeyframeValues and then returns the stored Value through getValue.
 */
package app.animation;

import java.util.ArrayList;

import composition.Value;
import paths.PathKeyframe;
import paths.PathKeyframeEntry;

public class KeyframeWrapper {
    public final Object value;
    public final Object keyframes;

    public KeyframeWrapper() {
        value = new KeyframeValues<>();
        keyframes = null;
    }

    public KeyframeWrapper(Value keyframe) {
        value = new KeyframeValues<>();
        keyframes = keyframe;

    }

    /**
     * value holds path data here, so interpolateValue's cast to KeyframeValues throws
     * ClassCastException on an instance built this way.
     */
    public KeyframeWrapper(PathKeyframe pathKeyframe) {
        value = pathKeyframe;
        ArrayList<PathKeyframeEntry> list = new ArrayList<>();
        PathKeyframeEntry keyframe = new PathKeyframeEntry(pathKeyframe, new int[]{1});
        list.add(keyframe);
        keyframes = list;
    }

    public Object getValue(KeyframeValues keyframe) {
        // Returns the Value passed to the constructor, or null for an instance from the
        // no-argument constructor.
        return (Value) keyframes;
    }

    public Object interpolateValue(float startFrame,float endFrame,Object startValue,Object endValue,float startProgress,float endProgress, float progress){
        // Every call overwrites the same KeyframeValues object, so the fields from a previous call
        // do not survive.
        KeyframeValues values = (KeyframeValues) value;
        values.startFrame = startFrame;
        values.endFrame = endFrame;
        values.startValue = startValue;
        values.endValue = endValue;
        values.startProgress = startProgress;
        values.endProgress = endProgress;
        values.progress = progress;
        return getValue(values);


    }
}
