/*
 * Full-screen dialog where the user picks sort and filter options; the chosen values live in a
 * GoalFilterParams map that is handed to the host on submit. FilterGroupAdapter renders the groups
 * and sends each choice to onSortChanged or onOptionSelected, which write it into the map. If the
 * changed group reloads on change, they also start an EventsLoadTask with the map and disable
 * submit. The task reports through onFiltersLoaded, which parses new groups, rebuilds the map
 * against them, reorders them and refreshes the adapter. State, groups and strings come from
 * newInstance arguments or, after recreation, from the saved state.
 */
package core.pelviria.filtering;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SortingFilteringDialog extends AppCompatDialogFragment implements FilterGroupAdapter.GroupListener, FilterCallback {

    private String                            categoryId = "";
    private LinearLayout                      rootLayout;
    private RecyclerView                      recyclerView;
    private Button                            submitButton;
    private ArrayList<FilterGroup>            filters    = new ArrayList<>();
    private FilterGroupAdapter                adapter;
    private GoalFilterParams                  state      = new GoalFilterParams();
    private String                            type;
    private String                            mine;
    private DialogListener                    listener;

    /**
     * Swaps, rather than moves, the city group with the last group: [city, a, b] becomes [b, a,
     * city].
     */
    private void moveCityToEnd() {
        for (FilterGroup group : filters) {
            if ("city".equalsIgnoreCase(group.getKey())) {
                Collections.swap(filters, filters.indexOf(group), filters.size() - 1);
                break;
            }
        }
    }

    /**
     * Swaps the type_id group into slot 1 when a sorting group holds slot 0, and into slot 0
     * otherwise. City is moved last afterwards, so it ends at the end even if the type swap
     * displaced it.
     */
    private void placeTypeFilter(boolean isHasSorting) {
        for (FilterGroup group : filters) {
            if ("type_id".equalsIgnoreCase(group.getKey())) {
                Collections.swap(filters, filters.indexOf(group), isHasSorting ? 1 : 0);
                moveCityToEnd();
                return;
            }
        }
        moveCityToEnd();
    }

    /**
     * Entry point of the ordering. Example: [type_id, city, sorting] becomes [sorting, city,
     * type_id] after the first swap, then [sorting, type_id, city] after the type swap, and city
     * is already last.
     */
    private void placeSortingFirst() {
        for (FilterGroup group : filters) {
            if ("sorting".equalsIgnoreCase(group.getType())) {
                Collections.swap(filters, filters.indexOf(group), 0);
                placeTypeFilter(true);
                return;
            }
        }
        placeTypeFilter(false);
    }

    /**
     * Rebuilds the params map against freshly loaded groups. For each group other than sort, a
     * saved value that one of its options still has is kept; otherwise the first option's value is
     * used. sub_type_id is carried over only when it equals the sub-type id of a chosen option.
     * The map must be non-null, and each such group needs at least one option.
     */
    private void buildRequestParams(ArrayList<FilterGroup> filters_) {
        HashMap<String, String> nParams = new HashMap<>();
        for (FilterGroup group : filters_) {
            if (!"sort".equalsIgnoreCase(group.getKey())) {

                if (state.getParams().containsKey(group.getKey())) {
                    boolean pickedCorrect = false;
                    for (FilterOption option : group.getOptions()) {
                        if (option.getValue().equalsIgnoreCase(state.getParams().get(group.getKey()))) {
                            pickedCorrect = true;
                            nParams.put(group.getKey(), state.getParams().get(group.getKey()));
                            if (!StringUtils.isEmpty(option.getSubTypeId()) && option.getSubTypeId().equalsIgnoreCase(state.getParams().get("sub_type_id")))
                                nParams.put("sub_type_id", state.getParams().get("sub_type_id"));

                        }
                    }
                    if (!pickedCorrect) {
                        // saved wrong option, now initialize:
                        nParams.put(group.getKey(), group.getOptions().get(0).getValue());
                        if (!StringUtils.isEmpty((group.getOptions().get(0).getSubTypeId()))
                                && group.getOptions().get(0).getSubTypeId().equalsIgnoreCase(state.getParams().get("sub_type_id")))
                            nParams.put("sub_type_id", group.getOptions().get(0).getSubTypeId());
                    }
                }

                else {
                    nParams.put(group.getKey(), group.getOptions().get(0).getValue());
                    if (!StringUtils.isEmpty((group.getOptions().get(0).getSubTypeId()))
                            && group.getOptions().get(0).getSubTypeId().equalsIgnoreCase(state.getParams().get("sub_type_id")))
                        nParams.put("sub_type_id", group.getOptions().get(0).getSubTypeId());
                }
            }
        }

        // Sort keys are copied as they are; when absent they are put with null values.
        nParams.put("sortBy", state.getParams().get("sortBy"));
        nParams.put("sort", state.getParams().get("sort"));

        // Replaces the whole map, so keys of groups no longer loaded are dropped.
        this.state.setParams(nParams);
    }

    /**
     * Everything goes through the arguments bundle, so the framework can recreate the dialog with
     * the same inputs.
     */
    public static SortingFilteringDialog newInstance(GoalFilterParams state, ArrayList<FilterGroup> filters, String type,
            String categoryId, String mine) {
        SortingFilteringDialog dialog = new SortingFilteringDialog();

        Bundle args = new Bundle();
        args.putSerializable("state", state);
        args.putSerializable("filters", filters);
        args.putString("type", type);
        args.putString("category_id", categoryId);
        args.putString("mine", mine);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Starts one EventsLoadTask for each group with this key that reloads on change, and disables
     * submit until onFiltersLoaded re-enables it. A change to a group that does not reload only
     * updates the map.
     */
    private void reloadResults(String sortOrFilterId) {

        for (FilterGroup filter : filters) {
            if (sortOrFilterId.equalsIgnoreCase(filter.getKey()) && filter.reloadsOnChange()) {
                submitButton.setEnabled(false);
                new EventsLoadTask(type, this, mine, "", state != null ? state.getParams() : null).execute();
            }
        }
    }

    @Override
    public void onSortChanged(FilterOption filterItem) {
        String sortBy = filterItem.getValue();
        // Any order other than 1, including -1, is sent as DESC.
        String sort = filterItem.getSortOrder() == 1 ? "ASC" : "DESC";

        // A null or empty map is replaced by a new one holding just the two sort keys.
        if (state.getParams() != null && !state.getParams().isEmpty()) {
            if (state.getParams().containsKey("sortBy"))
                state.getParams().remove("sortBy");

            state.getParams().put("sortBy", sortBy);

            if (state.getParams().containsKey("sort"))
                state.getParams().remove("sort");

            state.getParams().put("sort", sort);
        }

        else {
            HashMap<String, String> pair = new HashMap<>();
            pair.put("sortBy", sortBy);
            pair.put("sort", sort);
            this.state.setParams(pair);
        }

        reloadResults("sort");
    }

    @Override
    public void onOptionSelected(FilterOption option, String filterKey) {
        // An option with a sub-type id also sets sub_type_id, and one without removes any earlier
        // sub_type_id, so an old sub-type never stays paired with a new value.
        if (state.getParams() != null && !state.getParams().isEmpty()) {
            if (state.getParams().containsKey(filterKey))
                state.getParams().remove(filterKey);

            state.getParams().put(filterKey, option.getValue());

            if (!StringUtils.isEmpty(option.getSubTypeId())) {

                if (state.getParams().containsKey("sub_type_id"))
                    state.getParams().remove("sub_type_id");

                state.getParams().put("sub_type_id", option.getSubTypeId());
            }

            else if (state.getParams().containsKey("sub_type_id"))
                state.getParams().remove("sub_type_id");
        }

        else {
            // A null or empty map is replaced by one holding only this choice.
            HashMap<String, String> pair = new HashMap<>();
            pair.put(filterKey, option.getValue());
            this.state.setParams(pair);
            if (!StringUtils.isEmpty(option.getSubTypeId())) {
                state.getParams().put("sub_type_id", option.getSubTypeId());
            }
        }

        reloadResults(filterKey);
    }

    @Override
    public void onFiltersLoaded(String response) {
        submitButton.setEnabled(true);
        // A null or empty response leaves the groups and map unchanged, though submit is still
        // re-enabled.
        if (response != null && !"".equalsIgnoreCase(response)) {
            FilterParser parser = FilterParser.parse(response);
            this.filters = parser.getFilterGroups();
            // The map is rebuilt against the new groups before they reach the adapter, so rows
            // show choices that exist in them.
            buildRequestParams(filters);
            placeSortingFirst();
            // The adapter exists only once onCreateDialog has run.
            if (adapter != null) {
                adapter.setState(this.state);
                adapter.setGroups(this.filters);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener already set is kept, so a repeated attach does not look it up again.
        if (this.listener != null)
            return;

        // A parent fragment, when present, takes priority over the host activity. Whichever is
        // used must implement DialogListener, or a ClassCastException naming it is thrown.
        Fragment targetFragment = getParentFragment();
        if (targetFragment != null) {
            try {
                this.listener = (DialogListener) targetFragment;
            }

            catch (ClassCastException e) {
                throw new ClassCastException(
                        targetFragment.toString() + " must implement Dialog_SortingFiltering.ActionListener");
            }

        }

        else {
            FragmentActivity hostActivity = getActivity();
            try {
                this.listener = (DialogListener) hostActivity;
            }

            catch (ClassCastException e) {
                throw new ClassCastException(
                        hostActivity.toString() + " must implement Dialog_SortingFiltering.ActionListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View v = LayoutInflater.from(context)
                .inflate(R.layout.dialog_sorting_filtering_global, null);

        // With no saved state, values come from newInstance's arguments; after recreation, they
        // come from onSaveInstanceState.
        this.state = savedInstanceState == null ? (GoalFilterParams) getArguments().getSerializable("state")
                : (GoalFilterParams) savedInstanceState.getSerializable("state");
        this.filters = savedInstanceState == null ? (ArrayList<FilterGroup>) getArguments().getSerializable("filters")
                : (ArrayList<FilterGroup>) savedInstanceState.getSerializable("filters");
        this.type = savedInstanceState == null ? getArguments().getString("type", "")
                : savedInstanceState.getString("type", "");
        this.categoryId = savedInstanceState == null ? getArguments().getString("category_id", "")
                : savedInstanceState.getString("category_id", "");
        this.mine = savedInstanceState == null ? getArguments().getString("mine", "")
                : savedInstanceState.getString("mine", "");

        submitButton = v.findViewById(ViewIds.submit_button);
        submitButton.setText(PelviriaUtils.translateSafe("Submit"));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing reaches the host until submit, which hands over the current map and
                // groups.
                listener.onFilteringApplied(state, filters);
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootLayout = v.findViewById(ViewIds.root);

        // Any touch reaching the root layout dismisses the dialog; returning false leaves the
        // touch unconsumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        Dialog dialog = builder.create();
        // No title and a transparent window background, so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView = v.findViewById(ViewIds.recycler_view);
        adapter = new FilterGroupAdapter(this, state);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Ordering is applied before the groups reach the adapter, so the first bind already shows
        // sorting first.
        placeSortingFirst();
        adapter.setGroups(filters);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on resume so the rows match the current map.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
        outState.putSerializable("filters", filters);
        // Strings are Serializable, so the getString calls in onCreateDialog read these values
        // back.
        outState.putSerializable("type", type);
        outState.putSerializable("category_id", categoryId);
        outState.putSerializable("mine", mine);
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            // Makes the window fill the screen in both directions. This is done in onStart, once
            // the dialog exists.
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Implemented by the parent fragment or the host activity; receives the final map and groups
     * on submit.
     */
    public interface DialogListener {
        public void onFilteringApplied(GoalFilterParams params, ArrayList<FilterGroup> filters);
    }

}
