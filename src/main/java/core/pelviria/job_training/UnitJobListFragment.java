/*
 * Shows either units or jobs for one training, chosen by the "type" argument, and opens
 * TraineeResultsFragment for a tapped entry. Items come from the arguments, the saved state, the
 * parent's getItemsByType, or later setItems calls from the parent. setItems also keeps a backup
 * copy. filterItems narrows the shown list through the adapter during a search, and
 * restoreFromBackup puts the backup back when the search is cleared.
 */
package core.pelviria.job_training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class UnitJobListFragment extends Fragment {
    private boolean canSeeEvaluation;
    private int trainingId;
    String trainingTitle;
    private ProgressBar loadingBar;
    private LoadMoreListView listView;
    Button emptyButton;
    private View rootView;
    /**
     * Either "job" or "unit", taken from the arguments or saved state. It picks the empty-state
     * button and is passed on when an entry is opened.
     */
    private String itemType;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Positions at or past the item count are ignored rather than read out of range.
            if (position >= items.size())
                return;
            Fragment trainees = new TraineeResultsFragment();
            Bundle arguments = new Bundle();
            arguments.putString("type", itemType);
            // filterItems replaces items with the adapter's filtered list when that list is
            // non-empty, so a tapped position maps to the entry shown.
            arguments.putString("value", items.get(position).getName());
            arguments.putInt("id", items.get(position).getId());
            arguments.putInt("trainingid",trainingId );
            arguments.putString("training",trainingTitle );
            arguments.putBoolean("canseeevaluation",canSeeEvaluation);
            trainees.setArguments(arguments);
            // The results screen replaces the activity's whole content frame, not just the pager.
            // The back stack entry lets Back return to the tabs.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(ViewIds.content_frame,trainees);
            fragmentTransaction.addToBackStack("search");
            fragmentTransaction.commit();
        }
    };
    /**
     * The entries currently shown. backup holds the unfiltered copy taken in setItems.
     */
    ArrayList<TrainingUnit> items = new ArrayList<>();
    ArrayList<TrainingUnit> backup  = new ArrayList<>();

    public UnitJobListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_acad_members, null);
        listView = (LoadMoreListView)rootView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        // The fragment starts in a loading state until a list is known.
        loadingBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        if(savedInstanceState == null) {
            items = (ArrayList<TrainingUnit>) getArguments().getSerializable("items");
            itemType = getArguments().getString("type");
            trainingId = getArguments().getInt("trainingid");
            trainingTitle = getArguments().getString("training");
            canSeeEvaluation = getArguments().getBoolean("canseeevaluation");
        }else{
            itemType = savedInstanceState.getString("type");
            items = (ArrayList<TrainingUnit>) savedInstanceState.getSerializable("items");
            backup = (ArrayList<TrainingUnit>) savedInstanceState.getSerializable("backup");
            trainingId = savedInstanceState.getInt("trainingid");
            trainingTitle = savedInstanceState.getString("training");
            canSeeEvaluation = savedInstanceState.getBoolean("canseeevaluation");
        }

        // The shared layout has separate empty-state buttons for jobs and units, and the type
        // picks which one to use.
        if (itemType.equals("job")) {
            emptyButton = rootView.findViewById(ViewIds.no_jobs);
            emptyButton.setVisibility(View.GONE);
            emptyButton.setText(PelviriaUtils.translateText(getActivity(),"No jobs found"));
        } else if( itemType.equals("unit")) {
            emptyButton = rootView.findViewById(ViewIds.no_units);
            emptyButton.setVisibility(View.GONE);
            emptyButton.setText(PelviriaUtils.translateText(getActivity(),"No units found"));
        }
        // The arguments carry null items, so first creation falls back to the parent's lists.
        // These are still null before distributeResults, which leaves the loading bar showing
        // until setItems arrives.
        if(items == null){
            items = ((TrainingTabsFragment)(getParentFragment())).getItemsByType(itemType);
        }
        if(items != null) {
            listView.setAdapter(new JobFilterAdapter(getActivity(), R.layout.jt_unit_job_row, items));
            loadingBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // An empty list shows the type's empty-state button instead.
            if(items.isEmpty()) {
                loadingBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyButton.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("items", items);
        // backup is saved and read back in onCreateView, so it survives recreation.
        outState.putSerializable("backup", backup);
        outState.putString("type", itemType);
        outState.putInt("trainingid", trainingId);
        outState.putString("training", trainingTitle);
        outState.putBoolean("canseeevaluation", canSeeEvaluation);
    }

    /**
     * Called by the parent when the search is cleared. It restores items from backup, resets the
     * adapter's filter and hides the empty-state button.
     */
    public void restoreFromBackup(){
        if(listView == null){
            listView = (LoadMoreListView)rootView.findViewById(android.R.id.list);
        }
        items = (ArrayList<TrainingUnit>)backup.clone();
        if(listView.getAdapter() != null){
            ((JobFilterAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).resetFilter();
        }
        emptyButton.setVisibility(View.GONE);
    }

    public void filterItems(String query) {
        // Before onCreateView there is no view to filter, so the call is ignored.
        if(rootView == null){
            return;
        }
        if(listView == null){
            listView = (LoadMoreListView)rootView.findViewById(android.R.id.list);
        }
        if(listView != null && listView.getAdapter() != null){
            ArrayList<TrainingUnit> filtered = ((JobFilterAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).filterJobs(query);
            // An empty match shows the empty-state button but keeps the previous items. A
            // non-empty match becomes the new items, so taps map to filtered positions.
            if(filtered.isEmpty()){
                loadingBar.setVisibility(View.GONE);
                emptyButton.setVisibility(View.VISIBLE);
            }  else{
                items = filtered;
            }
        }

    }

    /**
     * Called by the parent with freshly parsed units or jobs. If the view does not exist yet, the
     * list is not stored here; onCreateView later reads it through getItemsByType.
     */
    public void setItems(ArrayList<TrainingUnit> items) {
        if(listView == null){
            return;
        }
        // drop the entry with id 0
        TrainingUnit toRemove = null;
        // If several entries have id 0, only the last one found is removed.
        for(TrainingUnit job:items){
            if(job.getId() == 0){
                toRemove = job;
            }
        }
        if(toRemove != null){
        // Removes the entry from the caller's list itself, which is the same list the parent keeps
        // as units or jobs.
        items.remove(toRemove);
        }
        this.items = items;
        // The backup is taken after the removal. It holds the same entry objects, and
        // restoreFromBackup copies it again on each use.
        this.backup = (ArrayList<TrainingUnit>) items.clone();
        if(listView.getAdapter() != null){
            ((JobFilterAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).clear();
            ((JobFilterAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).addAll(items);
            ((JobFilterAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).notifyDataSetChanged();
        } else {
            listView.setAdapter(new JobFilterAdapter(getActivity(), R.layout.jt_unit_job_row, items));
            // The first adapter is set here, and load-more is marked complete because this list
            // never pages.
            listView.onLoadMoreComplete();
        }

        // A non-empty list shows the rows. An empty one hides the list and shows the empty-state
        // button.
        if(items.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }
}
