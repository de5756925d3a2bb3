/*
 * Builds an animation spec from an inflated animator resource by splitting each ObjectAnimator
 * into a timing record and its property value holders, both keyed by property name.
 * createFromResource loads the resource, unwraps a top-level AnimatorSet into its child list and
 * hands the list to createFromAnimators, which does the conversion. Equality and hashing look at
 * the timings only.
 */
package motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import maps.ArrayBackedMap;

public final class MotionSpec {
    public final ArrayBackedMap<String, MotionTiming> timings = new ArrayBackedMap<>();
    /**
     * Keyed like timings but left out of equals and hashCode.
     */
    public final ArrayBackedMap<String, PropertyValuesHolder[]> propertyValues = new ArrayBackedMap<>();

    /**
     * Returns null when loading yields no animator or anything in the try block throws; the
     * failure is logged with the id in hexadecimal.
     */
    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                // Only direct children are taken; a nested AnimatorSet child makes
                // createFromAnimators throw IllegalArgumentException, which the catch below turns
                // into null.
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator == null) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(animator);
            return createFromAnimators(arrayList);
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    public static MotionSpec createFromAnimators(ArrayList<Animator> arrayList) {
        MotionSpec motionSpec = new MotionSpec();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = arrayList.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String propertyName = objectAnimator.getPropertyName();
                PropertyValuesHolder[] values = objectAnimator.getValues();
                // put replaces an earlier value for the same name, so if two animators share a
                // property the later one's values and timing win.
                motionSpec.propertyValues.put(propertyName, values);
                String timingPropertyName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Platform interpolators are replaced by their material counterparts
                if (!(interpolator instanceof AccelerateDecelerateInterpolator) && interpolator != null) {
                    if (interpolator instanceof AccelerateInterpolator) {
                        interpolator = MotionUtils.fastOutLinearInInterpolator;
                    } else if (interpolator instanceof DecelerateInterpolator) {
                        interpolator = MotionUtils.linearOutSlowInInterpolator;
                    }
                } else {
                    interpolator = MotionUtils.fastOutSlowInInterpolator;
                }
                MotionTiming timing = new MotionTiming();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = interpolator;
                // Repeat count and mode come from the animator itself.
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(timingPropertyName, timing);
            } else {
                // Any other animator type aborts the whole spec; when called through
                // createFromResource this ends as a logged null.
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // Specs with equal timings are equal even if their value holders differ.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public String toString() {
        // The identity hash makes two equal specs print differently.
        return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings
                + "}\n";
    }
}
