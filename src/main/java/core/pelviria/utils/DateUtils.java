package core.pelviria.utils;

import androidx.fragment.app.FragmentManager;

import core.pelviria.profile.DatePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Opens the date picker for a "yyyy-MM-dd" date field.
 */
public class DateUtils {

    /**
     * The picker opens on the field's date, or on today when the field is empty or holds no such
     * date; the chosen date goes to the listener in seconds.
     */
    public static void showDatePicker(String date, DatePickerFragment.OnDateSelectedListener listener, FragmentManager fragmentManager) {
        long selected = -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(PelviriaUtils.getUserTimeZone());
        try {
            selected = format.parse(date).getTime() / 1000;
        } catch (ParseException e) {
        }
        DatePickerFragment.newInstance(listener, selected, 0).show(fragmentManager, "datePicker");
    }
}
