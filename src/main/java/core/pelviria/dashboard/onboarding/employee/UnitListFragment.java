/*
 * Shows training units or jobs in a list. When one is tapped, a header bar slides from the tapped
 * cell to the top, and an EmployeeListFragment for that entry then opens in the child frame. The
 * parent EmployeeTabsFragment, acting as Listener, receives this fragment at activity creation and
 * each nested list as it opens, and it pushes data in through showUnits. The type argument picks
 * job wording and icons when it is 2 and unit wording otherwise. nestedFragment and previousY
 * carry state from onUnitSelected to hideHeader, which reverses the slide and removes the header.
 */
package core.pelviria.dashboard.onboarding.employee;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.ShareUnitAdapter;
import core.pelviria.dashboard.onboarding.model.OnboardingMember;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * The parent fragment of this fragment MUST implement the {@link UnitListFragment.Listener}
 * interface.
 */
public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    /**
     * Y of the tapped cell inside the list, saved by onUnitSelected so hideHeader can slide the
     * header back to the same spot.
     */
    private float previousY;
    /**
     * Adapter position of the tapped cell; the cell is hidden during the slide and shown again
     * once the slide ends.
     */
    private int lastPosition;
    /**
     * Selection limit handed unchanged to each nested list; like listener and selectionCallback it
     * is kept in a field rather than in the arguments, so it holds only on the instance
     * newInstance built.
     */
    private int maxSelection;
    private boolean singleSelection;
    /**
     * Read from the arguments in onCreate; 1 or less gives a single-column linear list, a larger
     * value gives a grid with that many columns.
     */
    private int columnCount = 1;
    private Listener listener;
    /**
     * Non-null only while a nested list opened by onUnitSelected is showing; hideHeader acts only
     * then and clears it, so a second call does nothing.
     */
    private EmployeeListFragment nestedFragment;
    /**
     * Units last delivered by showUnits, kept so onCreateView can rebuild the list or the empty
     * state when the view is created again.
     */
    private ArrayList<TrainingUnit> items;
    /**
     * Members already chosen, passed unchanged to each nested EmployeeListFragment.
     */
    private List<OnboardingMember> units;
    private View rootView;
    private ProgressBar loadingBar;
    private Button noUnitsButton, noJobsButton;
    private RecyclerView recyclerView;
    /**
     * Milliseconds used for the slide and fade animations and for the delays that wait for them to
     * end.
     */
    private long animationDuration = 200;
    /**
     * One handler for the delayed open step, so that onDestroyView can cancel it.
     */
    private final Handler openHandler = new Handler();
    private EmployeeListFragment.EmployeeListCallbacks selectionCallback;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitListFragment() {
    }

    /**
     * Puts column count, type and the single-selection flag in the arguments, while listener,
     * callback and limit go straight to fields; onAttach later replaces the listener set here with
     * the parent fragment.
     */
    public static UnitListFragment newInstance(int columnCount, int type, boolean singleSelection, int maxSelection, Listener listener, EmployeeListFragment.EmployeeListCallbacks selectionCallback) {
        final UnitListFragment fragment = new UnitListFragment();
        fragment.listener = listener;
        fragment.selectionCallback = selectionCallback;
        fragment.maxSelection = maxSelection;
        final Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reverses onUnitSelected: shows the list container again, slides the header from the top back
     * down to previousY while fading it from full to 0.3 opacity, then removes it from the list's
     * parent. For example, a cell tapped at y 120 px makes the header travel from the top to 120
     * px over 200 ms.
     */
    public void hideHeader() {
        if (nestedFragment != null) {
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            final View header = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + previousY);
            AnimationSet animationSet = new AnimationSet(true);
            final TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, header.getX(),
                    TranslateAnimation.ABSOLUTE, header.getX(),
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.ABSOLUTE, previousY);
            translateAnimation.setFillBefore(true);
            translateAnimation.setDuration(animationDuration);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
            alphaAnimation.setDuration(animationDuration);
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);
            header.startAnimation(animationSet);
            // Removal waits for the animation time, so the header stays on screen until it has
            // reached the cell; fill-after holds it at the end state meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) (recyclerView.getParent())).removeView(rootView.findViewById(ViewIds.header));
                }
            }, animationDuration);
            // Cleared at once rather than after the delay, so a repeated call during the animation
            // starts no second slide.
            nestedFragment = null;
        }
    }

    /**
     * Delivers loaded data. The loading bar and both empty-state buttons are used without null
     * checks, so onCreateView must have run, and unitsArray must not be null. isSubordinates
     * changes only the empty-state wording: a prompt to select or search instead of a plain "none
     * found".
     */
    public void showUnits(ArrayList<TrainingUnit> unitsArray, List<OnboardingMember> selectedUnits, boolean isSubordinates) {
        loadingBar.setVisibility(View.GONE);
        items = unitsArray;
        units = selectedUnits;
        if (isSubordinates) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select job or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        // A non-empty list gets a fresh adapter on each call. An empty one hides the list and
        // shows the jobs button when type is 2, otherwise the units button. Without a recycler
        // view only the texts change.
        if (recyclerView != null && !items.isEmpty()) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(items, this, getArguments().getInt("type")));
        } else if (recyclerView != null && items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2)
                noJobsButton.setVisibility(View.VISIBLE);
            else
                noUnitsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the adapter on a tap. It hides the tapped cell and adds a 40 dp header with the
     * entry's name and a job or unit icon at the top of the list's parent. The header slides from
     * the cell's Y to the top while fading from 0.3 to full opacity. After the slide's duration a
     * nested list opens for levels 1 and 2; any other level leaves the header in place and opens
     * no list.
     */
    @Override
    public void onUnitSelected(final TrainingUnit item, final int level, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        lastPosition = position;
        // The position must be laid out at this moment, because findViewByPosition returns only
        // attached views and the result is used directly on the next line.
        final View unitView = recyclerView.getLayoutManager().findViewByPosition(position);
        unitView.setVisibility(View.GONE);
        float unitY = unitView.getY();
        PelviriaUtils.logMessage("cell at:" + unitView.getX() + "," + unitY);
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        final ImageView decor = (ImageView) headerView.findViewById(ViewIds.decor);
        if (getArguments().getInt("type") == 2)
            decor.setImageResource(R.drawable.job_indicator_phone);
        else
            decor.setImageResource(R.drawable.unit_indicator_phone);
        final TextView name = (TextView) headerView.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(item.getName());

        // Height converted from 40 dp to pixels; ALIGN_PARENT_TOP pins the header to the top of
        // the list's parent.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) (recyclerView.getParent())).addView(headerView, layoutParams);
        // Saved for hideHeader, which slides the header back to this Y.
        previousY = unitY;
        final AnimationSet animationSet = new AnimationSet(true);
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.ABSOLUTE, unitY, TranslateAnimation.RELATIVE_TO_PARENT, headerView.getY());
        translateAnimation.setDuration(animationDuration);
        translateAnimation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + headerView.getX() + "y:" + headerView.getY());
        PelviriaUtils.logMessage("width:" + headerView.getWidth() + "height:" + headerView.getHeight());

        animationSet.addAnimation(translateAnimation);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(animationDuration);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);


        headerView.startAnimation(animationSet);
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up again by lastPosition after the delay; if that position is no longer
                // laid out the lookup gives null and nothing is shown again.
                View cell = recyclerView.getLayoutManager().findViewByPosition(lastPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                // Levels 2 and 1 differ only in the back-stack name, "jobsBack" or "unitsBack";
                // both add the nested list to the child frame, hand it to the listener and hide
                // the list container.
                if (level == 2) {
                    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    nestedFragment = EmployeeListFragment.newInstance(1, true, item, getArguments().getInt("type"), units, singleSelection, maxSelection, selectionCallback);
                    transaction.addToBackStack("jobsBack");
                    transaction.add(ViewIds.frame, nestedFragment);
                    transaction.commit();
                    listener.openNestedList(item, getArguments().getInt("type"), nestedFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                } else if (level == 1) {
                    final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    nestedFragment = EmployeeListFragment.newInstance(1, true, item, getArguments().getInt("type"), units, singleSelection, maxSelection, selectionCallback);
                    transaction.addToBackStack("unitsBack");
                    transaction.add(ViewIds.frame, nestedFragment);
                    transaction.commit();
                    listener.openNestedList(item, getArguments().getInt("type"), nestedFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                }
            }
        }, translateAnimation.getDuration());
    }

    /**
     * Registers this fragment with the parent, keyed by its type argument; onAttach has already
     * set the listener by the time this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.registerFragment(UnitListFragment.this, getArguments().getInt("type"));
    }

    /**
     * The parent fragment must be an EmployeeTabsFragment that implements Listener. A parent of
     * another type fails the cast, and a missing parent reaches the RuntimeException below, so
     * attaching anywhere else fails.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final EmployeeTabsFragment parent = (EmployeeTabsFragment) getParentFragment();
        if (parent instanceof Listener) {
            listener = parent;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Without arguments the column count stays 1 and single selection stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    /**
     * Starts with the loading bar and both empty buttons hidden. If items already arrived, the
     * list or the empty state is rebuilt from them; while items is null these views stay hidden
     * until showUnits is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        noUnitsButton = (Button) rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);
        // Set the adapter
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);

        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        if (items != null && !items.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(items, this, getArguments().getInt("type")));
        } else if (items != null && items.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2)
                noJobsButton.setVisibility(View.VISIBLE);
            else
                noUnitsButton.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Drops any pending open step so that it cannot run after the view is gone.
     */
    @Override
    public void onDestroyView() {
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Clears the parent reference so the detached fragment no longer holds it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the parent tab fragment: registerFragment is called when the activity is
     * created, and openNestedList each time a level 1 or 2 entry opens its nested list.
     */
    public interface Listener {

        void openNestedList(TrainingUnit unit, int type, EmployeeListFragment nestedFragment);

        void registerFragment(UnitListFragment unitsFragment, int type);
    }
}
