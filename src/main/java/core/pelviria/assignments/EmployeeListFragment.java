/*
 * Shows employees as a checkbox list that grows one page at a time. Scrolling to the last row asks
 * the listener for the next page. Pages arrive through the activity-scoped AttachmentsViewModel,
 * whose items response this fragment observes, parses and merges. Ticks are kept in selected and
 * matched by id, and the whole list goes to onUsersSelected after each change.
 */
package core.pelviria.assignments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * The first step of an assignment: the employees, page by page as the list scrolls, to tick.
 * Members already assigned can't be ticked. Every change reports the whole selection.
 */
public class EmployeeListFragment extends Fragment {

    public interface EmployeeListener {
        void onPageRequested(int page);

        void onUsersSelected(ArrayList<TrainingRecord> selectedItems);
    }

    /**
     * Held only in this field, not in the arguments; onAttach falls back to the context when it is
     * missing. That fallback throws ClassCastException if the host does not implement
     * EmployeeListener.
     */
    private EmployeeListener listener;
    private final ArrayList<TrainingRecord> employees = new ArrayList<>();
    /**
     * Persists across pages and rebinds; the same list object is passed to the listener every
     * time, so the listener also sees later changes.
     */
    private final ArrayList<TrainingRecord> selected = new ArrayList<>();
    /**
     * hasMore turns false once a page comes back empty; loading blocks further requests until the
     * next response.
     */
    private boolean hasMore, loading;
    private int page;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static EmployeeListFragment newInstance(String action, String type, EmployeeListener listener) {
        EmployeeListFragment fragment = new EmployeeListFragment();
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("type", type);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After a recreation the host activity is the listener again.
        if (listener == null) listener = (EmployeeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = new RecyclerView(requireContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CheckBox box = new CheckBox(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(box) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final TrainingRecord employee = employees.get(position);
                CheckBox box = (CheckBox) holder.itemView;
                // Cleared before setChecked, so binding a recycled box does not fire the previous
                // employee's listener and alter the selection.
                box.setOnCheckedChangeListener(null);
                box.setText(employee.isAlready() ? employee.getName() + " (" + PelviriaUtils.translateSafe("Already assigned") + ")" : employee.getName());
                box.setEnabled(!employee.isAlready());
                box.setChecked(isSelected(employee));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean checked) {
                        if (checked) selected.add(employee);
                        else removeSelected(employee);
                        listener.onUsersSelected(selected);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return employees.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // E.g. with 20 employees the request fires when row 19 becomes visible while
                // scrolling down. loading is set first, so further scroll events do not request
                // the same page again.
                if (dy > 0 && hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= employees.size() - 1) {
                    loading = true;
                    listener.onPageRequested(page + 1);
                }
            }
        });

        final AttachmentsViewModel viewModel = ViewModelProviders.of(requireActivity()).get(AttachmentsViewModel.class);
        viewModel.getItems().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // Cleared for every response, failures included, so scrolling can request again
                // afterwards.
                loading = false;
                // A null response and a parse that returns null both count as a network error, and
                // the list is left as it was.
                ArrayList<TrainingRecord> result = response == null ? null : PelviriaUtils.getRatingHelper(getContext()).parseTrainees(response);
                if (result == null) {
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                }
                // Skips a page already merged, which happens when LiveData redelivers its last
                // value to the observer of a recreated view. Page 0 is never skipped because it
                // replaces the list.
                if (viewModel.getPage() > 0 && viewModel.getPage() == page) return;
                page = viewModel.getPage();
                // E.g. page 0 then page 1 shows both pages; a later page 0 starts over with only
                // its own rows.
                if (page == 0) employees.clear();
                employees.addAll(result);
                // An empty page ends paging; a short but non-empty page still lets one more
                // request go out.
                hasMore = !result.isEmpty();
                adapter.notifyDataSetChanged();
            }
        });
        return recyclerView;
    }

    private boolean isSelected(TrainingRecord employee) {
        for (TrainingRecord record : selected)
            if (record.getId() == employee.getId()) return true;
        return false;
    }

    private void removeSelected(TrainingRecord employee) {
        for (int i = 0; i < selected.size(); i++)
            if (selected.get(i).getId() == employee.getId()) {
                selected.remove(i);
                return;
            }
    }
}
