/*
 * Completes the date-time flow: writes the chosen hour and minute into the calendar that
 * DatePickerCallback filled, then passes the result to applyDateValue in milliseconds.
 */
package core.pelviria.profile;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickerCallback implements TimePickerDialog.OnTimeSetListener {

    final DatePickerCallback dateCallback;


    TimePickerCallback(DatePickerCallback  dateCallback) {
        this.dateCallback = dateCallback;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
        dateCallback.date.set(Calendar.HOUR_OF_DAY, hour);
        dateCallback.date.set(Calendar.MINUTE, minutes);
        // 2 selects the date-and-time format.
        dateCallback.adapter.applyDateValue(dateCallback.date.getTimeInMillis(), 2);
    }
}
