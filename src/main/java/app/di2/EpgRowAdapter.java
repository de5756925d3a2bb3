package app.di2;

import com.google.gson.i_2;
import com.google.gson.internal.j_2;
import com.welbera.epg.EPGViewer;

import java.util.ArrayList;
import java.util.List;

import y2.k;

/**
 * What value holds depends on the method called. c and j need an EPGViewer; f needs a List; g, i
 * and k need an ArrayList; s needs a String. A wrong type throws ClassCastException.
 */
public final class EpgRowAdapter implements j_2, d1.d_2, v1.b_2, k {

    public Object value;

    public EpgRowAdapter(Object value) {
        this.value = value;
    }

    @Override
    public int a(long position) {
        return -1;
    }

    @Override
    public void b(int start, int count) {
    }

    @Override
    public void c(int channelIndex, int programIndex) {
        EPGViewer ePGViewer = (EPGViewer) this.value;
        // Lays out around the old selection, then resets to channel 0 with no program (-1). It
        // then lays out again, selects the event at now, and notifies.
        ePGViewer.recalculateLayout(ePGViewer.selectedProgramIndex);
        ePGViewer.selectedChannelIndex = 0;
        ePGViewer.selectedProgramIndex = -1;
        ePGViewer.recalculateLayout(-1);
        ePGViewer.selectEventAtNow();
        ePGViewer.refreshCallback.c();
    }

    @Override
    public long d(int position) {
        return 0L;
    }

    @Override
    public void e(int start, int count) {
    }

    @Override
    public List f(long selectedTime) {
        return (List) this.value;
    }

    @Override
    public boolean g() {
        ArrayList arrayList = (ArrayList) this.value;
        // True only for exactly one element whose c() holds.
        return arrayList.size() == 1 && ((F2.a_2) arrayList.get(0)).c();
    }

    @Override
    public int h() {
        return 1;
    }

    @Override
    public u2.a_2 i() {
        ArrayList arrayList = (ArrayList) this.value;
        // Only the first element decides the result type. An empty list throws
        // IndexOutOfBoundsException.
        if (((F2.a_2) arrayList.get(0)).c()) {
            return new u2.k(arrayList);
        }
        return new u2.j_2(arrayList);
    }

    @Override
    public void j(int startTime, int endTime, Object loadingState) {
        EPGViewer ePGViewer = (EPGViewer) this.value;
        ePGViewer.recalculateLayout(ePGViewer.selectedProgramIndex);
    }

    @Override
    public List k() {
        return (ArrayList) this.value;
    }

    @Override
    public Object s() {
        // Never returns normally: it always throws, with the stored string as the message.
        throw new i_2((String) this.value);
    }

    public EpgRowAdapter() {
    }
}
