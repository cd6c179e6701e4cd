/*
 * Shows one section's options, passed in by Activity_OrganizeFilters, as a searchable radio list
 * and returns the tapped option. The section key, the current selection and the full list come
 * from the launch extras or, after recreation, from saved state. OrganizeFilterAdapter draws them
 * and calls back onOptionSelected when a row is tapped. Each keystroke in the search field
 * re-filters the adapter by name. Picking an option other than the current one sends it back with
 * the same key and closes the screen.
 */
package core.pelviria.organize_filters;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Activity_OrganizeFiltersDropdown extends PelviriaActivity implements OrganizeFilterAdapter.OnOptionSelectedListener {

    private TextView titleView;
    private RecyclerView optionList;
    private OrganizeFilterAdapter optionAdapter;

    private static String stateTag = "closed";
    private EditText searchField;

    private ArrayList<FilterOption> options;
    private String filterType;
    private FilterOption selectedOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organize_filters_dropdown);
        if (savedInstanceState == null) {
            // Without a key, the default matches none of the title cases below, so the title keeps
            // the layout's text.
            filterType = getIntent().getExtras().getString("org_filter_type", "goals_listing");
            selectedOption = (FilterOption) getIntent().getExtras().getSerializable("selected_filter");
            options = (ArrayList) getIntent().getExtras().getSerializable("filters_list");
        } else {
            filterType = savedInstanceState.getString("org_filter_type", "goals_listing");
            selectedOption = (FilterOption) savedInstanceState.getSerializable("selected_filter");
            options = (ArrayList) savedInstanceState.getSerializable("filters_list");
        }

        final Handler handler = new Handler();

        setToolbarTitle(PelviriaUtils.translateText(Activity_OrganizeFiltersDropdown.this, "Filters"));
        setupActionBar();

        titleView = (TextView) findViewById(ViewIds.tx_title);
        titleView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        switch (filterType) {
            case "above_unit":
                titleView.setText(PelviriaUtils.translateText(Activity_OrganizeFiltersDropdown.this, "Choose Above Unit"));
                break;
            case "unit":
                titleView.setText(PelviriaUtils.translateText(Activity_OrganizeFiltersDropdown.this, "Choose Unit"));
                break;
            case "job":
                titleView.setText(PelviriaUtils.translateText(Activity_OrganizeFiltersDropdown.this, "Choose Job"));
                break;
        }

        optionList = (RecyclerView) findViewById(ViewIds.recycler);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        optionList.setLayoutManager(linearLayout);
        optionAdapter = new OrganizeFilterAdapter(Activity_OrganizeFiltersDropdown.this);
        // The selection has to be set before binding starts, since each bind reads its id.
        optionAdapter.setSelected(selectedOption);
        optionAdapter.setItems(options);
        optionList.setAdapter(optionAdapter);

        searchField = (EditText) findViewById(ViewIds.search);
        searchField.setHint(PelviriaUtils.translateText(Activity_OrganizeFiltersDropdown.this, "Search"));
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setTag(stateTag);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters with the whole current text on every change, not just the newly typed
                // characters.
                optionAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("org_filter_type", filterType);
        outState.putSerializable("selected_filter", selectedOption);
        outState.putSerializable("filters_list", options);
    }


    @Override
    public void onOptionSelected(FilterOption selected) {
        // Tapping the option that is already selected (ids compared ignoring case) leaves the
        // screen open with no result; only a different option is returned. The key is echoed so
        // the filter screen knows which selection to replace.
        if (!selectedOption.getId().equalsIgnoreCase(selected.getId())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            bundle.putString("org_filter_type", filterType);
            bundle.putSerializable("selected_filter", selected);

            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

    }


}
