/*
 * Lets the user pick a new birthdate for one settings sub block and submit it through
 * MySettingsViewModel. onCreate takes the SettingsGroup from the launching intent or the saved
 * bundle, then setupViews fills the labels, shows any stored birthdate and wires the listeners and
 * the reply observer. Tapping the date opens DatePickerFragment. Its onDateSelected callback
 * writes the UTC date into the text view and the birthdateSeconds field, then enables Save. Save
 * sends birthdateSeconds to the view model, and the JSON reply seen on getMessage leads to a
 * success dialog with a local "updateBirthdate" broadcast, an error dialog, or a network error.
 */
package core.pelviria.settings.my_settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChangeBirthdate extends PelviriaActivity implements DatePickerFragment.DateSelectedListener {
    private MySettingsViewModel viewModel;
    private SettingsGroup subBlock;
    private TextView subtitleView, dateLabelView, dateView, saveLabelView;
    private LinearLayout saveButton;
    /**
     * Chosen birthdate in Unix seconds; only showDate writes it, and the save click and
     * broadcastBirthdateUpdate read it.
     */
    private long birthdateSeconds;

    /**
     * Formats the instant as a UTC yyyy-MM-dd string, so a given millis value always shows the
     * same calendar day whatever the device zone, and keeps the value in whole seconds. For
     * example 86400000 shows as 1970-01-02 and stores 86400.
     */
    private void showDate(long millis) {
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateView.setText(dateSdf.format(millis));
        birthdateSeconds = millis / 1000;
    }

    /**
     * Gives the current instant moved back one calendar day in the user's time zone;
     * showDatePicker uses it as the latest date the picker offers.
     */
    private long getYesterdayMillis() {
        Calendar today = Calendar.getInstance(PelviriaUtils.getUserTimeZone());
        today.setTime(new Date(System.currentTimeMillis()));
        today.add(Calendar.DAY_OF_MONTH, -1);
        return today.getTime().getTime();
    }

    private void setupViews() {
        subtitleView = findViewById(ViewIds.tv_subtitle);
        subtitleView.setText(PelviriaUtils.translateSafe("My Account"));

        dateLabelView = findViewById(ViewIds.tv_date_label);
        dateLabelView.setText(PelviriaUtils.translateSafe("Change Birthdate"));

        dateView = findViewById(ViewIds.tv_date);
        dateView.setHint(PelviriaUtils.translateSafe("2020-07-06"));

        saveLabelView = findViewById(ViewIds.tv_save_button);
        saveLabelView.setText(PelviriaUtils.translateSafe("Save"));

        saveButton = findViewById(ViewIds.save_button);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(dateView.getText().toString());
            }
        });

        // Save stays off until a date is picked in onDateSelected, so an untouched screen cannot
        // resend the stored value.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turned off while the request runs to block duplicate submissions; the getMessage
                // observer turns it back on for every reply, success or not.
                saveButton.setEnabled(false);
                viewModel.fetchMessage(birthdateSeconds);
            }
        });

        // A stored birthdate of 0 counts as unset, so the text stays empty and the hint shows.
        if (subBlock.getBirthdate() != 0) {
            showDate(subBlock.getBirthdate() * 1000);
        }

        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                saveButton.setEnabled(true);

                // A null or empty reply counts as a network failure. A result of "success" in any
                // letter case takes precedence over an error key, and JSON with neither key also
                // counts as a network failure.
                if (response != null && !"".equalsIgnoreCase(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("result") && "success".equalsIgnoreCase(json.optString("result", ""))) {
                            showMessage(PelviriaUtils.translateSafe("You have successfully changed your Birthdate."));
                            broadcastBirthdateUpdate();
                        } else if (json.has("error")) {
                            showMessage(PelviriaUtils.translateSafe("Unable to change Birthdate."));
                        } else {
                            PelviriaUtils.showNetworkError(Activity_ChangeBirthdate.this);
                        }

                    } catch (JSONException ex) {
                        PelviriaUtils.logException(ex);
                        PelviriaUtils.showNetworkError(Activity_ChangeBirthdate.this);
                    }

                } else {
                    PelviriaUtils.showNetworkError(Activity_ChangeBirthdate.this);
                }
            }
        });
    }

    /**
     * Parses the shown text back as a UTC day so the picker preselects it in seconds, or passes -1
     * when the text is empty so the picker falls back to the current date. The lower bound is -1,
     * meaning none. The upper bound is yesterday in milliseconds, which the fragment hands
     * straight to setMaxDate. The callbackArg 1 is ignored by onDateSelected. Text that fails to
     * parse means no picker is shown.
     */
    private void showDatePicker(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            DatePickerFragment.newInstance(this, TextUtils.isEmpty(date) ? -1 : sdf.parse(date).getTime() / 1000, -1, getYesterdayMillis(), 1).show(getSupportFragmentManager(), "datePicker");

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showMessage(String message) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessage(message);
        builder.setOkText(PelviriaUtils.translateSafe("OK"));

        showDialogFragment(builder.build());
    }

    /**
     * Updates the local sub block first so onSaveInstanceState keeps the new value. It then
     * notifies Activity_MySettings, whose receiver looks the sub block up by this id and stores
     * the value.
     */
    private void broadcastBirthdateUpdate() {
        subBlock.setBirthdate(birthdateSeconds);

        Intent i = new Intent("updateBirthdate");
        i.putExtra("subBlockId", subBlock.getId());
        i.putExtra("value", birthdateSeconds);

        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).sendBroadcast(i);
    }

    /**
     * Receives whole Unix seconds from DatePickerFragment and converts them back to millis for
     * display.
     */
    @Override
    public void onDateSelected(long seconds, long callbackArg) {
        showDate(seconds * 1000);
        saveButton.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_birthdate);

        viewModel = ViewModelProviders.of(this).get(MySettingsViewModel.class);

        // A fresh launch needs the "subBlock" extra; after recreation the value written by
        // onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            subBlock = (SettingsGroup) getIntent().getExtras().getSerializable("subBlock");
        } else {
            subBlock = (SettingsGroup) savedInstanceState.getSerializable("subBlock");
        }

        setToolbarTitle(PelviriaUtils.translateSafe("My Account"));
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("subBlock", subBlock);
        super.onSaveInstanceState(outState);
    }

}
