/*
 * Renders each filter group as a row holding its own nested vertical list: a group whose type is
 * "sorting" gets a SortingAdapter, and any other group gets a FilterOptionAdapter keyed by the
 * group's key. Both child adapters report back through this adapter, which forwards sort changes
 * and option picks unchanged to the GroupListener given at construction. The shared
 * GoalFilterParams is read to decide which option or sort direction shows as chosen. Binding a
 * sorting row can also write a default sort into that state.
 */
package core.pelviria.filtering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterGroupAdapter extends RecyclerView.Adapter<FilterGroupAdapter.GroupViewHolder> implements SortingAdapter.SortListener, FilterOptionAdapter.OptionListener {

    private List<FilterGroup>     groups;
    private GroupListener         listener;
    private GoalFilterParams      state;

    public FilterGroupAdapter(GroupListener listener, GoalFilterParams state) {
        this.listener = listener;
        this.state = state;
    }

    /**
     * Picks the option to mark as chosen. First it looks for an option whose value matches the
     * saved value for this group's key and whose sub-type id matches the saved sub_type_id.
     * Failing that, it takes any option whose value matches alone, or else a fresh FilterOption.
     * Example: with saved type_id=5 and sub_type_id=2 and options (5, sub 1) and (5, sub 2), the
     * first loop returns the second option; with no saved sub_type_id, the second loop returns the
     * first option.
     */
    private FilterOption findSelectedOption(FilterGroup group) {
        FilterOption selectedOption = new FilterOption();
        HashMap<String, String> selectedFilters = this.state.getParams();
        if (selectedFilters == null || selectedFilters.isEmpty())
            return selectedOption;

        // Null when the group has no saved value; equalsIgnoreCase then returns false for every
        // option, so the fresh option is returned.
        String selectedOptionKey = selectedFilters.get(group.getKey());
        List<FilterOption> options = group.getOptions();
        for (FilterOption o : options) {

            // Options without a sub-type id are skipped here and can only match in the second
            // loop.
            if (o.getValue().equalsIgnoreCase(selectedOptionKey) && !StringUtils.isEmpty(o.getSubTypeId())) {
                if (selectedFilters.containsKey("sub_type_id")) {
                    String currentSubType = selectedFilters.get("sub_type_id");
                    if (o.getSubTypeId().equalsIgnoreCase(currentSubType))
                        return o;
                }
            }
        }
        for (FilterOption o : options) {

            if (o.getValue().equalsIgnoreCase(selectedOptionKey))
                return o;
        }
        return selectedOption;
    }

    @Override
    public void onSortChanged(FilterOption filterItem) {
        this.listener.onSortChanged(filterItem);
    }

    @Override
    public void onBindViewHolder(FilterGroupAdapter.GroupViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            FilterGroup group = groups.get(position);
            Context context = holder.itemView.getContext();

            if ("sorting".equalsIgnoreCase(group.getType())) {
                // A new child adapter is built on every bind, so a recycled row never keeps the
                // previous group's adapter or selection.
                SortingAdapter sortingAdapter = new SortingAdapter(this);

                holder.recyclerView.setAdapter(sortingAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);

                // buildSortOptions can change the sort order of the group's options and the shared
                // state, so this write happens as part of binding.
                sortingAdapter.setItems(buildSortOptions(group));
                sortingAdapter.notifyDataSetChanged();
            }

            else {
                FilterOptionAdapter optionAdapter = new FilterOptionAdapter(this, group.getKey());

                holder.recyclerView.setAdapter(optionAdapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.recyclerView.setLayoutManager(layoutManager);

                optionAdapter.setOptions(group.getOptions());
                // The selection must be set before notifyDataSetChanged, because the option
                // adapter compares each row against it while binding.
                optionAdapter.setSelectedOption(findSelectedOption(group));
                optionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the sorting rows from the group's options. An option whose value equals the one just
     * before it, ignoring case, is dropped. The option matching the saved sortBy gets sort order 1
     * if the saved sort is ASC, else 0. If none matches and there is at least one row, the first
     * row is set to descending and the state is rewritten to sort DESC by that row's value.
     */
    private List<FilterOption> buildSortOptions(FilterGroup group) {
        List<FilterOption> sortOptions = new ArrayList<>();
        List<FilterOption> optionsList = group.getOptions();
        String previousOptionId = "";
        boolean isDefaultHasvalue = false;

        for (int i = 0; optionsList.size() > i; i++) {
            // Only the previous value is compared, so only adjacent duplicates go: values date,
            // date, name give two rows, but date, name, date give three.
            if (!previousOptionId.equalsIgnoreCase(optionsList.get(i).getValue())) {
                previousOptionId = optionsList.get(i).getValue();

                // A missing sortBy yields null, which matches no value.
                if (state.getParams() != null && previousOptionId.equalsIgnoreCase(state.getParams().get("sortBy"))) {

                    optionsList.get(i).setSortOrder("ASC".equalsIgnoreCase(state.getParams().get("sort")) ? 1 : 0);
                    isDefaultHasvalue = true;
                }
                sortOptions.add(optionsList.get(i));
            }
        }
        if (!isDefaultHasvalue) {
            if (!sortOptions.isEmpty()) {
                sortOptions.get(0).setSortOrder(0);// Desc...
                // The params map is written only when state has one.
                if (state.getParams() != null) {
                    if (state.getParams().containsKey("sortBy") || state.getParams().containsKey("sort")) {
                        state.getParams().remove("sortBy");
                        state.getParams().remove("sort");
                    }
                    state.getParams().put("sort", "DESC");
                    state.getParams().put("sortBy", sortOptions.get(0).getValue());
                }
                // The state's own sort fields are set even when its params map is null.
                state.setSort("DESC");
                state.setSortBy(sortOptions.get(0).getValue());
            }

        }
        return sortOptions;
    }

    @Override
    public FilterGroupAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_general_filters, parent, false);

        return new GroupViewHolder(v);
    }

    /**
     * Replaces the groups and redraws every row. The list is held as passed, so later changes by
     * the caller show on the next bind.
     */
    public void setGroups(List<FilterGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; rows read the new state on their next bind.
     */
    public void setState(GoalFilterParams state) {
        this.state = state;
    }

    @Override
    public void onOptionSelected(FilterOption option, String filterKey) {
        this.listener.onOptionSelected(option, filterKey);
    }

    @Override
    public int getItemCount() {
        // Reads groups directly, so setGroups must have been called before the list is laid out.
        return groups.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            // The nested list that each bind fills with a fresh child adapter.
            recyclerView = itemView.findViewById(ViewIds.recycler_view);
        }
    }

    /**
     * Implemented by the owner of the group list to receive the sort and option choices made in
     * any row.
     */
    public interface GroupListener {

        public void onSortChanged(FilterOption filterItem);

        public void onOptionSelected(FilterOption option, String filterKey);
    }
}
