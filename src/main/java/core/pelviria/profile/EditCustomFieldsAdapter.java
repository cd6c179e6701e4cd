/*
 * Binds a list of editable profile fields to rows, showing one of four inputs per row based on the
 * field's type string, and writes each edit into the field object before reporting it through
 * OnFieldChangedListener. Text and number rows report on every keystroke, and dropdown rows report
 * when the user picks an option. Date rows go through a picker: date-only rows use
 * DatePickerFragment, and date-time rows chain DatePickerCallback and TimePickerCallback. Both
 * picker paths end in applyDateValue, which writes into the currentHolder and currentField that
 * the row's click handler set just before the picker opened.
 */
package core.pelviria.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EditCustomFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DatePickerFragment.OnDateSelectedListener {

    /**
     * Edits are written into these same objects, since setFields stores the caller's list itself.
     */
    private List<ProfileSummary> fields = new ArrayList<>();
    /**
     * The row and field that a pending date picker writes into. Every bind overwrites both, so the
     * date click handlers set them again right before a picker opens.
     */
    private EditFieldViewHolder currentHolder;
    private ProfileSummary currentField;
    /**
     * Options and stored value of the dropdown row bound most recently; findSelectedOptionIndex
     * reads both.
     */
    private List<CustomFieldValue> options = new ArrayList<>();
    private String selectedValue;
    private OnFieldChangedListener listener;
    private FragmentManager fragmentManager;




    public EditCustomFieldsAdapter( FragmentManager fragmentManager,OnFieldChangedListener listener) {
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Stores the list by reference and rebinds every row.
     */
    public void setFields(List<ProfileSummary> fields) {
        this.fields = fields;
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive match on the option name. Returns -1 when nothing matches. A null
     * selectedValue matches nothing.
     */
    private int findSelectedOptionIndex() {
        for (int i = 0; i < options.size(); i++) {
            if (selectedValue != null && selectedValue.equalsIgnoreCase(options.get(i).getValue())) return i;


        }
        return -1;
    }

    /**
     * Finds the row whose field has the same rank as the given one, so that row can be refreshed
     * after a date is applied. If no rank matches it returns 0, and row 0 is refreshed.
     */
    private int indexOfField(ProfileSummary currentField) {
        for (int i = 0; i < fields.size(); i++) {
            if (currentField.getRank() == fields.get(i).getRank()) {
                return i;
            }
        }
        return 0;


    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EditFieldViewHolder) {
            Context context = holder.itemView.getContext();
            currentHolder = (EditFieldViewHolder) holder;
            currentField = fields.get(position);
            // The match on the type string is case-sensitive. Any other string leaves index at -1,
            // so no visibility is changed and a recycled row keeps the inputs it had. A null type
            // string throws NullPointerException in the switch.
            int index = -1;
            switch (currentField.getSubtitle()) {
                case "text":
                    index = 0;
                    break;
                case "number":
                    index = 1;
                    break;
                case "dateTime":
                    index = 2;
                    break;
                case "date":
                    index = 3;
                    break;
                case "dropdown":
                    index = 4;
                    break;
            }

            // Each case shows one input and hides the other three, since a recycled row may still
            // show another type's widget.
            switch (index) {
                case 0:
                    currentHolder.editText.setVisibility(View.VISIBLE);
                    currentHolder.numberEditText.setVisibility(View.GONE);
                    currentHolder.dateTextView.setVisibility(View.GONE);
                    currentHolder.dropdownFrame.setVisibility(View.GONE);
                    currentHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    currentHolder.editText.clearFocus();
                    // The position tag is set before setText so that watchers left on this view
                    // from earlier binds, which look up their field through the tag, resolve to
                    // this row's field.
                    currentHolder.editText.setTag(position);
                    currentHolder.editText.setText(currentField.getDescription());
                    currentHolder.editText.setEnabled(currentField.isEnabled());
                    currentHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // On focus this field becomes the current one, found through the
                            // position the view was last bound to.
                            currentField = fields.get((Integer) view.getTag());

                        }
                    });
                    // A new watcher is added on every bind and earlier ones are never removed, so
                    // a recycled EditText fires every watcher it has collected. The subtitle check
                    // limits the update to the tagged field when it is a text field.
                    currentHolder.editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Reads the tag when the event fires rather than using the captured
                            // position, so the update goes to the row's latest binding.
                            ProfileSummary editedField = fields.get((Integer) ((EditFieldViewHolder) holder).editText.getTag());
                            if (editedField.getSubtitle().equalsIgnoreCase("text")) {
                                editedField.setDescription(charSequence.toString());
                                listener.onFieldChanged(editedField);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    break;
                case 1:
                    currentHolder.numberEditText.setVisibility(View.VISIBLE);
                    currentHolder.editText.setVisibility(View.GONE);
                    currentHolder.dateTextView.setVisibility(View.GONE);
                    currentHolder.dropdownFrame.setVisibility(View.GONE);
                    currentHolder.numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    currentHolder.numberEditText.clearFocus();
                    currentHolder.numberEditText.setTag(position);
                    currentHolder.numberEditText.setText(currentField.getDescription());
                    currentHolder.numberEditText.setEnabled(currentField.isEnabled());
                    currentHolder.numberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            currentField = fields.get((Integer) view.getTag());

                        }
                    });
                    currentHolder.numberEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            ProfileSummary editedField = fields.get((Integer) ((EditFieldViewHolder) holder).numberEditText.getTag());
                            // The digits are stored as text; nothing here parses them as a number.
                            if (editedField.getSubtitle().equalsIgnoreCase("number")) {
                                editedField.setDescription(charSequence.toString());
                                listener.onFieldChanged(editedField);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    break;
                case 2:

                    currentHolder.dateTextView.setVisibility(View.VISIBLE);
                    currentHolder.numberEditText.setVisibility(View.GONE);
                    currentHolder.editText.setVisibility(View.GONE);
                    currentHolder.dropdownFrame.setVisibility(View.GONE);
                    // The stored description is shown unchanged; showDateTimePicker expects it in
                    // the form yyyy-MM-dd hh:mm aa.
                    currentHolder.dateTextView.setText(currentField.getDescription());
                    // A disabled view receives no clicks, so a disabled field never opens a
                    // picker.
                    currentHolder.dateTextView.setEnabled(currentField.isEnabled());
                    currentHolder.dateTextView.setTag(position);
                    currentHolder.dateTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            currentField = fields.get((Integer) view.getTag());
                            // Set again because binding other rows overwrites the shared holder,
                            // and applyDateValue writes the picked value into it.
                            currentHolder = (EditFieldViewHolder) holder;
                            showDateTimePicker(currentField.getDescription(), context);

                        }
                    });
                    break;
                case 3:
                    currentHolder.dateTextView.setVisibility(View.VISIBLE);
                    currentHolder.numberEditText.setVisibility(View.GONE);
                    currentHolder.editText.setVisibility(View.GONE);
                    currentHolder.dropdownFrame.setVisibility(View.GONE);
                    currentHolder.dateTextView.setText(currentField.getDescription());
                    currentHolder.dateTextView.setEnabled(currentField.isEnabled());
                    currentHolder.dateTextView.setTag(position);
                    currentHolder.dateTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            currentField = fields.get((Integer) view.getTag());
                            currentHolder = (EditFieldViewHolder) holder;
                            // Passing 1 selects the date-only format, both here and later in
                            // applyDateValue.
                            showDatePicker(currentField.getDescription(), 1);


                        }
                    });

                    break;
                case 4:
                    currentHolder.dropdownFrame.setVisibility(View.VISIBLE);
                    currentHolder.numberEditText.setVisibility(View.GONE);
                    currentHolder.dateTextView.setVisibility(View.GONE);
                    currentHolder.editText.setVisibility(View.GONE);
                    // A field with no sections gets an empty list, so the spinner has no options
                    // and findSelectedOptionIndex returns -1.
                    options = currentField.getSections()!= null ? currentField.getSections() : new ArrayList<CustomFieldValue>();
                    selectedValue = currentField.getDescription();
                    currentHolder.dropdownSpinner.setEnabled(currentField.isEnabled());
                    currentHolder.dropdownSpinner.setAdapter(new TextSpinnerAdapter(options, context));
                    currentHolder.dropdownSpinner.setSelection(findSelectedOptionIndex());
                    currentHolder.dropdownSpinner.setTag(position);
                    // A one-element array lets the anonymous listener change the flag; each bind
                    // gets a fresh flag.
                    final boolean[] skipInitialSelection = {true};
                    currentHolder.dropdownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if(!skipInitialSelection[0]) {
                                // Options are read from the tagged field, not from the shared
                                // options list, which may belong to another row by now.
                                List<CustomFieldValue> rowOptions = fields.get((Integer) adapterView.getTag()).getSections();
                                selectedValue = rowOptions.get(i).getValue();
                                fields.get((Integer) adapterView.getTag()).setDescription(rowOptions.get(i).getValue());
                                listener.onFieldChanged(fields.get((Integer) adapterView.getTag()));
                            }
                            // The flag is cleared after any callback, so only one event is
                            // skipped. That is the first one after this spinner was bound.
                            skipInitialSelection[0] = false;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    break;
            }
            // The title and overlay are set for every type; the overlay covers rows whose field is
            // disabled.
            currentHolder.titleView.setText(currentField.getTitle());

            currentHolder.disabledOverlay.setVisibility(currentField.isEnabled() ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_custom_fields_list_item, null);
        return new EditFieldViewHolder(view);
    }

    @Override
    public void onDateSelected(long selectedTimestamp, long field) {
        applyDateValue(selectedTimestamp * 1000, field);
    }

    /**
     * Parses the field's current value in the user's time zone to preset both dialogs. An empty
     * value leaves the current time, and a value that cannot be parsed is logged and also leaves
     * the current time.
     */
    public void showDateTimePicker(String targetDate, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
        sdf.setTimeZone(PelviriaUtils.getUserTimeZone());
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeZone(PelviriaUtils.getUserTimeZone());
        try {
            if (!TextUtils.isEmpty(targetDate)) {

                dateTime.setTimeInMillis(sdf.parse(targetDate).getTime());
            }
        } catch (ParseException e) {
            PelviriaUtils.logException(e);
        }


        // Now we display a date picker

        Calendar date = Calendar.getInstance();

        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        new DatePickerDialog(context, new DatePickerCallback(this, date, context, dateTime), dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();


    }


    /**
     * Opens DatePickerFragment preset to the current value in epoch seconds, or -1 when the value
     * is empty. A field of 1 parses a date only and any other value parses date and time. If the
     * value cannot be parsed, the exception is logged and no picker is shown.
     */
    private void showDatePicker(String currentDate, long field) {
        SimpleDateFormat sdf = null;
        if (field == 1) {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
        }

        try {
            sdf.setTimeZone(PelviriaUtils.getUserTimeZone());
            DatePickerFragment.newInstanceWithMin(this, TextUtils.isEmpty(currentDate) ? -1 : sdf.parse(currentDate).getTime() / 1000, 0, field).show(fragmentManager, "datePicker");
        } catch (ParseException pE) {
            PelviriaUtils.logException(pE);
        }
    }

    /**
     * Called after each new value has been written into the field object.
     */
    public interface OnFieldChangedListener {
        void onFieldChanged(ProfileSummary field);
    }



    /**
     * Formats a millisecond timestamp in the user's time zone: field 1 gives yyyy-MM-dd and any
     * other value gives yyyy-MM-dd hh:mm aa, a 12-hour clock with an AM/PM marker. The result is
     * shown in currentHolder. For date or dateTime fields it is also stored in currentField and
     * reported, and that row is rebound.
     */
    final void applyDateValue(long selectedTimestamp, long field) {
        SimpleDateFormat dateFormatter;
        if(field == 1) {
             dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
        else{
             dateFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
        }


        dateFormatter.setTimeZone(PelviriaUtils.getUserTimeZone());
        // The text changes even when the type check below fails and nothing is stored.
        currentHolder.dateTextView.setText(dateFormatter.format(selectedTimestamp));
        if (currentField.getSubtitle().equalsIgnoreCase("date") || currentField.getSubtitle().equalsIgnoreCase("dateTime")) {
            currentField.setDescription(dateFormatter.format(selectedTimestamp));
            listener.onFieldChanged(currentField);
            notifyItemChanged(indexOfField(currentField));

        }
    }



    /**
     * Holds a row's widgets, looked up once when the row is created and reused on each bind.
     */
    public class EditFieldViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private FrameLayout dropdownFrame;
        private AppCompatSpinner dropdownSpinner;
        private TextView dateTextView;
        private EditText editText;
        private EditText numberEditText;
        private RelativeLayout disabledOverlay;

        public EditFieldViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.title);
            dropdownFrame = (FrameLayout) itemView.findViewById(ViewIds.dropdown_frame);
            dropdownSpinner = (AppCompatSpinner) itemView.findViewById(ViewIds.dropdown);
            dateTextView = (TextView) itemView.findViewById(ViewIds.date_text);
            editText = (EditText) itemView.findViewById(ViewIds.edit_text);
            numberEditText = (EditText) itemView.findViewById(ViewIds.edit_text_number);
            disabledOverlay = (RelativeLayout) itemView.findViewById(ViewIds.disabled_overlay);
        }
    }
}
