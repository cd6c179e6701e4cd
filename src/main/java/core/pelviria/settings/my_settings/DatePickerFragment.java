/*
 * Wraps a DatePickerDialog whose initial, minimum and maximum dates come from newInstance, and
 * returns the chosen day as Unix seconds through DateSelectedListener. The dates and callbackArg
 * are written to the saved-state bundle so they survive recreation. The listener is not saved, so
 * after recreation it falls back to the host activity when that activity implements the interface.
 * Dates are read and built in UTC.
 */
package core.pelviria.settings.my_settings;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

public class DatePickerFragment extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener {
    private DateSelectedListener listener;

    private long selectedSeconds, minSeconds, maxSeconds, callbackArg;

    /**
     * Turns a picked day into UTC Unix seconds, keeping the current UTC time of day; the month is
     * zero-based as in Calendar. Year 0 or 1970 is not used as a date and yields the current
     * instant minus one day instead. For (2000, 0, 15) the result is 2000-01-15 at the current UTC
     * time, returned as int seconds.
     */
    public static int toUnixSeconds(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long time;

        if (y == 0 || y == 1970) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            time = calendar.getTimeInMillis();

        } else {
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DAY_OF_MONTH, d);
            time = calendar.getTimeInMillis();
        }

        return (int) (time / 1000);
    }

    /**
     * Fields are set directly, not through fragment arguments. A value of -1 for selectedSeconds,
     * minSeconds or maxSeconds means none.
     */
    public static DatePickerFragment newInstance(DateSelectedListener listener, long selectedSeconds, long minSeconds, long maxSeconds, long callbackArg) {
        DatePickerFragment frag = new DatePickerFragment();
        frag.listener = listener;
        frag.selectedSeconds = selectedSeconds;
        frag.callbackArg = callbackArg;
        frag.minSeconds = minSeconds;
        frag.maxSeconds = maxSeconds;

        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("selectedSeconds", selectedSeconds);
        outState.putLong("minSeconds", minSeconds);
        outState.putLong("maxSeconds", maxSeconds);
        outState.putLong("callbackArg", callbackArg);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedSeconds = savedInstanceState.getLong("selectedSeconds", selectedSeconds);
            minSeconds = savedInstanceState.getLong("minSeconds", minSeconds);
            maxSeconds = savedInstanceState.getLong("maxSeconds", maxSeconds);
            callbackArg = savedInstanceState.getLong("callbackArg", callbackArg);
        }
        // A listener set in newInstance does not survive recreation, so the host activity is used
        // when it implements DateSelectedListener.
        if (listener == null && getActivity() instanceof DateSelectedListener) {
            listener = (DateSelectedListener) getActivity();
        }
        // Use the current date as the default date in the picker
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // With -1 the calendar stays at the current UTC instant.
        if (selectedSeconds != -1) {
            calendar.setTimeInMillis(selectedSeconds * 1000);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // When the initial and minimum values are equal, including both being -1, the initial day
        // moves one later; with both -1 on the 10th, the dialog opens on the 11th.
        if (selectedSeconds == minSeconds){
            day = day + 1;
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Both bounds go unchanged to setMinDate and setMaxDate, which take milliseconds.
        if(minSeconds > -1) {
            dialog.getDatePicker().setMinDate(minSeconds);
        }

        // When no maximum is given, the limit is ten years after the initial date.
        calendar.add(Calendar.YEAR, 10);

        if(maxSeconds > -1) {
            dialog.getDatePicker().setMaxDate(maxSeconds);

        } else {
            dialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Converts the dialog's year, zero-based month and day and returns the caller's
        // callbackArg alongside.
        listener.onDateSelected(toUnixSeconds(year, month, day), callbackArg);
    }

    public interface DateSelectedListener {
        void onDateSelected(long unixSeconds, long callbackArg);
    }
}
