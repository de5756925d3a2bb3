package androidx.leanback.widget.picker;

import androidx.leanback.widget.VerticalGridView;

import java.util.Calendar;
import java.util.List;

/**
 * The package-private state of a leanback DatePicker, under the names the merged runnable
 * (app.series.inject.DeferredUpdateRunnable, DatePicker.updateSpinners' posted body) reads it by;
 * it sits in leanback's package to reach them. The column indices are read once, the calendars and
 * lists are the picker's own.
 */
public final class DatePickerFields {
    /** DatePicker.DATE_FIELDS: the calendar field of the day, month and year columns. */
    public static final int[] P = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};

    private final DatePicker picker;
    /** The day, month and year column indices (negative when the format has no such column). */
    public final int H, G, I;
    /** The minimum, maximum and current dates. */
    public final Calendar L, M, N;
    /** The picker's columns and their grid views. */
    public final List<PickerColumn> p;
    public final List<VerticalGridView> o;

    public DatePickerFields(DatePicker picker) {
        this.picker = picker;
        H = picker.mColDayIndex;
        G = picker.mColMonthIndex;
        I = picker.mColYearIndex;
        L = picker.mMinDate;
        M = picker.mMaxDate;
        N = picker.mCurrentDate;
        p = picker.mColumns;
        o = picker.mColumnViews;
    }

    /** Picker.setColumnAt: rebinds the column after its range changed. */
    public void b(int columnIndex, PickerColumn column) {
        picker.setColumnAt(columnIndex, column);
    }
}
