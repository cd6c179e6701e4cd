/*
 * Shows training units, or jobs when the "type" argument is 2, in a RecyclerView and opens an
 * EmployeeSelectFragment for the one tapped. The parent fragment pushes data in with showItems or
 * filterItems; items that arrive before the view exists are kept and applied in onCreateView. A
 * tap hides the cell, slides a header copy from the cell to the top, and after the animation adds
 * the child fragment and reports it through UnitListListener. hideHeader plays the reverse, using
 * selectedPosition and lastY stored at tap time. A non-null childFragment marks that a unit is
 * open.
 */
package core.pelviria.dashboard.employees.vignette;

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

import core.pelviria.content_library.ShareUnitAdapter;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    /**
     * One column gives a vertical list; more give a grid with that many columns.
     */
    private int columnCount = 1;
    private UnitListListener parentListener;
    /**
     * Adapter position of the last tapped cell, shared between onUnitSelected, hideHeader and
     * their delayed runnables.
     */
    private int selectedPosition;
    private EmployeeSelectFragment.EmployeeSelectListener filterListener;
    private ArrayList<TrainingUnit> items;
    private RecyclerView recyclerView;
    private View rootView;
    private EmployeeSelectFragment childFragment;
    private boolean singleSelection;
    private List<VignetteMember> filterOptions;
    private ProgressBar loadingBar;
    private Button noUnitsButton, noJobsButton;
    /**
     * Y of the tapped cell when it was tapped, reused by hideHeader as the target of the slide
     * back.
     */
    private float lastY;
    /**
     * Milliseconds for every header animation, also the delay before the posted follow-up work, so
     * that work runs once the animation ends.
     */
    private long animationDuration = 200;
    /**
     * Kept as a field so onDestroyView can cancel a pending open; the handler in hideHeader is a
     * local and is not cleared there.
     */
    private final Handler openHandler = new Handler();

    /**
     * The listeners go into fields, the rest into arguments; onAttach replaces parentListener with
     * the parent fragment anyway.
     */
    public static UnitListFragment newInstance(int
                                                       columnCount, int type, boolean singleSelection,
                                               UnitListListener parentListener,
                                               EmployeeSelectFragment.EmployeeSelectListener filterListener) {
        UnitListFragment frag = new UnitListFragment();
        frag.parentListener = parentListener;
        frag.filterListener = filterListener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        frag.setArguments(args);
        return frag;
    }

    public EmployeeSelectFragment getChildFragment() {
        return childFragment;
    }

    // Slides the header back to the tapped cell, then removes it and restores the cell
    public void hideHeader() {
        // Does nothing unless a unit is open, so repeated calls are harmless.
        if (childFragment != null) {
            rootView.findViewById(core.pelviria.ViewIds.relative).setVisibility(View.VISIBLE);
            try {
                // getChildCount counts attached views, not adapter items. If the tapped position
                // lies beyond the last two attached rows, the view at childCount minus 2 is hidden
                // instead: with 8 children and position 10, position 6 is hidden; with position 3,
                // position 3 is hidden.
                int lastVisible = recyclerView.getLayoutManager().getChildCount();

                if (selectedPosition > lastVisible - 2
                        && lastVisible - 2 > 0) {
                    recyclerView.getLayoutManager().findViewByPosition(lastVisible - 2).setVisibility(View.GONE);
                } else {
                    recyclerView.getLayoutManager().findViewByPosition(selectedPosition).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            final View head = rootView.findViewById(core.pelviria.ViewIds.header);

            PelviriaUtils.logMessage("previous:" + lastY);
            AnimationSet animation = new AnimationSet(true);
            // Moves the header from the top of its parent down to lastY, keeping its current X,
            // the reverse of the opening slide.
            TranslateAnimation translation = new TranslateAnimation(Animation.ABSOLUTE, head.getX(), Animation.ABSOLUTE, head.getX(),
                    Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, lastY);
            translation.setFillBefore(true);
            translation.setDuration(animationDuration);
            translation.setFillAfter(true);
            animation.addAnimation(translation);
            // Fades from full to 0.3 opacity, mirroring the fade-in used when opening.
            AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0.3f);
            fadeout.setDuration(animationDuration);
            fadeout.setFillAfter(true);
            animation.addAnimation(fadeout);
            head.startAnimation(animation);
            Handler h = new Handler();
            // After the slide, makes the same cell visible again, picked by the same rule as
            // above, then removes the header from the recycler's parent.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int lastVisible = recyclerView.getLayoutManager().getChildCount();
                        if (selectedPosition > lastVisible - 2
                                && lastVisible - 2 > 0) {
                            recyclerView.getLayoutManager().findViewByPosition(lastVisible - 2).setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.getLayoutManager().findViewByPosition(selectedPosition).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        PelviriaUtils.logException(e);
                    }

                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(core.pelviria.ViewIds.header));
                }
            }, animationDuration);
            // Cleared at once rather than in the runnable, so a second call during the animation
            // skips everything.
            childFragment = null;
        }
    }


    /**
     * Stores the data even when the view is not built yet (loadingBar still null), so onCreateView
     * can show it later. force only changes the empty-state text; an empty list shows the jobs
     * button for type 2 and the units button otherwise.
     */
    public void showItems(ArrayList<TrainingUnit> items, List<VignetteMember> filterOptions, boolean force) {
        this.items = items;
        this.filterOptions = filterOptions;
        if (loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        if (force) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        if (recyclerView != null && !items.isEmpty()) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.items, this, getArguments().getInt("type")));
        } else if (recyclerView != null && items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Keeps units whose trimmed, lowercased name contains the trimmed, lowercased search; " Sal "
     * becomes "sal" and matches "Sales Unit", and a blank search matches every unit. The filtered
     * list then replaces the stored items through showItems.
     */
    public void filterItems(ArrayList<TrainingUnit> items,
                            List<VignetteMember> filterOptions,
                            String search,
                            boolean force) {
        ArrayList<TrainingUnit> filteredItems = new ArrayList<>();
        search = search.trim().toLowerCase();
        for (TrainingUnit unit : items) {
            if (unit.getName().trim().toLowerCase().contains(search)) {
                filteredItems.add(unit);
            }
        }

        showItems(filteredItems, filterOptions, force);

    }


    /**
     * Before onCreateView the first call throws and the catch swallows it, so the method then has
     * no effect.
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


    // Animates a header from the tapped cell to the top, then opens the member list for the unit
    @Override
    public void onUnitSelected(final TrainingUnit unit, final int type, final int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        // Stored for hideHeader and for the delayed open, which both look the cell up again by
        // position.
        selectedPosition = position;
        View selectedView = recyclerView.getLayoutManager().findViewByPosition(position);

        // Hidden so the animated header appears to lift out of the cell's place.
        selectedView.setVisibility(View.GONE);
        float cellX = selectedView.getX();
        float cellY = selectedView.getY();


        PelviriaUtils.logMessage("cell at:" + cellX + "," + cellY);
        View head = LayoutInflater.from(getContext()).inflate(core.pelviria.R.layout.unit_header, null);
        ImageView img = head.findViewById(core.pelviria.ViewIds.decor);
        if (getArguments().getInt("type") == 2) {
            img.setImageResource(core.pelviria.R.drawable.job_indicator_phone);
        } else {
            img.setImageResource(core.pelviria.R.drawable.unit_indicator_phone);
        }
        TextView nameText = head.findViewById(core.pelviria.ViewIds.name);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(unit.getName());
        // A 40 dp header pinned to the top of the recycler's parent, using RelativeLayout params,
        // so that parent is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        rel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(head, rel);
        lastY = cellY;

        AnimationSet animation = new AnimationSet(true);
        // Starts at the cell's absolute Y and ends at head.getY() as a fraction of the parent; the
        // header was just added and not yet laid out, so it ends at the top.
        TranslateAnimation translation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, cellY, Animation.RELATIVE_TO_PARENT, head.getY());
        translation.setDuration(animationDuration);
        translation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + head.getX() + "y:" + head.getX());
        PelviriaUtils.logMessage("width:" + head.getWidth() + "height:" + head.getHeight());
        animation.addAnimation(translation);

        // Fades the header in from 0.3 to full opacity while it slides up.
        AlphaAnimation fadeout = new AlphaAnimation(0.3f, 1.0f);
        fadeout.setDuration(animationDuration);
        fadeout.setFillAfter(true);
        animation.addAnimation(fadeout);
        head.startAnimation(animation);

        // Runs after the slide. The type passed by the adapter chooses the branch: 2 and 1 open
        // the same child under different back stack names, while any other type only shows the
        // cell again.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View cell = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                if (type == 2) {
                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                    childFragment = EmployeeSelectFragment.newInstance(1, true, unit, getArguments().getInt("type"), filterOptions, singleSelection, filterListener);
                    trans.addToBackStack("jobsBack");
                    trans.add(core.pelviria.ViewIds.frame, childFragment);
                    trans.commit();
                    parentListener.onUnitOpened(unit, getArguments().getInt("type"), childFragment);
                    // The list area stays hidden while the child is shown; hideHeader makes it
                    // visible again.
                    rootView.findViewById(core.pelviria.ViewIds.relative).setVisibility(View.GONE);
                } else if (type == 1) {
                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                    childFragment = EmployeeSelectFragment.newInstance(1, true, unit, getArguments().getInt("type"), filterOptions, singleSelection, filterListener);
                    trans.addToBackStack("unitsBack");
                    trans.add(core.pelviria.ViewIds.frame, childFragment);
                    trans.commit();
                    parentListener.onUnitOpened(unit, getArguments().getInt("type"), childFragment);
                    rootView.findViewById(core.pelviria.ViewIds.relative).setVisibility(View.GONE);
                }
            }
        }, translation.getDuration());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the parent once the activity exists, passing the type so the parent can
        // tell this list's instances apart.
        parentListener.onUnitListAttached(this, getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must be VignetteDashboardTabsFragment. The cast runs before the instanceof
        // check, so a different parent throws ClassCastException, not the message below.
        VignetteDashboardTabsFragment p = (VignetteDashboardTabsFragment) getParentFragment();
        if (p instanceof UnitListListener) {
            parentListener = (UnitListListener) p;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the defaults stay: one column and multiple selection.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(core.pelviria.R.layout.fragment_sunit_list_dashboard, container, false);
        rootView = view;

        loadingBar = view.findViewById(core.pelviria.ViewIds.loading_bar);
        noUnitsButton = view.findViewById(core.pelviria.ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = view.findViewById(core.pelviria.ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);
        recyclerView = view.findViewById(core.pelviria.ViewIds.list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        // Items may already have arrived through showItems; when they are still null nothing is
        // shown until showItems runs.
        if (items != null && !items.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.items, this, getArguments().getInt("type")));
        } else if (items != null && items.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancels a pending open so it cannot touch this fragment's views or child fragment
        // manager after they are destroyed.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the parent is not held after detaching; onAttach sets it again.
        parentListener = null;
    }


    /**
     * onUnitOpened hands the parent the newly added child fragment; onUnitListAttached lets it
     * keep a reference to this list per type.
     */
    public interface UnitListListener {


        void onUnitOpened(TrainingUnit unit, int type, EmployeeSelectFragment frag);

        void onUnitListAttached(UnitListFragment frag, int type);
    }
}
