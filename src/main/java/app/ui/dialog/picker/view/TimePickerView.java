/*
 * Wraps the platform DatePickerDialog. Each show call builds a new dialog that opens on date,
 * limits it to the optional start and end bounds, and routes the OK result to the listener.
 * setDate only affects dialogs shown after it is called.
 */
package app.ui.dialog.picker.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

import app.ui.dialog.picker.listener.OnTimeSelectListener;

/**
 * A date picker dialog limited to the builder's range. OK hands the picked day (at 00:00) and the
 * DatePicker to the listener.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    /**
     * The day the dialog opens on. It defaults to the moment this view was created, and setDate
     * replaces it by reference.
     */
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // clear() zeroes every field, and set fills only year, month and day, so the time
                // is midnight in the default time zone. month is 0-based as DatePicker delivers
                // it: 2 with day 5 means 5 March.
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                // The DatePicker itself is passed as the view argument, not the dialog.
                listener.onTimeSelect(picked.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The picker moves a date outside the range to the nearest end.
        if (startDate != null) {
            // Bounds are epoch milliseconds taken from the Calendars at show time; a null end
            // leaves that side open.
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dialog.show();
    }
}
