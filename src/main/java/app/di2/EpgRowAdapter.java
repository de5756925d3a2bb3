/*
 * Holds one untyped value and implements four unrelated interfaces over it, each reading value as
 * the type it needs. As a Subtitle it reports a single event at time 0 and returns the held list
 * as the cues for any time. As a ListUpdateCallback it recomputes an EPGViewer's layout on inserts
 * and changes, and does nothing on removals or moves. As an AnimatableValue it wraps a keyframe
 * list. As an ObjectConstructor it always throws, with the held string as the message.
 */
package app.di2;

import androidx.media3.extractor.text.Subtitle;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.welbera.epg.EPGViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * What value holds depends on the method called. onInserted and onChanged need an EPGViewer;
 * getCues needs a List; isStatic, createAnimation and getKeyframes need an ArrayList; construct
 * needs a String. A wrong type throws ClassCastException.
 */
public final class EpgRowAdapter implements ObjectConstructor, Subtitle, ListUpdateCallback, AnimatableValue {

    public Object value;

    public EpgRowAdapter(Object value) {
        this.value = value;
    }

    /** As the retained component's holder of creation extras: none are held. */
    public boolean isInvalid() {
        return this.value == null;
    }

    public void setExtras(CreationExtras extras) {
        this.value = extras;
    }

    public void clear() {
        this.value = null;
    }

    @Override
    public int getNextEventTimeIndex(long position) {
        // No next event is reported for any position.
        return -1;
    }

    @Override
    public void onRemoved(int start, int count) {
    }

    @Override
    public void onInserted(int channelIndex, int programIndex) {
        // Layout is recalculated twice. The first pass uses the previously selected program. The
        // selection then resets to channel 0 with no program (-1), and the layout is recalculated
        // again before selectEventAtNow picks the current event and the refresh callback fires.
        EPGViewer ePGViewer = (EPGViewer) this.value;
        ePGViewer.recalculateLayout(ePGViewer.selectedProgramIndex);
        ePGViewer.selectedChannelIndex = 0;
        ePGViewer.selectedProgramIndex = -1;
        ePGViewer.recalculateLayout(-1);
        ePGViewer.selectEventAtNow();
        ePGViewer.refreshCallback.invoke();
    }

    @Override
    public long getEventTime(int position) {
        return 0L;
    }

    @Override
    public void onMoved(int start, int count) {
    }

    @Override
    public List getCues(long selectedTime) {
        return (List) this.value;
    }

    @Override
    public boolean isStatic() {
        ArrayList arrayList = (ArrayList) this.value;
        // True only for exactly one element whose isStatic() holds.
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).isStatic();
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        ArrayList arrayList = (ArrayList) this.value;
        // Only the first keyframe decides the type: static gives a PointKeyframeAnimation,
        // otherwise a PathKeyframeAnimation. For example, with two keyframes where the first is
        // static, isStatic() is false but a PointKeyframeAnimation is still built. An empty list
        // throws IndexOutOfBoundsException here.
        if (((Keyframe) arrayList.get(0)).isStatic()) {
            return new PointKeyframeAnimation(arrayList);
        }
        return new PathKeyframeAnimation(arrayList);
    }

    @Override
    public void onChanged(int startTime, int endTime, Object loadingState) {
        EPGViewer ePGViewer = (EPGViewer) this.value;
        // Recalculates the layout around the current program selection without changing the
        // selection.
        ePGViewer.recalculateLayout(ePGViewer.selectedProgramIndex);
    }

    @Override
    public List getKeyframes() {
        return (ArrayList) this.value;
    }

    @Override
    public Object construct() {
        // Every call throws. A value that is neither a String nor null throws ClassCastException
        // instead of JsonIOException.
        throw new JsonIOException((String) this.value);
    }

    public EpgRowAdapter() {
    }
}
