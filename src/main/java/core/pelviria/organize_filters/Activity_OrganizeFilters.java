/*
 * Lets the user narrow a listing by type, above unit, unit and job, and returns the chosen ids as
 * the activity result. The starting ids come from the launch intent or from saved state. Each time
 * a selection changes, a DropdownsLoadTask posts all four current ids, and onDropdownsLoaded
 * rebuilds every section from the returned lists, matching the held selections against them. The
 * type is picked from a horizontal FilterTypeAdapter row. The other three open
 * Activity_OrganizeFiltersDropdown for a result and come back through onActivityResult. Each load
 * disables Apply until a response arrives.
 */
package core.pelviria.organize_filters;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Activity_OrganizeFilters extends PelviriaActivity implements DropdownsCallback, FilterTypeAdapter.OnItemSelectedListener {
    /**
     * Sent unchanged as the page parameter of every load and kept across recreation; nothing here
     * changes it.
     */
    private String pageType;
    /**
     * Starting ids, used only to build the initial selections below; later changes live in the
     * selected fields.
     */
    private String typeId;
    private String aboveUnitId;
    private String unitId;
    private String jobId;
    /**
     * Option lists from the latest response that had entries for each section; these are what the
     * dropdown screen is given to choose from.
     */
    private ArrayList<FilterOption> aboveUnitOptions;
    private ArrayList<FilterOption> unitOptions;
    private ArrayList<FilterOption> jobOptions;
    /**
     * Current choices. Until a response arrives each holds only an id with a null name;
     * findMatchingOption then swaps it for the list's own object, which carries the name.
     */
    private FilterOption selectedType;
    private FilterOption selectedAboveUnit;
    private FilterOption selectedUnit;
    private FilterOption selectedJob;

    private TextView chooseTypeTitle;
    private RecyclerView typeRecycler;
    private FilterTypeAdapter typeAdapter;

    private TextView aboveUnitTitle;
    private TextView changeAboveUnit;

    private TextView unitTitle;
    private TextView changeUnit;

    private TextView jobTitle;
    private TextView changeJob;

    private TextView resetButton;
    private Button applyButton;
    private RelativeLayout buttonContainer;
    /**
     * Key echoed back by the dropdown screen, naming which of the three selections its result
     * replaces.
     */
    private String selectedFilterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organize_filters);
        // A fresh launch reads the ids from the launch intent's extras, and a recreation reads
        // what onSaveInstanceState stored; missing keys become empty strings.
        if (savedInstanceState == null) {
            pageType = getIntent().getExtras().getString("page_type", "");
            typeId = getIntent().getExtras().getString("org_filter_type_id", "");
            aboveUnitId = getIntent().getExtras().getString("org_filter_above_unit_id", "");
            unitId = getIntent().getExtras().getString("org_filter_unit_id", "");
            jobId = getIntent().getExtras().getString("org_filter_job_id", "");
        } else {
            pageType = savedInstanceState.getString("page_type", "");
            typeId = savedInstanceState.getString("org_filter_type_id", "");
            aboveUnitId = savedInstanceState.getString("org_filter_above_unit_id", "");
            unitId = savedInstanceState.getString("org_filter_unit_id", "");
            jobId = savedInstanceState.getString("org_filter_job_id", "");
        }

        aboveUnitOptions = new ArrayList<>();
        unitOptions = new ArrayList<>();
        jobOptions = new ArrayList<>();

        // Wraps each id in a name-less FilterOption so later code treats every selection the same
        // way; names arrive with the first load.
        selectedType = new FilterOption(typeId);
        selectedAboveUnit = new FilterOption(aboveUnitId);
        selectedUnit = new FilterOption(unitId);
        selectedJob = new FilterOption(jobId);

        final ProgressBar loadingBar = findViewById(ViewIds.loading_bar);

        chooseTypeTitle = (TextView) findViewById(ViewIds.choose_type_title);
        chooseTypeTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        chooseTypeTitle.setText(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Choose Type"));

        typeRecycler = (RecyclerView) findViewById(ViewIds.type_recycler);

        aboveUnitTitle = (TextView) findViewById(ViewIds.choose_above_unit_title);
        aboveUnitTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        aboveUnitTitle.setText(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Choose Above Unit"));

        changeAboveUnit = (TextView) findViewById(ViewIds.change_above_unit);
        changeAboveUnit.setTypeface(PelviriaUtils.typeface);
        // Each change link opens the dropdown screen with that section's key, its current option
        // list and its current selection.
        changeAboveUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilterDropdown("above_unit", aboveUnitOptions, selectedAboveUnit);
            }
        });

        unitTitle = (TextView) findViewById(ViewIds.choose_unit_title);
        unitTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        unitTitle.setText(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Choose Unit"));

        changeUnit = (TextView) findViewById(ViewIds.change_unit);
        changeUnit.setTypeface(PelviriaUtils.typeface);
        changeUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilterDropdown("unit", unitOptions, selectedUnit);
            }
        });

        jobTitle = (TextView) findViewById(ViewIds.choose_job_title);
        jobTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        jobTitle.setText(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Choose Job"));

        changeJob = (TextView) findViewById(ViewIds.change_job);
        changeJob.setTypeface(PelviriaUtils.typeface);
        changeJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilterDropdown("job", jobOptions, selectedJob);
            }
        });

        applyButton = (Button) findViewById(ViewIds.apply_button);
        applyButton.setText(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Apply"));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the four current ids under the same keys onCreate reads from the launch
                // intent.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("org_filter_type_id", selectedType.getId());
                bundle.putString("org_filter_above_unit_id", selectedAboveUnit.getId());
                bundle.putString("org_filter_unit_id", selectedUnit.getId());
                bundle.putString("org_filter_job_id", selectedJob.getId());

                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                returnSelection();
                finish();
            }
        });

        setToolbarTitle(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Filters"));
        setupActionBar();

        // The adapter reports chip taps back to onItemSelected; it starts empty and is filled by
        // onDropdownsLoaded.
        typeAdapter = new FilterTypeAdapter();
        typeAdapter.setListener(this);
        typeRecycler.setAdapter(typeAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeRecycler.setLayoutManager(linearLayoutManager);

        resetButton = (TextView) findViewById(ViewIds.reset_to_default);
        resetButton.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        resetButton.setText(PelviriaUtils.translateText(Activity_OrganizeFilters.this, "Reset to Defaults"));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToDefaults();
            }
        });

        buttonContainer = (RelativeLayout) findViewById(ViewIds.button_container);
        ViewCompat.setElevation(buttonContainer, getResources().getDimension(R.dimen.fab_margin));

        // The first load uses the ids from the intent or saved state; Apply is enabled again in
        // onDropdownsLoaded.
        setApplyEnabled(true);
        new DropdownsLoadTask(this, selectedType.getId(), selectedAboveUnit.getId(), selectedUnit.getId(), selectedJob.getId(), pageType).execute("");
    }

    /**
     * Sets every selection to id "0" and reloads. When the response arrives, findMatchingOption
     * picks the option with id "0" in each list, or the first option if none has it. Example:
     * units [("4","A"),("9","B")] with no "0" yields unit "A".
     */
    private void resetToDefaults() {
        selectedType = new FilterOption("0");
        selectedAboveUnit = new FilterOption("0");
        selectedUnit = new FilterOption("0");
        selectedJob = new FilterOption("0");
        setApplyEnabled(true);
        new DropdownsLoadTask(this, selectedType.getId(), selectedAboveUnit.getId(), selectedUnit.getId(), selectedJob.getId(), pageType).execute("");
    }

    /**
     * Saves the user's current choices, so a recreation before Apply keeps them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("page_type", pageType);
        outState.putString("org_filter_type_id", selectedType.getId());
        outState.putString("org_filter_above_unit_id", selectedAboveUnit.getId());
        outState.putString("org_filter_unit_id", selectedUnit.getId());
        outState.putString("org_filter_job_id", selectedJob.getId());
    }

    /**
     * All three dropdowns share request code 4526. The key sent as org_filter_type comes back in
     * the result, and onActivityResult uses it to tell them apart. The list and the selection
     * travel as Serializable extras, so FilterOption has to stay Serializable.
     */
    private void openFilterDropdown(String key, ArrayList<FilterOption> options, FilterOption selected) {
        final Intent intent = new Intent(Activity_OrganizeFilters.this, Activity_OrganizeFiltersDropdown.class);
        Bundle bundle = new Bundle();
        bundle.putString("org_filter_type", key);
        bundle.putSerializable("selected_filter", selected);
        bundle.putSerializable("filters_list", options);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4526);
    }

    /**
     * Returns the list entry whose id equals the selection's id, ignoring case, or the first entry
     * when none matches. Callers must therefore pass a non-empty list, and each caller checks
     * isEmpty first. Returning the list's own object is what fills in the name. Example: selection
     * "7" against [("3","X"),("7","Y")] gives ("7","Y"), while selection "2" gives ("3","X").
     */
    private FilterOption findMatchingOption(ArrayList<FilterOption> options, FilterOption selectedOption) {
        for (FilterOption option : options) {
            if (selectedOption.getId().equalsIgnoreCase(option.getId())) {
                return option;
            }
        }
        return options.get(0);
    }

    // Passing true disables the apply button while the dropdowns are loading
    private void setApplyEnabled(boolean enabled) {
        applyButton.setEnabled(!enabled);
    }

    @Override
    public void onDropdownsLoaded(String response) {
        // Re-enables Apply as soon as any response arrives; the parse failure branch below
        // disables it again.
        setApplyEnabled(false);
        // A null or empty response skips parsing and only shows the network error; the sections
        // keep whatever the previous load showed.
        if (response != null && !"".equalsIgnoreCase(response)) {
            FilterResponse filterResponse = FilterResponse.parse(response);
            // FilterResponse.parse returns null when the JSON lacks the dropdowns object or any of
            // its four arrays.
            if (filterResponse != null) {
                applyButton.setEnabled(true);
                // Each section is shown only when its list has entries. Otherwise it is hidden,
                // its previous option list and selection are kept, and that id is still sent in
                // later loads and in the result.
                if (filterResponse.getTypes() != null && !filterResponse.getTypes().isEmpty()) {
                    chooseTypeTitle.setVisibility(View.VISIBLE);
                    typeRecycler.setVisibility(View.VISIBLE);
                    selectedType = findMatchingOption(filterResponse.getTypes(), selectedType);
                    // The selection is set before setItems because setItems redraws the row at
                    // once, and each bind compares ids against the selection.
                    typeAdapter.setSelected(selectedType);
                    typeAdapter.setItems(filterResponse.getTypes());
                } else {
                    chooseTypeTitle.setVisibility(View.GONE);
                    typeRecycler.setVisibility(View.GONE);
                }
                if (filterResponse.getAboveUnits() != null && !filterResponse.getAboveUnits().isEmpty()) {
                    aboveUnitTitle.setVisibility(View.VISIBLE);
                    changeAboveUnit.setVisibility(View.VISIBLE);
                    aboveUnitOptions = filterResponse.getAboveUnits();
                    selectedAboveUnit = findMatchingOption(aboveUnitOptions, selectedAboveUnit);
                    // The above unit name goes through PelviriaUtils.setLinkedHtml, and the unit
                    // and job names go through plain setText; onActivityResult keeps the same
                    // split.
                    PelviriaUtils.setLinkedHtml(changeAboveUnit, selectedAboveUnit.getName());
                } else {
                    aboveUnitTitle.setVisibility(View.GONE);
                    changeAboveUnit.setVisibility(View.GONE);
                }
                if (filterResponse.getUnits() != null && !filterResponse.getUnits().isEmpty()) {
                    unitTitle.setVisibility(View.VISIBLE);
                    changeUnit.setVisibility(View.VISIBLE);
                    unitOptions = filterResponse.getUnits();
                    selectedUnit = findMatchingOption(unitOptions, selectedUnit);
                    changeUnit.setText(selectedUnit.getName());
                } else {
                    unitTitle.setVisibility(View.GONE);
                    changeUnit.setVisibility(View.GONE);
                }
                if (filterResponse.getJobs() != null && !filterResponse.getJobs().isEmpty()) {
                    jobTitle.setVisibility(View.VISIBLE);
                    changeJob.setVisibility(View.VISIBLE);
                    jobOptions = filterResponse.getJobs();
                    selectedJob = findMatchingOption(jobOptions, selectedJob);
                    changeJob.setText(selectedJob.getName());
                } else {
                    jobTitle.setVisibility(View.GONE);
                    changeJob.setVisibility(View.GONE);
                }
            } else {
                // On a parse failure, shows the error, hides every section and keeps Apply
                // disabled until a later load succeeds.
                PelviriaUtils.showNetworkError(Activity_OrganizeFilters.this);
                chooseTypeTitle.setVisibility(View.GONE);
                typeRecycler.setVisibility(View.GONE);
                aboveUnitTitle.setVisibility(View.GONE);
                changeAboveUnit.setVisibility(View.GONE);
                unitTitle.setVisibility(View.GONE);
                changeUnit.setVisibility(View.GONE);
                jobTitle.setVisibility(View.GONE);
                changeJob.setVisibility(View.GONE);
                applyButton.setEnabled(false);
            }
        } else {
            PelviriaUtils.showNetworkError(Activity_OrganizeFilters.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results from the dropdown screen that carry a chosen option are handled; a
            // cancelled dropdown or one returning no option changes nothing.
            if (requestCode == 4526 && data != null && data.getExtras() != null) {
                selectedFilterType = data.getExtras().getString("org_filter_type", "");
                FilterOption filter = (FilterOption) data.getExtras().getSerializable("selected_filter");
                if (filter != null) {
                    // The echoed key picks which selection to replace; an unknown key leaves all
                    // three as they were, but the reload below still runs.
                    switch (selectedFilterType) {
                        case "above_unit":
                            selectedAboveUnit = filter;
                            PelviriaUtils.setLinkedHtml(changeAboveUnit, selectedAboveUnit.getName());
                            break;
                        case "unit":
                            selectedUnit = filter;
                            changeUnit.setText(selectedUnit.getName());
                            break;
                        case "job":
                            selectedJob = filter;
                            changeJob.setText(selectedJob.getName());
                            break;
                    }
                    // Reloads with the new combination of ids, so every section's list and
                    // selection are rebuilt from the response.
                    setApplyEnabled(true);
                    new DropdownsLoadTask(this, selectedType.getId(), selectedAboveUnit.getId(), selectedUnit.getId(), selectedJob.getId(), pageType).execute("");
                }
            }
        }
    }

    @Override
    public void onItemSelected(FilterOption selected) {
        selectedType = selected;
        setApplyEnabled(true);
        new DropdownsLoadTask(this, selectedType.getId(), selectedAboveUnit.getId(), selectedUnit.getId(), selectedJob.getId(), pageType).execute("");
    }

    /**
     * Sets the activity result to the four current ids and finishes.
     */
    private void returnSelection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("org_filter_type_id", selectedType.getId());
        bundle.putString("org_filter_above_unit_id", selectedAboveUnit.getId());
        bundle.putString("org_filter_unit_id", selectedUnit.getId());
        bundle.putString("org_filter_job_id", selectedJob.getId());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
