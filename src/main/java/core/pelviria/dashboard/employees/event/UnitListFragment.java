/*
 * Shows a list of training units, or of jobs when the "type" argument is 2, and opens a member
 * list for the entry the user taps. The parent fragment, which must implement UnitListener,
 * registers this list in onActivityCreated and then feeds it data through showLoading, showUnits
 * and filterUnits. Tapping a row hides that row and slides a header built from it up to the top.
 * When the animation ends, a child EmployeesFragment is added and the list container is hidden.
 * dismissHeader reverses this: it shows the container again, slides the header back to the row's
 * saved position and removes it.
 */
package core.pelviria.dashboard.employees.event;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ShareUnitAdapter;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    /**
     * A value of 1 or less gives a vertical list; a larger value gives a grid with that many
     * columns.
     */
    private int columnCount = 1;
    /**
     * Set by newInstance, replaced in onAttach by the parent fragment, and cleared again in
     * onDetach.
     */
    private UnitListFragment.UnitListener unitListener;
    /**
     * Non-null only while a child member list is open; dismissHeader uses it as its guard.
     */
    private EmployeesFragment eventFragment;
    /**
     * The last list handed to showUnits, kept so onCreateView can rebuild the adapter when the
     * data arrived before the view existed.
     */
    private ArrayList<TrainingUnit> jobs;
    private RecyclerView recyclerView;
    private View rootView;
    private ProgressBar loadingBar;
    private Button noUnitsButton;
    private Button noJobsButton;
    private boolean singleSelection;

    /**
     * The y position of the tapped cell, saved so dismissHeader can slide the header back to it.
     */
    private float previousY;
    /**
     * Passed on unchanged to each child EmployeesFragment.
     */
    private List<EventMember> unitList;
    private core.pelviria.dashboard.employees.event.EmployeesFragment.EmployeeSelectionListener eventSelectionListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitListFragment() {
    }

    /**
     * The listeners go into fields because the Bundle carries only the column count, type and
     * selection mode. Other methods read "type" from the arguments without a null check, so
     * instances are expected to come from here.
     */
    @SuppressWarnings("unused")
    public static UnitListFragment newInstance(int columnCount, int type, boolean singleSelection,
                                               UnitListener unitListener,
                                               EmployeesFragment.EmployeeSelectionListener eventSelectionListener) {
        UnitListFragment fragment = new UnitListFragment();
        fragment.unitListener = unitListener;
        fragment.eventSelectionListener = eventSelectionListener;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fragment argument representing the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * The position of the tapped cell, read again when the open animation ends so that cell can be
     * made visible.
     */
    private int cellPosition;
    /**
     * The duration in milliseconds of both header animations. The delayed removal and the delayed
     * open wait exactly this long, so they follow the animation.
     */
    private long animationDuration = 200;
    /**
     * Kept as a field so onDestroyView can cancel a pending open.
     */
    private final Handler openHandler = new Handler();

    /**
     * Does nothing when no child list is open. The header moves from the top down to previousY
     * while fading from full to 0.3 opacity, and is removed once the animation time has passed.
     */
    public void dismissHeader() {
        if (eventFragment != null) {
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            View header = rootView.findViewById(ViewIds.header);

            PelviriaUtils.logMessage("previous:" + previousY);
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    header.getX(),
                    Animation.ABSOLUTE,
                    header.getX(),
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.ABSOLUTE, previousY);
            // Filling before and after keeps the header drawn at the animation's start and end
            // positions until it is removed.
            translateAnimation.setFillBefore(true);
            translateAnimation.setDuration(animationDuration);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            //TRANSPARENCY
            AlphaAnimation alphaAnimation =
                    new AlphaAnimation(1.0f, 0.3f);

            alphaAnimation.setDuration(animationDuration);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);

            //ANIMATE!
            header.startAnimation(animationSet);

            // Posted on a new Handler rather than openHandler, so onDestroyView does not cancel
            // this removal.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));
                }
            }, animationDuration);
            // Cleared at once rather than after the delay, so a second call during the animation
            // returns early.
            eventFragment = null;
        }
    }

    /**
     * Works before the view exists: the lists are then only stored, and onCreateView shows them
     * later. Once the view exists, jobs must be non-null. An empty list hides the recycler and
     * shows the no-jobs button when type is 2, and the no-units button otherwise.
     */
    @SuppressWarnings("unchecked")
    public void showUnits(ArrayList<TrainingUnit> jobs, List<EventMember> members, boolean slaves) {
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        this.jobs = jobs;
        this.unitList = members;

        // With slaves set, both empty-list buttons prompt for a unit or a search instead of saying
        // nothing was found.
        if (noJobsButton != null && slaves) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else if (noJobsButton != null) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }

        if (recyclerView != null && !jobs.isEmpty()) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.jobs, this, getArguments().getInt("type")));
        } else if (recyclerView != null && jobs.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps entries whose trimmed, lower-cased name contains the trimmed, lower-cased search, so "
     * Sales " finds "Inside Sales Team" and a blank search keeps every entry. The search and every
     * name must be non-null.
     */
    @SuppressWarnings("unchecked")
    public void filterUnits(ArrayList<TrainingUnit> jobs, List<EventMember> members, String search, boolean slaves) {
        ArrayList<TrainingUnit> filteredJobsList = new ArrayList<>();

        search = search.trim().toLowerCase();
        for (TrainingUnit j : jobs) {
            if (j.getName().trim().toLowerCase().contains(search)) {
                filteredJobsList.add(j);
            }
        }

        showUnits(filteredJobsList, members, slaves);
    }

    /**
     * Exceptions are ignored, so a call made before onCreateView, while the views are still null,
     * does nothing.
     */
    public void showLoading() {
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * The tapped cell must be on screen, since its view supplies the start position. For selection
     * types other than 1 and 2 the header still animates in, but no child list opens.
     */
    @Override
    public void onUnitSelected(final TrainingUnit item, final int selectionType, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        cellPosition = position;
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        view.setVisibility(View.GONE);

        float x = view.getX();
        float y = view.getY();

        PelviriaUtils.logMessage("cell at:" + x + "," + y);
        // The header shows the job icon for type 2 and the unit icon otherwise, and is pinned 40
        // dp tall to the top of the recycler's parent.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decor = (ImageView) header.findViewById(ViewIds.decor);
        if (getArguments().getInt("type") == 2) {
            decor.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView headerText = (TextView) header.findViewById(ViewIds.name);
        headerText.setTypeface(PelviriaUtils.typeface);
        headerText.setText(item.getName());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(header, lp);

        previousY = y;

        AnimationSet animationSet = new AnimationSet(true);
        // Starts at the tapped cell's y and ends at the header's own y, so the header appears to
        // rise from the row into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.RELATIVE_TO_PARENT,
                0.0f,
                Animation.ABSOLUTE, y,
                Animation.RELATIVE_TO_PARENT, header.getY());
        translateAnimation.setDuration(animationDuration);
        translateAnimation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + header.getX() + "y:" + header.getY());
        PelviriaUtils.logMessage("width:" + header.getWidth() + "height:" + header.getHeight());
        animationSet.addAnimation(translateAnimation);

        //TRANSPARENCY
        AlphaAnimation alphaAnimation =
                new AlphaAnimation(0.3f, 1.0f);

        alphaAnimation.setDuration(animationDuration);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);

        //ANIMATE!
        header.startAnimation(animationSet);

        // Fires when the translation ends, after animationDuration.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cell is looked up again by position and null-checked, because it may have
                // scrolled off screen in the meantime.
                View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                if (selectionType == 2) {
                    androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    eventFragment = EmployeesFragment.
                            newInstance(1, true,
                                    item, getArguments().getInt("type"), unitList, singleSelection, eventSelectionListener);
                    // Selection type 2 opens the child on the back stack entry "jobsBack" and type
                    // 1 on "unitsBack"; apart from that the two branches are the same.
                    transaction.addToBackStack("jobsBack");
                    transaction.add(ViewIds.frame, eventFragment);
                    transaction.commit();
                    unitListener.showEventList(item, getArguments().getInt("type"), eventFragment);
                    // Hides the list container so only the child list shows until dismissHeader
                    // runs.
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                } else if (selectionType == 1) {
                    androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    eventFragment = EmployeesFragment.newInstance(1, true,
                            item, getArguments().getInt("type"), unitList, singleSelection, eventSelectionListener);
                    transaction.addToBackStack("unitsBack");
                    transaction.add(ViewIds.frame, eventFragment);
                    transaction.commit();
                    unitListener.showEventList(item, getArguments().getInt("type"), eventFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                }
            }
        }, translateAnimation.getDuration());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens after onAttach has supplied the parent and once the activity
        // exists, once per creation.
        unitListener.registerUnitList(this, getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must be an EmployeesTabsFragment that implements UnitListener; any other
        // parent, or none, makes attaching throw.
        EmployeesTabsFragment parent = (EmployeesTabsFragment) getParentFragment();
        if (parent instanceof UnitListFragment.UnitListener) {
            unitListener = parent;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the defaults stay: one column and single selection off.
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);

        noUnitsButton = (Button) rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        // All three placeholders start hidden. The branches below apply data that arrived earlier,
        // the same way showUnits does, and a null jobs list leaves the screen blank until data
        // comes.
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);

        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }

        if (jobs != null && !jobs.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(jobs, this, getArguments().getInt("type")));
        } else if (jobs != null && jobs.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending open so it cannot add a child fragment after the view is gone.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment holds no reference to its parent.
        unitListener = null;
    }

    /**
     * Implemented by the parent fragment to register this list and to open
     * the event list of a selected unit or job.
     */
    public interface UnitListener {
        /**
         * Called after the child member list has been added for the tapped unit or job.
         */
        void showEventList(TrainingUnit unit, int type, EmployeesFragment fragment);

        /**
         * Called from onActivityCreated so the parent can route data for this type to this list.
         */
        void registerUnitList(UnitListFragment unitListFragment, int type);
    }
}
