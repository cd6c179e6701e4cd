/*
 * Collects a credits entry in a form bound to CreditsViewModel, checks that title, type and
 * credits are filled, and passes them to submit with the academy and user from the FormState
 * extra. The chosen type's id lives in the activity and survives recreation through the saved
 * state, while its name goes into the view model for display. When the result LiveData fires, a
 * negative count shows a network error. Any other count goes back to the caller as requestCount
 * before the screen closes.
 */
package core.pelviria.credits.add;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import core.pelviria.R;
import core.pelviria.binding.CreditsAddBinding;
import core.pelviria.profile.ProfileReport;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Form to add external credits or a certificate: title, type, date earned and credits; the result
 * carries the new pending requests count.
 */
public class Activity_AddExternalCreditsCertificates extends PelviriaActivity {

    /**
     * Who the credits are for and the types offered.
     */
    public static class FormState implements Serializable {
        private long academyId;
        private long userId;
        /**
         * May be null or empty; chooseType then opens no dialog, so no type can be chosen and the
         * save check keeps failing.
         */
        private List<ProfileReport.ProfileType> typeOptions;

        public void setAcademyId(long academyId) { this.academyId = academyId; }
        public void setUserId(long userId) { this.userId = userId; }
        public void setTypeOptions(List<ProfileReport.ProfileType> typeOptions) { this.typeOptions = typeOptions; }
    }

    private FormState state;
    private CreditsViewModel viewModel;
    /**
     * Starts empty, which the save check treats as no type chosen.
     */
    private String typeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditsAddBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_add_external_credits_certificates);
        binding.setLifecycleOwner(this);
        setupActionBar(PelviriaUtils.translateSafe("Add Credits"));
        // The caller must put a FormState under "state"; the save button and the type chooser read
        // academyId, userId and typeOptions from it directly.
        state = (FormState) getIntent().getSerializableExtra("state");
        // Restores the type chosen before recreation, because typeId is an activity field and does
        // not live in the view model like the texts.
        if (savedInstanceState != null) typeId = savedInstanceState.getString("typeId", "");
        viewModel = new ViewModelProvider(this).get(CreditsViewModel.class);
        binding.setAddCredits(viewModel);
        binding.typeChooserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });
        binding.dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today each time, not on a date chosen earlier.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(Activity_AddExternalCreditsCertificates.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months count from 0, so month + 1 is the calendar month, and
                        // %02d pads both parts: month 2 with day 5 ends the text in "-03-05".
                        viewModel.getDate().setValue(String.format("%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is not required; submit sends it as an empty string when none was
                // picked.
                if (StringUtils.isEmpty(viewModel.getTitle().getValue()) || StringUtils.isEmpty(typeId)
                        || StringUtils.isEmpty(viewModel.getCredits().getValue())) {
                    PelviriaUtils.showMessage(Activity_AddExternalCreditsCertificates.this, PelviriaUtils.translateSafe("Please fill in all fields"));
                    return;
                }
                viewModel.submit(state.academyId, state.userId, typeId);
            }
        });
        viewModel.getResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // -1 is the view model's failure marker; the form stays open with its values so
                // the user can try again.
                if (count < 0) {
                    PelviriaUtils.showNetworkError(Activity_AddExternalCreditsCertificates.this);
                    return;
                }
                // A count of zero or more ends the form and goes back to the opener under
                // "requestCount".
                setResult(RESULT_OK, new Intent().putExtra("requestCount", count));
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("typeId", typeId);
    }

    private void chooseType() {
        // Names and ids are matched by position: the dialog index which picks the same element of
        // types for both.
        final List<ProfileReport.ProfileType> types = state.typeOptions;
        if (types == null || types.isEmpty()) return;
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) names[i] = types.get(i).getName();
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id goes into typeId for the request, and the name goes into the view model's
                // type text for display.
                typeId = types.get(which).getId();
                viewModel.getType().setValue(types.get(which).getName());
            }
        }).show();
    }
}
