/*
 * Shows a list of training units, or of jobs when the "type" argument is 2, and opens a
 * CurriculumMembersFragment for a tapped entry. The parent fragment implements UnitListListener,
 * hears when this list is ready, and pushes items in through setItems or filterItems; items that
 * arrive before the view exists are rendered in onCreateView. A tap slides a header from the cell
 * to the top, then adds the child fragment and hides the list, and dismissHeader reverses this.
 * childFragment, lastY and cellPosition carry state from opening to dismissing.
 */
package core.pelviria.dashboard.employees.curricula;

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
import core.pelviria.dashboard.employees.course.CourseMember;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    /**
     * Read from the arguments in onCreate; 1 or less gives a single-column list, and anything
     * larger gives a grid.
     */
    private int columnCount = 1;
    private UnitListListener listener;
    private RecyclerView recyclerView;
    /**
     * May be set by setItems before onCreateView runs; null means nothing has been delivered yet.
     */
    private ArrayList<TrainingUnit> items;
    private ProgressBar loadingBar;
    private Button noUnitsButton, noJobsButton;
    private View rootView;
    private boolean singleSelection;
    private int curriculumId;
    private String curriculumName;
    private boolean tabletMode;
    private int acadId;
    private CurriculumMembersFragment.CurriculumMembersCallbacks selector;
    private List<CourseMember> members;
    /**
     * Milliseconds used for both header animations and for the delays that wait for them to
     * finish.
     */
    private long animDuration = 200;
    /**
     * Kept so the delayed runnable can find and show the hidden cell again after the wait.
     */
    private int cellPosition;
    /**
     * Non-null only while a members fragment opened from this list is shown; dismissHeader does
     * nothing otherwise.
     */
    private CurriculumMembersFragment childFragment;
    /**
     * The tapped cell's Y inside the list; dismissHeader uses it as the end point when sliding the
     * header back.
     */
    private float lastY;

    /**
     * listener and selector are object references, so they are set on the instance directly rather
     * than in the arguments bundle; onAttach later replaces listener with the parent fragment.
     */
    public static UnitListFragment newInstance(int columnCount, int type, boolean singleSelection, UnitListListener listener, CurriculumMembersFragment.CurriculumMembersCallbacks selector, int curriculumId, String curriculumName, boolean tabletMode, int acadId) {
        UnitListFragment fragment = new UnitListFragment();
        fragment.listener = listener;
        fragment.selector = selector;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        args.putInt("curriculumId", curriculumId);
        args.putString("curriculumName", curriculumName);
        args.putBoolean("tabletMode", tabletMode);
        args.putInt("acadId", acadId);
        fragment.setArguments(args);
        return fragment;
    }

    public UnitListFragment() {
    }

    public CurriculumMembersFragment getChildFragment() {
        return childFragment;
    }

    /**
     * Reverses onUnitSelected: it shows the list container again, slides the header from the top
     * back to lastY while fading it to 0.3, and removes it once the animation time has passed.
     */
    public void dismissHeader() {
        if (childFragment != null) {
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            final View unitHeader = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + lastY);
            AnimationSet animation = new AnimationSet(true);
            TranslateAnimation animUp = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    unitHeader.getX(),
                    Animation.ABSOLUTE,
                    unitHeader.getX(),
                    Animation.RELATIVE_TO_PARENT,
                    0f,
                    Animation.ABSOLUTE,
                    lastY
            );
            // fillBefore and fillAfter hold the header at the animation's start and end positions
            // outside its running time, so it does not jump back before it is removed.
            animUp.setFillBefore(true);
            animUp.setDuration(animDuration);
            animUp.setFillAfter(true);
            animation.addAnimation(animUp);
            AlphaAnimation animAlpha = new AlphaAnimation(1, 0.3f);
            animAlpha.setDuration(animDuration);
            animAlpha.setFillAfter(true);
            animation.addAnimation(animAlpha);
            unitHeader.startAnimation(animation);

            // Handler() binds to the current thread's looper, so the removal runs on the thread
            // that called dismissHeader, one animDuration later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup vg = (ViewGroup) recyclerView.getParent();
                    // Finds the header by ViewIds.header, so the inflated unit_header layout must
                    // carry that id for the removal to find it.
                    vg.removeView(rootView.findViewById(ViewIds.header));
                }
            }, animDuration);
            // Cleared at once, not after the delay, so a second call during the animation finds no
            // child and returns.
            childFragment = null;
        }
    }

    /**
     * items must be non-null. When this is called before onCreateView the views are still null, so
     * only the fields are set and onCreateView renders them later.
     */
    public void setItems(ArrayList<TrainingUnit> items, List<CourseMember> members, boolean showSelectPrompt) {
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        this.items = items;
        this.members = members;
        // noUnitsButton is assumed non-null whenever noJobsButton is, because onCreateView sets
        // both together.
        if (noJobsButton != null && showSelectPrompt) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else if (noJobsButton != null) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        // Each call sets a new ShareUnitAdapter, which replaces the previous list.
        if (recyclerView != null && !items.isEmpty()) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.items, this, getArguments().getInt("type")));
        } else if (recyclerView != null && items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            // Type 2 means jobs, so an empty list shows the no-jobs button; any other type shows
            // the no-units button.
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches trimmed names against the query without regard to case, as a substring, and every
     * unit name must be non-null. Example: the query " Sales " becomes "sales" and matches "North
     * Sales Team"; an empty query matches every unit.
     */
    public void filterItems(ArrayList<TrainingUnit> items, List<CourseMember> members, String query, boolean showSelectPrompt) {
        ArrayList<TrainingUnit> matches = new ArrayList<>();
        query = query.trim().toLowerCase();
        for (TrainingUnit unit : items) {
            if (unit.getName().trim().toLowerCase().contains(query)) {
                matches.add(unit);
            }
        }
        setItems(matches, members, showSelectPrompt);
    }

    /**
     * Exceptions are ignored, so a call made before the views exist, while they are still null,
     * does nothing.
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
     * Hides the tapped cell and slides a header with the unit's name from the cell's Y to the top
     * of the list's parent, fading it from 0.3 to 1. The cell is looked up by position, so it must
     * be laid out on screen. After animDuration the delayed runnable opens the members fragment
     * for level 1 or 2; any other level only shows the cell again.
     */
    @Override
    public void onUnitSelected(final TrainingUnit unit, final int level, final int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        cellPosition = position;
        View cell = recyclerView.getLayoutManager().findViewByPosition(position);
        cell.setVisibility(View.GONE);
        float startX = cell.getX();
        float startY = cell.getY();
        PelviriaUtils.logMessage("cell at:" + startX + "," + startY);
        View unitHeader = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decor = (ImageView) unitHeader.findViewById(ViewIds.decor);
        // Type 2 picks the job indicator image; any other type picks the unit indicator.
        if (getArguments().getInt("type") == 2) {
            decor.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView name = (TextView) unitHeader.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(unit.getName());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ViewGroup vg = (ViewGroup) recyclerView.getParent();
        // The header goes into the RecyclerView's parent, aligned to its top and 40 dp high, so it
        // lies over the list instead of being a list row.
        vg.addView(unitHeader, params);
        float targetY = startY;
        // Kept for dismissHeader, which slides the header back to this same Y.
        lastY = targetY;
        AnimationSet animation = new AnimationSet(true);
        TranslateAnimation animUp = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0,
                Animation.ABSOLUTE,
                startY,
                Animation.RELATIVE_TO_PARENT,
                unitHeader.getY()
        );
        animUp.setDuration(animDuration);
        animUp.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + unitHeader.getX() + "y:" + unitHeader.getX());
        PelviriaUtils.logMessage("width:" + unitHeader.getWidth() + "height:" + unitHeader.getHeight());
        animation.addAnimation(animUp);
        AlphaAnimation animAlpha = new AlphaAnimation(0.3f, 1);
        animAlpha.setDuration(animDuration);
        animAlpha.setFillAfter(true);
        animation.addAnimation(animAlpha);
        unitHeader.startAnimation(animation);

        // The delay equals the slide duration, so the child fragment appears when the header has
        // reached the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached or lost its view during the delay; onDetach
                // nulls listener, so this check stops work on a fragment that is gone.
                if (listener == null || getView() == null) {
                    return;
                }
                View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                // Both levels build the same child fragment; they differ only in the back-stack
                // name, "jobsBack" for level 2 and "unitsBack" for level 1.
                if (level == 2) {

                    androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    childFragment = CurriculumMembersFragment.newInstance(1, true, unit, getArguments().getInt("type"), members, singleSelection, selector, curriculumId, curriculumName, tabletMode, acadId);
                    ft.addToBackStack("jobsBack");
                    ft.add(ViewIds.frame, childFragment);
                    // commitAllowingStateLoss lets the transaction go through even if the state
                    // was saved during the delay, though it is then not restored with that state.
                    ft.commitAllowingStateLoss();
                    listener.onUnitOpened(unit, getArguments().getInt("type"), childFragment);

                    // Hiding the list container leaves the header and the child fragment's frame
                    // visible; dismissHeader shows it again.
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                } else if (level == 1) {

                    androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    childFragment = CurriculumMembersFragment.newInstance(1, true, unit, getArguments().getInt("type"), members, singleSelection, selector, curriculumId, curriculumName, tabletMode, acadId);
                    ft.addToBackStack("unitsBack");
                    ft.add(ViewIds.frame, childFragment);
                    ft.commitAllowingStateLoss();
                    listener.onUnitOpened(unit, getArguments().getInt("type"), childFragment);

                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                }
            }
        }, animUp.getDuration());

    }

    /**
     * Tells the parent this list is ready, together with its type, so the parent can load and push
     * its items.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.onFragmentReady(this, getArguments().getInt("type"));
    }

    /**
     * The parent fragment is cast to CurriculumDashboardTabsFragment before the check, so a parent
     * of another class throws ClassCastException, while a missing parent fails the instanceof test
     * and throws the RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CurriculumDashboardTabsFragment parent = (CurriculumDashboardTabsFragment) getParentFragment();
        if (!(parent instanceof UnitListListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        } else {
            listener = (UnitListListener) parent;
        }
    }

    /**
     * The type argument is not copied here; the other methods read it from getArguments each time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);
            curriculumId = getArguments().getInt("curriculumId");
            curriculumName = getArguments().getString("curriculumName");
            tabletMode = getArguments().getBoolean("tabletMode");
            acadId = getArguments().getInt("acadId");
        }
    }

    /**
     * Starts with the loading bar and both empty buttons hidden. If items were delivered earlier,
     * it shows the list or the matching empty button; if none were, it leaves an empty list until
     * setItems or showLoading is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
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
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }

        // Set the adapter
        if (items != null && !items.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(items, this, getArguments().getInt("type")));
        } else if (items != null && items.isEmpty()) {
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
     * With listener null, any pending delayed runnable from onUnitSelected returns without acting.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface UnitListListener {
        void onUnitOpened(TrainingUnit unit, int type, CurriculumMembersFragment childFragment);

        void onFragmentReady(UnitListFragment fragment, int type);
    }
}
