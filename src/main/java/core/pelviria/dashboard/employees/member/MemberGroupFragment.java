/*
 * Shows a list of training units, or of jobs when the type argument is 2, and opens the members of
 * the chosen one. The parent dashboard fragment is both listener and data source. After
 * onActivityCreated announces this fragment, the parent pushes lists through setJobsAndUnits or
 * filterJobs, which show them through ShareUnitAdapter or an empty-state button. A tap comes back
 * through onUnitSelected, which animates a header copy of the cell to the top and then, once the
 * animation ends, adds a MemberListFragment as a child; animateHeaderOut plays that motion in
 * reverse. childFragment, previousY and clickedPosition carry state between these steps.
 */
package core.pelviria.dashboard.employees.member;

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

import java.util.ArrayList;
import java.util.List;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ShareUnitAdapter;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

public class MemberGroupFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {


    /**
     * Argument key for the grid column count. A value of 1 or less, or a missing key (read as 0),
     * gives a single-column linear list.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int columnCount = 1;
    private MemberListener listener;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Button noUnitsButton;
    private Button noJobsButton;
    private ArrayList<TrainingUnit> jobs;
    private List<EmployeeItem> members;
    /**
     * The member list opened by the last selection, or null when none is open. animateHeaderOut
     * acts only while this is set.
     */
    private MemberListFragment childFragment;
    private View rootView;
    /**
     * Length in milliseconds of both header animations and of the delays that wait for them to
     * finish.
     */
    private long animationDuration = 200;
    /**
     * Adapter position of the cell hidden during the open animation; the delayed open step reads
     * it to show that cell again.
     */
    private int clickedPosition;
    /**
     * Y offset in pixels of the last tapped cell, kept so animateHeaderOut can slide the header
     * back to where it came from.
     */
    private float previousY;
    private boolean singleSelection;
    private MemberListFragment.MemberListListener callback;
    private boolean complianceDashboard;
    /**
     * Runs the delayed open step of onUnitSelected. onDestroyView clears it, so no child list is
     * added after the view is gone.
     */
    private final Handler openHandler = new Handler();

    public MemberGroupFragment() {
    }

    /**
     * The listener set here is replaced in onAttach by the parent fragment, so a parent that is a
     * MemberListener is needed either way. The callback is held only in a field; after recreation
     * onAttach takes the parent fragment as the callback again.
     */
    @SuppressWarnings("unused")
    public static MemberGroupFragment newInstance(int columnCount, int type, boolean singleSelection,
                                                  boolean complianceDashboard, MemberListener listener, MemberListFragment.MemberListListener callback) {
        // Keys stored in the arguments are read later. type picks the icons, the empty-state
        // button and the child list kind, while singleSelection and isComplianceDashboard are
        // passed on to each MemberListFragment.
        MemberGroupFragment fragment = new MemberGroupFragment();
        fragment.listener = listener;
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        args.putBoolean("isComplianceDashboard", complianceDashboard);
        fragment.setArguments(args);
        return fragment;
    }

    public MemberListFragment getChildFragment() {
        return childFragment;
    }

    public void animateHeaderOut() {
        // Does nothing unless a member list is open. The list container is shown again before the
        // header moves, so the list is visible underneath it.
        if (childFragment != null) {
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            final View header = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + previousY);
            // Slide the header back towards the clicked cell's position while fading it out
            AnimationSet set = new AnimationSet(true);
            // The horizontal offset stays at the header's x, and the vertical offset goes from the
            // top to previousY. For a cell tapped at y=240, the header slides 240 pixels down in
            // 200 ms while fading from full opacity to 0.3.
            TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, header.getX(), Animation.ABSOLUTE, header.getX(), Animation
                    .RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, previousY);
            anim.setFillBefore(true);
            anim.setDuration(animationDuration);
            anim.setFillAfter(true);
            set.addAnimation(anim);
            AlphaAnimation alpha = new AlphaAnimation(1, 0.3f);
            alpha.setDuration(animationDuration);
            alpha.setFillAfter(true);
            set.addAnimation(alpha);
            header.startAnimation(set);
            // Once the animation has run, the header view is taken out of the list's parent, the
            // same group onUnitSelected added it to.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) recyclerView.getParent();
                    parent.removeView(rootView.findViewById(ViewIds.header));
                }
            }, animationDuration);
            // Cleared at once rather than after the delay, so a second call during the animation
            // does nothing.
            childFragment = null;
        }
    }

    /**
     * Stores the members for child lists opened later and redraws the list. It needs the views
     * from onCreateView, since the progress bar and buttons are used directly. searchMode only
     * changes the empty-state texts. For an empty list of type 2 the jobs button shows, and for
     * any other type the units button shows.
     */
    public void setJobsAndUnits(ArrayList<TrainingUnit> items, List<EmployeeItem> members, boolean searchMode) {
        progressBar.setVisibility(View.GONE);
        jobs = items;
        this.members = members;
        if (searchMode) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select job or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        if(recyclerView != null && !jobs.isEmpty()) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(jobs, this, getArguments().getInt("type")));
        }
        else if(recyclerView != null && jobs.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the units whose trimmed name contains the trimmed term, ignoring case, in their
     * original order, so a blank term keeps every unit. Example: the term " Ward " becomes "ward",
     * which keeps "North Ward" but drops "Clinic". The result replaces the shown list through
     * setJobsAndUnits.
     */
    public void filterJobs(ArrayList<TrainingUnit> units, List<EmployeeItem> members, String term, boolean searchMode) {
        ArrayList<TrainingUnit> filteredUnits = new ArrayList<>();
        term = term.trim().toLowerCase();
        for (TrainingUnit u : units) {
            if (u.getName().trim().toLowerCase().contains(term)) {
                filteredUnits.add(u);
            }
        }
        setJobsAndUnits(filteredUnits, members, searchMode);
    }

    /**
     * Hides the list and both empty-state buttons and shows the progress bar. Called before the
     * view exists, the first null field throws and the exception is swallowed, so the call has no
     * effect.
     */
    public void showLoading() {
        try {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the parent that the fragment for this type is ready, which is how the parent gets
        // a reference to feed through setJobsAndUnits. listener must already be set by onAttach.
        listener.onMembersFragmentAttached(this, getArguments().getInt("type"));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields come from the parent fragment, whose class must implement MemberListener and
        // MemberListListener for these assignments to compile. A callback given to newInstance
        // wins while it is still set. The exception branch is reached only when there is no parent
        // fragment.
        MembersDashboardFragment parentFragment = (MembersDashboardFragment) getParentFragment();
        if (parentFragment instanceof MemberListener) {
            listener = parentFragment;
            if (callback == null) callback = parentFragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the defaults stay: one column, multiple selection, and not the
        // compliance dashboard.
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection = getArguments().getBoolean("singleSelection", false);
            complianceDashboard = getArguments().getBoolean("isComplianceDashboard", false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The loading view and both empty-state buttons start hidden; what shows next depends on
        // whether the fragment already holds data.
        rootView = inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        progressBar = rootView.findViewById(ViewIds.loading_bar);

        noUnitsButton = rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        progressBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(ViewIds.list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }

        // A list already held from an earlier call is shown again on this new view, or its
        // matching empty-state button is, instead of waiting for fresh data. While jobs is still
        // null, everything stays hidden until the parent sends a list.
        if(jobs != null && !jobs.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(jobs, this, getArguments().getInt("type")));
        }
        else if(jobs != null && jobs.isEmpty()) {
            progressBar.setVisibility(View.GONE);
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
        // Drops a pending open step, so it cannot touch the list or add a child after the view is
        // destroyed.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the parent. onActivityCreated and
        // the open step rely on onAttach setting it again.
        listener = null;
    }

    /**
     * Called by the adapter when a cell is tapped. level chooses the back-stack name for the child
     * list: 2 uses jobsBack and 1 uses unitsBack, while any other level only animates and shows
     * the cell again. The position must be a laid-out cell, since its view is fetched from the
     * layout manager.
     */
    @Override
    public void onUnitSelected(final TrainingUnit unit, final int level, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        clickedPosition = position;
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        // The real cell is hidden while its header copy moves, so only one copy is seen; the
        // delayed step shows it again.
        view.setVisibility(View.GONE);
        float itemStartX = view.getX();
        float itemStartY = view.getY();

        PelviriaUtils.logMessage("cell at:" + itemStartX + "," + itemStartY);
        // A header copy of the clicked cell moves to the top, then the member list of that unit opens
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView imageView= inflate.findViewById(ViewIds.decor);
        // Type 2 shows the job icon and any other type the unit icon, matching the choice of
        // empty-state button.
        if(getArguments().getInt("type") == 2)
            imageView.setImageResource(R.drawable.job_indicator_phone);
        else
            imageView.setImageResource(R.drawable.unit_indicator_phone);
        TextView name = inflate.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(unit.getName());
        // The header is 40 dp tall, spans the full width and is pinned to the top of the group
        // that holds the list.
        RelativeLayout.LayoutParams llp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        PelviriaUtils.convertDpToPixels(getContext(), 40));
        llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ViewGroup parentView = (ViewGroup) recyclerView.getParent();
        parentView.addView(inflate, llp);
        // Saved for animateHeaderOut to reverse the move.
        previousY = itemStartY;
        AnimationSet set = new AnimationSet(true);
        // The header starts at the cell's y, over the hidden cell, then slides up to its pinned
        // place at the top while fading from 0.3 to full opacity. A cell at y=320 travels 320
        // pixels up in 200 ms.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, TranslateAnimation.ABSOLUTE, itemStartY,
                Animation.RELATIVE_TO_PARENT, inflate.getY());
        anim.setDuration(animationDuration);
        anim.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + inflate.getX() + "y:" + inflate.getX());
        PelviriaUtils.logMessage("width:" + inflate.getWidth() + "height:" + inflate.getHeight());
        set.addAnimation(anim);
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1);
        alpha.setDuration(animationDuration);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);


        inflate.startAnimation(set);
        Handler handler = openHandler;
        // The open step waits exactly as long as the animation, so the child list appears once the
        // header has reached the top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View cell = recyclerView.getLayoutManager().findViewByPosition(clickedPosition);
                cell.setVisibility(View.VISIBLE);
                if (level == 2) {
                    // The child list is added, not swapped in, in the frame container and put on
                    // the back stack, and the list container is then hidden so only the header and
                    // member list stay visible. The stored members and the flags from the
                    // arguments go to the new list, and the parent is told which unit was opened.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    childFragment = MemberListFragment.newInstance(1, true, unit,
                            getArguments().getInt("type"), members, singleSelection, complianceDashboard, callback);
                    ft.addToBackStack("jobsBack");
                    ft.add(ViewIds.frame, childFragment);
                    ft.commit();
                    listener.onJobOpened(unit, getArguments().getInt("type"), childFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                } else if (level == 1) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    childFragment = MemberListFragment.newInstance(1, true, unit,
                            getArguments().getInt("type"), members, singleSelection, complianceDashboard, callback);
                    ft.addToBackStack("unitsBack");
                    ft.add(ViewIds.frame, childFragment);
                    ft.commit();
                    listener.onJobOpened(unit, getArguments().getInt("type"), childFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                }
            }
        }, anim.getDuration());
    }

    /**
     * Implemented by the parent dashboard. onMembersFragmentAttached hands it this fragment once
     * the activity exists, and onJobOpened reports each opened unit together with the type
     * argument and the new member list.
     */
    public interface MemberListener {
        void onJobOpened(TrainingUnit parent, int level, MemberListFragment selected);

        void onMembersFragmentAttached(MemberGroupFragment fragment, int type);
    }
}
