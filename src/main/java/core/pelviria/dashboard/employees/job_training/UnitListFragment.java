/*
 * Shows a list or grid of training units or jobs and, when one is picked, opens an
 * EmployeeSelectionFragment for it as a child. The "type" argument reaches the adapter, the parent
 * and the child; type 2 shows the job icon and the no-jobs message, and any other value shows the
 * unit ones. setJobs or filterJobs supply the data, before or after the view exists. Picking an
 * item hides its cell and slides a header copy to the top, then adds the child and hides the list.
 * removeHeaderAnimated plays the header back.
 */
package core.pelviria.dashboard.employees.job_training;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {
    /**
     * A value of 1 or less gives a vertical list, and a larger value gives a grid with that many
     * columns. onCreate reads it from the column-count argument.
     */
    private int columnCount = 1;

    /**
     * Parent that receives the chosen item and registers this fragment. onAttach sets it, and
     * onDetach clears it.
     */
    private ListInteractionListener listener;

    /**
     * Passed on to each EmployeeSelectionFragment created on selection. It stays null when neither
     * newInstance nor the parent supplied one.
     */
    private EmployeeSelectionFragment.EmployeeSelectionListener selectionListener;

    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    /**
     * Last list given to setJobs, kept so that onCreateView can show data that arrived before the
     * view existed.
     */
    private ArrayList<TrainingUnit> jobs;
    private Button noUnitsButton;
    private Button noJobsButton;
    private View rootView;
    /**
     * Adapter position of the chosen cell. The delayed runnable reads it back to make that cell
     * visible again.
     */
    private int cellPosition;
    /**
     * Y of the chosen cell within the list, which removeHeaderAnimated uses as the target when it
     * slides the header back.
     */
    private float previousY;
    private boolean singleSelection;

    private List<Trainee> trainees;

    /**
     * Non-null while a child list is open, and removeHeaderAnimated runs only when it is set.
     */
    private EmployeeSelectionFragment subFragment;

    /**
     * In milliseconds. Both header animations and the delays that wait for them use this value.
     */
    private long animationDuration = 200;
    private final Handler openHandler = new Handler();

    public UnitListFragment() {
    }

    /**
     * The listeners go straight into fields rather than the Bundle, so a recreated fragment lacks
     * them. onAttach sets listener again from the parent fragment, and sets a missing
     * selectionListener from the parent fragment when it implements EmployeeSelectionListener.
     */
    @SuppressWarnings("unused") public static UnitListFragment newInstance(int columnCount, int unit, boolean singleSelection, ListInteractionListener listener, EmployeeSelectionFragment.EmployeeSelectionListener employeeSelectionListener) {
        UnitListFragment fragment = new UnitListFragment();
        fragment.listener = listener;
        fragment.selectionListener = employeeSelectionListener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", unit);

        args.putBoolean("singleSelection", singleSelection);

        fragment.setArguments(args);
        return fragment;
    }

    public EmployeeSelectionFragment getSubFragment() {
        return subFragment;
    }

    /**
     * Reverses the selection animation. It shows the list container again, slides the header from
     * the top to previousY while fading it from 1 to 0.3, and removes the header view once the
     * animation time has passed. Nothing happens unless a child list is open. subFragment is
     * cleared at once, so a second call does nothing, and no fragment transaction is made here.
     */
    public void removeHeaderAnimated() {

        if (subFragment != null) {
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            View title = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + previousY);
            AnimationSet set = new AnimationSet(true);

            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, title.getX(), TranslateAnimation.ABSOLUTE, title.getX(), TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.ABSOLUTE, previousY);

            animation.setFillBefore(true);
            animation.setDuration(animationDuration);
            animation.setFillAfter(true);
            set.addAnimation(animation);

            AlphaAnimation alpha = new AlphaAnimation(1f, 0.3f);
            alpha.setDuration(animationDuration);
            alpha.setFillAfter(true);
            set.addAnimation(alpha);

            title.startAnimation(set);

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));
                }
            }, animationDuration);
            subFragment = null;
        }
    }

    /**
     * Before onCreateView the lists are only stored, and onCreateView shows them. jobs must not be
     * null.
     */
    public void setJobs(ArrayList<TrainingUnit> jobs, List<Trainee> trainees, boolean report) {
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);

        this.jobs = jobs;
        this.trainees = trainees;
        // report switches the empty-state texts from "none found" to a prompt to select or search.
        // Before onCreateView the buttons are null, and no text is changed.
        if (noJobsButton != null && report) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select job or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else if (noJobsButton != null) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }


        // Each call with a non-empty list builds a new adapter, so the rows show exactly the list
        // just given.
        if (recyclerView != null && !jobs.isEmpty()) {

            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setAdapter(new ShareUnitAdapter(jobs, this, getArguments().getInt("type")));

        } else if (recyclerView != null && jobs.isEmpty()) {


            recyclerView.setVisibility(View.GONE);
            // Only the empty message for the current type is shown: the jobs one for type 2 and
            // the units one otherwise.
            if (getArguments().getInt("type") == 2) {
            noJobsButton.setVisibility(View.VISIBLE);
            } else {
            noUnitsButton.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Keeps the items whose trimmed name contains the trimmed search text, ignoring case, and
     * shows them through setJobs; the passed list is not changed. For example, the name " sal "
     * keeps "Regional Sales" and drops "Support", and an empty name keeps every item.
     */
    public void filterJobs(ArrayList<TrainingUnit> jobs, List<Trainee> trainees, String name, boolean report) {
        ArrayList<TrainingUnit> filteredArr = new ArrayList<>();

        String filterTerm = name.trim().toLowerCase();

        for (TrainingUnit step : jobs) {
            String courseName = step.getName().trim().toLowerCase();
            if (courseName.contains(filterTerm)) {
                filteredArr.add(step);
            }
        }
        setJobs(filteredArr, trainees, report);

    }

    /**
     * Before onCreateView the views are null. The resulting exception is swallowed, so the call
     * then does nothing.
     */
    public void showLoading() {
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);

        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the open sequence for a picked item. It hides the cell and adds a 40dp header with the
     * item's name and a job or unit icon on top of the list's parent. The header moves in from the
     * cell's y while fading from 0.3 to 1, and after the same duration the child list opens.
     */
    @Override public void onUnitSelected(final TrainingUnit job, final int unit, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());

        cellPosition = position;
        View cell = recyclerView.getLayoutManager().findViewByPosition(position);
        // Hidden so that the moving header appears to be the cell itself. The delayed runnable
        // makes it visible again.
        cell.setVisibility(View.GONE);
        float cellX = cell.getX();
        float cellY = cell.getY();

        PelviriaUtils.logMessage("cell at:" + cellX + "," + cellY);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decor = (ImageView) layout.findViewById(ViewIds.decor);

        if (getArguments().getInt("type") == 2) {
            decor.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decor.setImageResource(R.drawable.unit_indicator_phone);

        }


        TextView name = (TextView) layout.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(job.getName());

        // ALIGN_PARENT_TOP takes effect only when the list's parent is a RelativeLayout.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);



        ViewGroup parent = (ViewGroup) recyclerView.getParent();

        parent.addView(layout, params);

        // Remembered so that removeHeaderAnimated can slide the header back to where this cell
        // was.
        previousY = cellY;



        AnimationSet set = new AnimationSet(true);

        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.ABSOLUTE, cellY, TranslateAnimation.RELATIVE_TO_PARENT, layout.getY());

        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + layout.getX() + "y:" + layout.getY());
        PelviriaUtils.logMessage("width:" + layout.getWidth() + "height:" + layout.getHeight());
        set.addAnimation(animation);

        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1f);
        alpha.setDuration(animationDuration);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);

        layout.startAnimation(set);

        // After the header animation, restore the cell and open the employee list for the chosen item
        openHandler.postDelayed(new Runnable() {
            @Override public void run() {



            // The cell is looked up again because it may no longer be laid out at that position. A
            // null result is skipped.
            View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
            if (cell != null) cell.setVisibility(View.VISIBLE);


            // Only unit values 1 and 2 open a child, and the two branches differ only in the back
            // stack name. Any other value leaves the header in place with no child.
            if (unit == 2) {
                // The child is added to the frame through the child fragment manager and its back
                // stack. The parent then receives the same instance, and the list container is
                // hidden.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                subFragment = EmployeeSelectionFragment.newInstance(1, true, job, getArguments().getInt("type"), trainees, singleSelection, selectionListener);
                transaction.addToBackStack("jobsBack");
                transaction.add(ViewIds.frame, subFragment);
                transaction.commit();
                listener.onItemChosen(job, getArguments().getInt("type"), subFragment);
                rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
            } else if (unit == 1) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                subFragment = EmployeeSelectionFragment.newInstance(1, true, job, getArguments().getInt("type"), trainees, singleSelection, selectionListener);
                transaction.addToBackStack("unitsBack");
                transaction.add(ViewIds.frame, subFragment);
                transaction.commit();
                listener.onItemChosen(job, getArguments().getInt("type"), subFragment);
                rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
            }
        }
        }, animation.getDuration());

    }

    /**
     * Registers with the parent under the type argument. This relies on onAttach having set the
     * listener.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.registerFragment(this, getArguments().getInt("type"));
    }

    /**
     * The parent must be a CourseDashboardFragment: a parent of another class fails the cast, and
     * a missing parent fails the instanceof check and throws. A selection listener passed through
     * newInstance takes priority over the parent.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        CourseDashboardFragment frag = (CourseDashboardFragment) getParentFragment();
        if (frag instanceof ListInteractionListener) {
            listener = frag;
            if (selectionListener == null && getParentFragment() instanceof EmployeeSelectionFragment.EmployeeSelectionListener) {
                selectionListener = (EmployeeSelectionFragment.EmployeeSelectionListener) getParentFragment();
            }
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Without arguments, columnCount stays 1 and singleSelection stays false.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);

        }
    }

    /**
     * Every status view starts hidden. If setJobs ran before, its list is shown now: rows for a
     * non-empty list and the empty message for the type otherwise. With no list yet, the screen
     * stays blank until setJobs or showLoading is called.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);

        noUnitsButton = (Button) rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);

        noJobsButton = (Button) rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);


        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);


// Set the adapter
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

    /**
     * Drops a pending open step so that it cannot touch views or add a child after the view is
     * gone.
     */
    @Override public void onDestroyView() {
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Implemented by the parent. onActivityCreated calls registerFragment, and onItemChosen is
     * called after a child list is added.
     */
    public interface ListInteractionListener {
        void onItemChosen(TrainingUnit job, int type, EmployeeSelectionFragment employeeSelectionFragment);

        void registerFragment(UnitListFragment fragment, int type);


    }


}
