/*
 * Hosts a search field above three tabs (members, units and jobs) for one training. The pager
 * adapter creates and keeps the three child fragments. The members tab loads from the server and
 * passes each unsearched response to distributeResults, which parses the units and jobs and pushes
 * them into the other two tabs. Typed text is URL-encoded: three or more characters make the
 * members tab query the server and make the other tabs filter locally, and clearing the text
 * restores cached members and each tab's backup. The text watcher is added in onStart and removed
 * in onStop.
 */
package core.pelviria.job_training;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class TrainingTabsFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    private TrainingPagerAdapter pagerAdapter;
    ViewPager viewPager;
    String trainingTitle;
    int trainingId;
    boolean canSeeEvaluation;
    private EditText searchField;
    private ImageView clearButton;
    private ApiResponseParser parser;
    /**
     * The latest parsed unit list, set by distributeResults and read through getItemsByType by a
     * tab whose view is created after the data arrived.
     */
    private ArrayList<TrainingUnit> units;
    private ArrayList<TrainingUnit> jobs;
    private TextWatcher searchWatcher;

    public TrainingTabsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_list_trainees_search, container, false);
        // The clear button is hidden until text is typed. Clicking it empties the field, and the
        // watcher then restores the unfiltered lists.
        clearButton = (ImageView)rootView.findViewById(ViewIds.cancel);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                searchField.setText("");
            }
        });
        searchField = (EditText)rootView.findViewById(ViewIds.search);
        searchField.setTypeface(PelviriaUtils.typeface);
        searchField.setHint(PelviriaUtils.translateText(getActivity(),"Search"));
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState == null) {
            trainingTitle = getArguments().getString("training_title");
            trainingId = getArguments().getInt("training_id");
            canSeeEvaluation = getArguments().getBoolean("training_evaluation");
        }else{
            canSeeEvaluation = savedInstanceState.getBoolean("training_evaluation");
            trainingTitle = savedInstanceState.getString("training_title");
            trainingId = savedInstanceState.getInt("training_id");
        }
        // The child fragment manager makes the tabs children of this fragment, so their
        // getParentFragment casts to TrainingTabsFragment work.
        pagerAdapter = new TrainingPagerAdapter(getActivity(), getChildFragmentManager(), trainingId, trainingTitle,canSeeEvaluation);
        if(savedInstanceState != null) {
            // Restores the fragment states the adapter saved under "pager" in onSaveInstanceState.
            pagerAdapter.restoreState(savedInstanceState.getParcelable("pager"), getActivity().getClassLoader());
        }
        parser = new ApiResponseParser(getActivity());
        viewPager = (ViewPager) rootView.findViewById(ViewIds.pager);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tab_strip);
        // The tabs are attached only for a positive training id; otherwise the pager stays empty.
        if(trainingId > 0) {
            viewPager.setAdapter(pagerAdapter);
            // With three pages, a limit of 3 keeps every tab alive, so the unit and job tabs keep
            // their views for setItems and filtering while off screen.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("pager",pagerAdapter.saveState());
        outState.putString("training_title", trainingTitle);
        outState.putInt("training_id", trainingId);
        outState.putBoolean("training_evaluation", canSeeEvaluation);
    }

    @Override
    public void onStart() {
        super.onStart();
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input;
                try {
                    // The encoded text is what gets measured and sent. For example, "a b" becomes
                    // "a+b", and one accented letter can count as six characters.
                    input = URLEncoder.encode(s.toString(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    input = s.toString();
                }
                // Empty text shows the cached members and resets both filtered tabs to their
                // backups.
                if (input.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    ((MembersListFragment) pagerAdapter.getItem(0)).showCachedMembers();
                    clearTabSearch();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // One or two characters only show the clear button; no search runs until the
                    // third.
                    if (input.length() >= 3){
                        ((MembersListFragment) pagerAdapter.getItem(0)).applySearch(input);
                        filterTabs(input);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchField.addTextChangedListener(searchWatcher);
        // Clearing the field here fires the watcher with empty text, so every start resets the
        // search and reloads the members tab.
        searchField.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart creates and adds a new watcher each time, so removing it here keeps watchers
        // from piling up across start and stop cycles.
        searchField.removeTextChangedListener(searchWatcher);
    }

    /**
     * Both filtering tabs are matched against the same encoded query the members tab sends to the
     * server.
     */
    public void filterTabs(String query){
        ((UnitJobListFragment)pagerAdapter.getItem(1)).filterItems(query);
        ((UnitJobListFragment)pagerAdapter.getItem(2)).filterItems(query);
    }

    /**
     * "job" returns the jobs list, and any other type returns units. Both stay null until
     * distributeResults has run.
     */
    public ArrayList<TrainingUnit> getItemsByType(String type) {
        if(type.equals("job")){
            return jobs;
        }else
            return units;
    }

    /**
     * Failures from either tab, for example a tab without a view yet, are logged so the members
     * reset still happens.
     */
    protected void clearTabSearch(){
        try{
            ((UnitJobListFragment)pagerAdapter.getItem(1)).restoreFromBackup();
            ((UnitJobListFragment)pagerAdapter.getItem(2)).restoreFromBackup();
        }catch (Exception e){
            PelviriaUtils.logException(e);
        }

    }

    /**
     * Pages are cached in the pages array. instantiateItem records the fragment the manager
     * actually attaches, including one restored from saved state, so getItem hands back that live
     * instance instead of building a new one.
     */
    private static class TrainingPagerAdapter extends FragmentStatePagerAdapter {
        private final Context context;
        Fragment[] pages;
        private String trainingTitle;
        private int trainingId;
        private boolean canSeeEvaluation;

        TrainingPagerAdapter(Context context, FragmentManager fm, int trainingId, String trainingTitle , boolean canSeeEvaluations) {
            super(fm);
            // Three slots, one per tab, matching getCount.
            pages = new Fragment[3];
            this.trainingTitle = trainingTitle;
            this.trainingId = trainingId;
            this.context = context;
            this.canSeeEvaluation = canSeeEvaluations;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (pages[0] == null) {
                    Fragment members = new MembersListFragment();
                    Bundle arguments = new Bundle();
                    // The url ends in "&all=0", which the members tab rewrites for paging and
                    // extends with "&search=" for searches.
                    arguments.putString("url",PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=list_trainees&page=course_card&training_id="+trainingId+"&sDropDowns%5BsType%5D=0&sDropDowns%5BsAboveUnit%5D=0&sDropDowns%5BsUnit%5D=0&sDropDowns%5BsJob%5D=0&all=0");
                    arguments.putString("training",trainingTitle);
                    arguments.putInt("trainingid",trainingId);
                    arguments.putBoolean("canseeevaluation",canSeeEvaluation);
                    members.setArguments(arguments);
                    members.setRetainInstance(true);
                    pages[0] = members;
                    return members;
                } else
                    return pages[0];
            } else if(position == 1){
                if(pages[1] == null) {
                    Fragment units = new UnitJobListFragment();
                    Bundle bundle = new Bundle();
                    // No items are passed, so the tab falls back to getItemsByType or waits for
                    // setItems.
                    bundle.putSerializable("items",null);
                    bundle.putString("type","unit");
                    bundle.putInt("trainingid",trainingId);
                    bundle.putString("training",trainingTitle);
                    bundle.putBoolean("canseeevaluation",canSeeEvaluation);
                    units.setArguments(bundle);
                    pages[1] = units;
                    units.setRetainInstance(true);
                    return units;
                }else
                    return pages[1];
            }else{
                if(pages[2] == null) {
                    Fragment jobs = new UnitJobListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type","job");
                    bundle.putSerializable("items",null);
                    bundle.putString("training",trainingTitle);
                    bundle.putInt("trainingid",trainingId);
                    bundle.putBoolean("canseeevaluation",canSeeEvaluation);
                    jobs.setArguments(bundle);
                    pages[2] = jobs;
                    jobs.setRetainInstance(true);
                    return jobs;
                }else
                    return pages[2];
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public String getPageTitle(int position) {
            if (position == 0)
                return PelviriaUtils.translateText(context, "Members");
            else if (position == 1)
                return PelviriaUtils.translateText(context, "Units");
            else
                return PelviriaUtils.translateText(context, "Jobs");
        }
    }

    /**
     * The parser's second argument selects which list to build: 1 gives the list stored as units
     * and 0 the list stored as jobs. Both lists are pushed into their tabs, which also take them
     * as their search backups.
     */
    public void distributeResults(JSONObject rawJson) {
        units = parser.parseJobs(rawJson,1);
        jobs = parser.parseJobs(rawJson,0);
        ((UnitJobListFragment)pagerAdapter.getItem(1)).setItems(units);
        ((UnitJobListFragment)pagerAdapter.getItem(2)).setItems(jobs);
    }
}
