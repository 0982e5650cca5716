/*
 * Collects a context, a listener and an optional date range, and build passes them to a new
 * TimePickerView. No dialog appears until show is called on that result.
 */
package app.ui.dialog.picker.builder;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

import app.ui.dialog.picker.listener.OnTimeSelectListener;
import app.ui.dialog.picker.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar startDate;
    private Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Either end may be null for no limit on that side. */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        // Both Calendars are kept by reference. Changing one before the picker's show call moves
        // that limit, because the millisecond bounds are only read at show time.
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The picker is a dialog with its own window, so the host view is not needed. */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    public TimePickerView build() {
        // Every build returns a fresh view that shares the range Calendars set so far.
        return new TimePickerView(context, listener, startDate, endDate);
    }
}
