/*
 * A dialog fragment that shows a date picker and reports the chosen date, in epoch seconds, to a
 * listener together with a caller-chosen request code. Each factory sets the initial date and
 * optional lower and upper limits, with -1 meaning no limit. The values survive recreation through
 * onSaveInstanceState, while the listener is looked up again from the parent fragment or activity
 * when it is not set.
 */
package core.pelviria.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends AppCompatDialogFragment implements
        DatePickerDialog.OnDateSetListener {
    private OnDateSelectedListener listener;
    /**
     * Initial date in epoch seconds, or -1 to open on today.
     */
    private long selected;
    /**
     * Limits are handed to DatePicker as milliseconds; -1 means unset.
     */
    private long minDate;
    private long maxDate;
    private long requestCode;

    /**
     * Opens with no lower limit and only the default upper limit set in onCreateDialog.
     */
    public static DatePickerFragment newInstance(OnDateSelectedListener listener,
                                                 long selected,
                                                 long requestCode) {
         final DatePickerFragment frag = new DatePickerFragment();
         frag.listener = listener;
        frag.selected = selected;
        frag. requestCode = requestCode;
        frag.minDate = -1;
        frag.maxDate = -1;
        return frag;
    }

    public static DatePickerFragment newInstanceWithMin(
            OnDateSelectedListener listener,
            long selected,
            long minDate,
            long requestCode) {
        final DatePickerFragment frag = new DatePickerFragment();
        frag.listener = listener;
        frag.selected = selected;
        frag. requestCode = requestCode;
        frag.minDate = minDate;
        frag.maxDate = -1;
        return frag;
    }

    public static DatePickerFragment newInstanceWithRange(
            OnDateSelectedListener listener,
            long selected,
            long minDate,
            long maxDate,
            long requestCode) {
        final DatePickerFragment frag = new DatePickerFragment();
        frag.listener = listener;
        frag.selected = selected;
        frag. requestCode = requestCode;
        frag.minDate = minDate;
        frag.maxDate = maxDate;
        return frag;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long date, long requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("selected", selected);
        outState.putLong("minDate", minDate);
        outState.putLong("maxDate", maxDate);
        outState.putLong("requestCode", requestCode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selected = savedInstanceState.getLong("selected", selected);
            minDate = savedInstanceState.getLong("minDate", minDate);
            maxDate = savedInstanceState.getLong("maxDate", maxDate);
            requestCode = savedInstanceState.getLong("requestCode", requestCode);
        }
        // The listener is not saved with the state, so after recreation it comes from the parent
        // fragment first and the activity second; if neither implements the interface, selections
        // are dropped.
        if (listener == null) {
            if (getParentFragment() instanceof OnDateSelectedListener) {
                listener = (OnDateSelectedListener) getParentFragment();
            } else if (getActivity() instanceof OnDateSelectedListener) {
                listener = (OnDateSelectedListener) getActivity();
            }
        }
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance(core.pelviria.utils.PelviriaUtils.getUserTimeZone());
        if (selected != -1) {
            // Seconds are scaled to milliseconds for the Calendar.
            c.setTimeInMillis(selected * 1000);
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = selected == minDate ? c.get(Calendar.DAY_OF_MONTH) + 1 : c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dp = new DatePickerDialog(getActivity(), this, year, month, day);
        if (minDate > -1) {
            dp.getDatePicker().setMinDate(minDate);
        }
        // Advanced only after year, month and day were read, so the default upper limit is ten
        // years past the initial date, not past today.
        c.add(Calendar.YEAR, 10);
        if (maxDate > -1) {
            dp.getDatePicker().setMaxDate(maxDate);
        } else {
            dp.getDatePicker().setMaxDate(c.getTime().getTime());
        }
        return dp;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month from DatePickerDialog is zero-based and is passed on as is to toEpochSeconds.
        long date = core.pelviria.utils.PelviriaUtils.toEpochSeconds(year, month, day);
        if (listener != null) {
            listener.onDateSelected(date, requestCode);
        }
    }
}
