/*
 * Takes the date picked in a date dialog, stores it in a shared calendar, then opens a time dialog
 * whose callback adds the time and hands the full value back to the adapter.
 */
package core.pelviria.profile;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerCallback implements DatePickerDialog.OnDateSetListener {

    final EditCustomFieldsAdapter adapter;


    /**
     * Holds only year, month and day from here; TimePickerCallback reads this field directly to
     * add the hour and minute.
     */
    final Calendar date;

    final Context context;
    final Calendar dateTime;
    DatePickerCallback(EditCustomFieldsAdapter adapter, Calendar date, Context context, Calendar dateTime) {
        this.adapter = adapter;
        this.date = date;
        this.context = context;
        this.dateTime = dateTime;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        date.set(year, month, day);


        // Presets the time dialog with the hour and minute parsed from the field's old value,
        // using a 12-hour clock.
        new TimePickerDialog(context, new TimePickerCallback(this), dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE), false).show();


    }
}
