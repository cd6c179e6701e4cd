/*
 * Displays TrainingUnit rows through a ShareUnitAdapter and reacts when one is picked. The parent
 * CareerPathListener receives this fragment through registerFragment and then pushes data in with
 * showJobs or filterJobs. Jobs and members are stored, so onCreateView can rebuild the list when
 * data arrives before the view exists. Picking a row hides its cell, overlays a header at the
 * cell's y and animates it to the top. After animationDuration it opens a CareerPathListFragment
 * in the child frame and tells the listener. hideHeader reverses the header animation and removes
 * the header once the animation ends.
 */
package core.pelviria.dashboard.employees.career_path;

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
import androidx.fragment.app.FragmentTransaction;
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
 * Shows one list of jobs or units, where the "type" argument picks which, and animates the chosen
 * row into a header before it opens the detail list in a child fragment.
 */
public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {
    /**
     * The selected cell's y inside the list, in pixels, taken in onUnitSelected and used by
     * hideHeader as the slide-back target.
     */
    private float scrollY;

    /**
     * Read from the arguments in onCreate; stays 1 when no arguments are set.
     */
    private int columnCount = 1;
    private CareerPathListener listener;
    /**
     * Handed unchanged to every CareerPathListFragment this fragment opens.
     */
    private CareerPathListFragment.CareerPathListListener filter;
    /**
     * The last list given to showJobs, which can be a filtered subset; the adapter is built on
     * this same list object.
     */
    private ArrayList<TrainingUnit> jobs;
    private ProgressBar loadingBar;
    private RecyclerView recyclerView;
    /**
     * Stored only so it can be passed to the detail list when a row opens.
     */
    private List<CareerPathMember> members;
    private View rootView;
    private Button noUnitsButton;
    private Button noJobsButton;
    /**
     * Non-null only while a detail list is open: it is set when the delayed open runs and cleared
     * by hideHeader.
     */
    private CareerPathListFragment detailFragment;
    private boolean singleSelection;

    /**
     * Length in milliseconds of both header animations and of the delays before the detail opens
     * or the header is removed.
     */
    private long animationDuration = 200;
    /**
     * Shared by every pending open, so the single removeCallbacksAndMessages(null) in
     * onDestroyView clears all of them.
     */
    private final Handler openHandler = new Handler();
    /**
     * The delayed open reads this field rather than its own argument, so a second tap before it
     * runs makes the first open look up the second tap's cell.
     */
    private int selectedPosition;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitListFragment() {
    }

    /**
     * Creates the fragment with its column count, type and selection mode stored
     * in the arguments.
     *
     * @param columnCount Number of columns desired.
     * @return The created fragment.
     */
    public static UnitListFragment newInstance(int columnCount, int type,
                                                      boolean singleSelection,
                                                      CareerPathListener listener, CareerPathListFragment.CareerPathListListener filter) {

        UnitListFragment fragment = new UnitListFragment();
        // The listener and filter are kept only in fields, not in the arguments, so a fragment
        // rebuilt by the system has no filter, and it gets its listener only from onAttach.
        fragment.listener = listener;
        fragment.filter = filter;
        // Only plain values go in the arguments, so they are the only settings a rebuilt fragment
        // gets back.
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);

        return fragment;
    }

    public CareerPathListFragment getDetailFragment() {
        return detailFragment;
    }

    /**
     * Reverses the header part of onUnitSelected; it does not pop or remove the detail fragment.
     */
    public void hideHeader() {


        // This does nothing unless a detail fragment is open, so calling it twice in a row is
        // harmless.
        if (detailFragment == null) return;

        // The list container was hidden when the detail opened, and it comes back before the
        // header leaves.
        rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
        // The header is looked up by ID because onUnitSelected keeps no reference to it.
        View header = rootView.findViewById(ViewIds.header);

        PelviriaUtils.logMessage("previous:" + scrollY);


        // Slide the header back to the cell it came from while fading it out
        AnimationSet set = new AnimationSet(true);

        // The header slides from the top down to scrollY, the cell position saved in
        // onUnitSelected, so it returns to the row it came from.
        TranslateAnimation slideOut = new TranslateAnimation(
                Animation.ABSOLUTE, header.getX(),
                Animation.ABSOLUTE, header.getX(),
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, scrollY);

        // Fill before and after hold the header at the start and end frames outside the running
        // time, so it does not jump back to the top before it is removed.
        slideOut.setFillBefore(true);
        slideOut.setDuration(animationDuration);
        slideOut.setFillAfter(true);
        set.addAnimation(slideOut);

        // Fades from full opacity to 30%, the reverse of the fade-in.
        AlphaAnimation fadeOut = new AlphaAnimation(1f, .3f);
        fadeOut.setDuration(animationDuration);
        fadeOut.setFillAfter(true);
        set.addAnimation(fadeOut);

        header.startAnimation(set);
        // The header view is removed only once the animation has run its full duration. Removing
        // it sooner would cut the slide short.
        Handler handler = new Handler();
        // This handler is local, so the cleanup in onDestroyView does not cover this removal.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));

            }
        }, animationDuration);

        // This is cleared at once, before the delayed removal runs, so getDetailFragment returns
        // null during the exit animation.
        detailFragment = null;


    }

    /**
     * The jobs list must not be null. The empty-state text depends on showSelectPrompt, and the "type"
     * argument decides which empty button shows, 2 for jobs and anything else for units.
     */
    public void showJobs(final ArrayList<TrainingUnit> jobs, List<CareerPathMember> members, boolean showSelectPrompt) {

        // loadingBar is null until onCreateView runs, because data can arrive before the view
        // exists.
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        this.jobs = jobs;
        this.members = members;

        // Only noJobsButton is checked because onCreateView looks up both buttons together, so one
        // being set means the other is set too.
        if (noJobsButton != null && showSelectPrompt) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else if (noJobsButton != null) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }


        // If the view has not been created yet, this only stores the data, and onCreateView builds
        // the adapter from it later.
        if (recyclerView != null && !jobs.isEmpty()) {
            // A new adapter is built on every call, even when the list has not changed.
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.jobs, this, getArguments().getInt("type")));

        } else if (recyclerView != null && jobs.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            // Type 2 shows the jobs button and any other type shows the units button. The type is
            // fixed for each fragment, so only one of the two is ever shown.
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * This matching ignores case and surrounding spaces, and an empty filter keeps every unit. It
     * fails if a unit name or the filter is null.
     */
    public void filterJobs(ArrayList<TrainingUnit> jobs, List<CareerPathMember> members, String filter, boolean showSelectPrompt) {
        ArrayList<TrainingUnit> filteredList = new ArrayList<>();

        // Example: the filter "  Sales " becomes "sales" and keeps a unit named "Field Sales
        // Team".
        String lowercaseFilter = filter.trim().toLowerCase();

        // Only the given list is filtered, and showJobs then replaces the stored jobs with the
        // subset, so a later filter must be given the full list again.
        for (TrainingUnit unit : jobs) {
            if (unit.getName().trim().toLowerCase().contains(lowercaseFilter)) {
                filteredList.add(unit);
            }
        }

        // Members pass through unfiltered.
        showJobs(filteredList, members, showSelectPrompt);
    }


    /**
     * Hides the list and both empty buttons and shows the spinner; the next showJobs call hides
     * the spinner again.
     */
    public void showLoading() {
        // Any exception is swallowed, so calling this before the views exist does nothing.
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * Called by ShareUnitAdapter for a tapped row; level decides the back-stack name used for the
     * detail list, or whether one opens at all.
     */
    @Override
    public void onUnitSelected(final TrainingUnit job, final int level, int position) {

        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());

        selectedPosition = position;

        // The selected cell must be on screen. If it is not, the lookup returns null and the call
        // on it throws.
        View cell = recyclerView.getLayoutManager().findViewByPosition(position);
        // The cell is hidden while its header copy moves, so the row does not appear twice.
        cell.setVisibility(View.GONE);

        float x = cell.getX();
        // y is measured inside the RecyclerView; for example, a cell whose top is 120 px below the
        // list's top gives y = 120.
        float y = cell.getY();
        PelviriaUtils.logMessage("cell at:" + x + "," + y);


        // The header is inflated with no parent and then added at the top of the list's parent.
        // hideHeader finds it later by ViewIds.header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);

        // The icon depends only on type: 2 gives the job icon and any other value the unit icon.
        ImageView decor = header.findViewById(ViewIds.decor);

        if (getArguments().getInt("type") == 2) {
            decor.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }

        TextView nameText = header.findViewById(ViewIds.name);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(job.getName());


        // Full width and a fixed 40 dp height; the ALIGN_PARENT_TOP rule below takes effect only
        // when the list's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(header, params);


        // Saved so that hideHeader can slide the header back to this same cell.
        scrollY = y;

        // Move the header from the selected cell's position to the top while fading it in
        AnimationSet set = new AnimationSet(true);

        // Slides from the cell's y to the header's own position at the top, and shares
        // animationDuration with the fade so the two finish together.
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, y,
                Animation.RELATIVE_TO_PARENT, header.getY());
        slideIn.setDuration(animationDuration);
        // fillAfter keeps the header at its final frame after the animation ends.
        slideIn.setFillAfter(true);

        PelviriaUtils.logMessage("x:" + header.getX() + "y:" + header.getX());
        PelviriaUtils.logMessage("width:" + header.getWidth() + "height:" + header.getHeight());
        set.addAnimation(slideIn);

        AlphaAnimation fadeIn = new AlphaAnimation(.3f, 1f);
        fadeIn.setDuration(animationDuration);
        fadeIn.setFillAfter(true);
        set.addAnimation(fadeIn);

        header.startAnimation(set);


        // openHandler is used here so that onDestroyView can cancel a pending open.
        Handler handler = openHandler;

        // The cell is shown again and the detail opens only after the slide-in has finished. Level
        // 2 is pushed on the back stack under "jobsBack", level 1 under "unitsBack", and any other
        // level only makes the cell visible again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cell is looked up again because it may have scrolled off or been recycled in
                // the meantime; a null result is tolerated here, unlike in the first lookup.
                View cell = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);

                // Level 2 and level 1 do the same work and differ only in the back-stack name.
                if (level == 2) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    // Column count 1 and the true flag are fixed; the type, members, selection
                    // mode and filter come from this fragment.
                    detailFragment = CareerPathListFragment.newInstance(1, true, job, getArguments().getInt("type"), members, singleSelection, filter);
                    fragmentTransaction.addToBackStack("jobsBack");
                    // add rather than replace, so nothing already in the frame is removed.
                    fragmentTransaction.add(ViewIds.frame, detailFragment);
                    fragmentTransaction.commit();
                    // commit only schedules the transaction, so the listener may receive the
                    // detail list before that list is attached.
                    listener.onJobSelected(job, getArguments().getInt("type"), detailFragment);
                    // The list container stays hidden until hideHeader shows it again.
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);

                } else if (level == 1) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    detailFragment = CareerPathListFragment.newInstance(1, true, job, getArguments().getInt("type"), members, singleSelection, filter);
                    fragmentTransaction.addToBackStack("unitsBack");
                    fragmentTransaction.add(ViewIds.frame, detailFragment);
                    fragmentTransaction.commit();
                    listener.onJobSelected(job, getArguments().getInt("type"), detailFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);


                }
            }
        }, slideIn.getDuration());

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Registers this fragment under its type so the parent can send it data through showJobs.
        // onAttach must have set the listener before this runs.
        listener.registerFragment(this, getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment has to implement CareerPathListener, otherwise attaching throws.
        CareerPathDashboardFragment fragment = ((CareerPathDashboardFragment) getParentFragment());


        if (fragment instanceof CareerPathListener) {
            // Replaces any listener given to newInstance with the parent fragment.
            listener = fragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments the defaults stay in place: one column and selection not limited to
        // one.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view field is reassigned here, so after recreation they point at the newest views.
        rootView = inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);

        noUnitsButton = rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);

        noJobsButton = rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        // All status views start hidden. The block below shows the right one if data already
        // exists; with no data, only the empty list is left visible.
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(ViewIds.list);


        // A column count of 1 or less gives a vertical list, and any larger count gives a grid
        // with that many columns.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        }


        // Rebuilds the display from jobs that were delivered before this view existed, or that
        // were kept when the view was recreated.
        if (jobs != null && !jobs.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.jobs, this, getArguments().getInt("type")));

        } else if (jobs != null && jobs.isEmpty()) {
            // Button text is set only by showJobs once the buttons exist, so data stored before
            // this view keeps the layout's text.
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
        // Drops any pending open so it cannot run against the destroyed view.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onAttach sets it again the next time the fragment is attached.
        listener = null;
    }


    /**
     * Implemented by the parent fragment: registerFragment is called from onActivityCreated, and
     * onJobSelected is called each time a detail list opens.
     */
    public interface CareerPathListener {
        /**
         * sourceType is the opening fragment's type argument.
         */
        void onJobSelected(TrainingUnit unit, int sourceType, CareerPathListFragment listFragment);

        void registerFragment(UnitListFragment fragment, int type);


    }


}
