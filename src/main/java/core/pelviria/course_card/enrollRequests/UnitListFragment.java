/*
 * Lists training units or jobs in a RecyclerView and, on a tap, animates a header from the tapped
 * cell up to the top before opening an EnrollRequestsFragment for that unit as a child fragment.
 * The host is told the fragment is ready through onFragmentReady, supplies data through showUnits,
 * filterUnits and showLoading, and is told of each opened unit through onUnitOpened. The header is
 * a separate view added to the RecyclerView's parent. The tapped cell is hidden meanwhile, so the
 * header seems to lift out of the list, and hideHeader plays the reverse animation. A type of 2
 * means jobs; any other value means units.
 */
package core.pelviria.course_card.enrollRequests;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * A fragment representing a list of Units/Jobs.
 * <p/>
 * Activities containing this fragment MUST implement the {@link UnitListListener}
 * interface.
 */
public class UnitListFragment extends Fragment implements SelectableItemAdapter.OnItemClickListener {

    /**
     * Grid span taken from the arguments; a value of 1 or less gives a single-column linear list.
     */
    private int columnCount = 1;
    private ArrayList<TrainingUnit> units;
    private UnitListListener listener;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Length in milliseconds of both the open and close animations, and the delay before each
     * one's follow-up step.
     */
    private long animationDuration = 200;
    /**
     * Runs the delayed open step; kept as a field so onDestroyView can cancel it.
     */
    private final Handler openHandler = new Handler();
    /**
     * Adapter position of the tapped cell, which is hidden while its header moves.
     */
    private int cellPosition;
    private ProgressBar loadingBar;
    private Button noUnitsButton;
    private Button noJobsButton;
    /**
     * Selection list passed to each opened EnrollRequestsFragment, which adds clicked members to
     * this same list.
     */
    private ArrayList<Member> requests;
    /**
     * Y of the tapped cell inside the RecyclerView, where hideHeader sends the header back.
     */
    private float headerStartY;
    /**
     * The open unit's request list; non-null means a header is showing, and hideHeader acts only
     * then.
     */
    private EnrollRequestsFragment requestsFragment;
    private boolean singleSelection;

    public UnitListFragment() {
    }

    @SuppressWarnings("unused")
    public static UnitListFragment newInstance(int columnCount, int type, boolean singleSelection) {
        UnitListFragment fragment = new UnitListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reverses the open animation: the header slides from the top back to headerStartY while
     * fading to 0.3, then after animationDuration it is removed and the cell is shown again. If
     * the cell is off screen, the lookup returns null and the empty catch skips hiding it.
     * Clearing requestsFragment makes repeated calls do nothing.
     */
    public void hideHeader() {
        if (requestsFragment != null) {
            try {
                recyclerView.getLayoutManager().findViewByPosition(cellPosition).setVisibility(View.GONE);
            } catch (Exception e) {

            }
            View header = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + headerStartY);

            AnimationSet set = new AnimationSet(true);

            // X stays at the header's current position; Y starts at the parent's top and ends at
            // headerStartY.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, header.getX(),
                    Animation.ABSOLUTE, header.getX(),
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.ABSOLUTE, headerStartY);

            animation.setFillBefore(true);
            animation.setDuration(animationDuration);
            // Fill-after keeps the faded header at the cell's place until the delayed step removes
            // it.
            animation.setFillAfter(true);


            set.addAnimation(animation);


            AlphaAnimation fade = new AlphaAnimation(1f, 0.3f);
            fade.setDuration(animationDuration);
            fade.setFillAfter(true);
            set.addAnimation(fade);
            header.startAnimation(set);
            // The delay equals the animation length, so the cell reappears as the header reaches
            // it.
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              View v = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
                                              if (v != null) {
                                                  v.setVisibility(View.VISIBLE);
                                              }
                                              ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));
                                          }
                                      },
                    animationDuration);
            requestsFragment = null;
        }
    }


    /**
     * Shows the given units, or the type's empty button when there are none. Both empty labels are
     * set first, either to the search hint when noFiltersMobile is set or to the not-found texts.
     * Requires onCreateView to have run, because loadingBar and the buttons are used directly;
     * each call builds a new adapter.
     */
    public void showUnits(ArrayList<TrainingUnit> units, ArrayList<Member> requests, boolean noFiltersMobile) {
        loadingBar.setVisibility(View.GONE);

        this.units = units;
        // Kept for the next unit opened by onItemClick.
        this.requests = requests;
        if (noFiltersMobile) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
        } else {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        if (recyclerView != null && units.size() > 0) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new SelectableItemAdapter(this.units, this, getArguments().getInt("type")));
        } else if (recyclerView != null && units.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type") == 2) {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps, in original order, the units whose trimmed, lower-cased name contains the trimmed,
     * lower-cased search text; for example " Sales " matches "Regional SALES", and blank text
     * matches every unit. allUnits itself is not changed.
     */
    public void filterUnits(ArrayList<TrainingUnit> allUnits, ArrayList<Member> requests, String searchText, boolean noFiltersMobile) {
        ArrayList<TrainingUnit> shown = new ArrayList<>();
        String unitname = searchText.trim().toLowerCase();
        for (TrainingUnit unit : allUnits) {
            String name = unit.getName();
            if (name.trim().toLowerCase().contains(unitname)) {
                shown.add(unit);
            }
        }
        showUnits(shown, requests, noFiltersMobile);
    }

    public void showLoading() {
        // Exceptions are swallowed, so a call before the views exist does nothing.
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }


    /**
     * Hides the tapped cell, adds a 40dp header at the top of the RecyclerView's parent and
     * animates it from the cell's Y to the top while it fades in; after animationDuration the
     * request list is opened. Only levels 1 and 2 open a list, and any other level only plays the
     * animation and restores the cell. The tapped cell's view is used directly, so it must be on
     * screen.
     */
    @Override
    public void onItemClick(final TrainingUnit unit, final int level, final int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        cellPosition = position;
        View clickedView = recyclerView.getLayoutManager().findViewByPosition(position);

        clickedView.setVisibility(View.GONE);
        float originalX = clickedView.getX();
        float originalY = clickedView.getY();
        PelviriaUtils.logMessage("cell at:" + originalX + "," + originalY);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the RelativeLayout params below set its size and top
        // alignment when it is added.
        View newHeader = inflater.inflate(R.layout.unit_header, null);
        ImageView imageDecor = (ImageView) newHeader.findViewById(ViewIds.decor);
        if (this.getArguments().getInt("type") == 2) {
            imageDecor.setImageResource(R.drawable.job_indicator_phone);

        } else {
            imageDecor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView myText = (TextView) newHeader.findViewById(ViewIds.name);
        myText.setTypeface(PelviriaUtils.typeface);
        myText.setText(unit.getName());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(newHeader, params);
        // Saved so hideHeader can return the header to this cell.
        headerStartY = originalY;
        AnimationSet set = new AnimationSet(true);

        // Slide the new header from the clicked cell's position to the top
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, originalY,
                Animation.RELATIVE_TO_PARENT, newHeader.getY());

        // The end Y uses newHeader.getY(), which is still 0 before layout, so the slide ends at
        // the parent's top.
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);


        PelviriaUtils.logMessage("x:" + newHeader.getX() + "y:" + newHeader.getY());
        PelviriaUtils.logMessage("width:" + newHeader.getWidth() + "height:" + newHeader.getHeight());
        set.addAnimation(animation);


        // Fades from 0.3 to full opacity, the reverse of hideHeader's fade.
        AlphaAnimation fade = new AlphaAnimation(0.3f, 1.0f);
        fade.setDuration(animationDuration);
        fade.setFillAfter(true);

        set.addAnimation(fade);
        newHeader.startAnimation(set);
        // The delay equals the animation duration, so the fragment is added once the header has
        // reached the top; onDestroyView cancels it for a screen left meanwhile.
        openHandler.postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // The cell may have been scrolled away, in which case
                                          // the lookup returns null and showing it is skipped.
                                          View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
                                          if (cell != null) {
                                              cell.setVisibility(View.VISIBLE);
                                          }
                                          // Levels 2 and 1 differ only in the back stack name,
                                          // "jobsBack" or "unitsBack"; both open the list with a
                                          // header for the unit and pass the shared selection
                                          // list.
                                          if (level == 2) {
                                              FragmentManager fm = getChildFragmentManager();
                                              FragmentTransaction transaction = fm.beginTransaction();
                                              requestsFragment = EnrollRequestsFragment.newInstance(1, true, unit, getArguments().getInt("type"), requests, singleSelection);
                                              transaction.addToBackStack("jobsBack");
                                              transaction.add(ViewIds.frame, requestsFragment);
                                              transaction.commit();
                                              // The host receives this fragment's type argument as
                                              // the second value, together with the new request
                                              // list.
                                              listener.onUnitOpened(unit, getArguments().getInt("type"), requestsFragment);
                                          } else if (level == 1) {
                                              FragmentManager fm = getChildFragmentManager();
                                              FragmentTransaction transaction = fm.beginTransaction();
                                              requestsFragment = EnrollRequestsFragment.newInstance(1, true, unit, getArguments().getInt("type"), requests, singleSelection);
                                              transaction.addToBackStack("unitsBack");
                                              transaction.add(ViewIds.frame, requestsFragment);
                                              transaction.commit();
                                              listener.onUnitOpened(unit, getArguments().getInt("type"), requestsFragment);
                                          }


                                      }
                                  },
                animation.getDuration());


    }

    /**
     * Tells the host, with this fragment's type, that the list exists once the activity is
     * created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.onFragmentReady(this, this.getArguments().getInt("type"));
    }

    /**
     * A host that does not implement UnitListListener fails fast with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UnitListListener) {
            listener = (UnitListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Without arguments, columnCount stays 1 and singleSelection stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with the progress bar and both empty buttons hidden; if units were already
        // received, for example when the view is rebuilt, the list or the matching empty button is
        // shown again without the host.
        rootView = inflater.inflate(R.layout.fragment_sunit_list, container, false);
        rootView.findViewById(ViewIds.relative);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        noUnitsButton = (Button) rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);
        // For example, a column count of 3 gives a three-column grid.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        if (units != null) {
            if (units.size() > 0) {
                loadingBar.setVisibility(View.GONE);

                recyclerView.setAdapter(new SelectableItemAdapter(units, this, getArguments().getInt("type")));

            } else {
                if (units.size() == 0) {
                    loadingBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    if (getArguments().getInt("type") == 2) {
                        noJobsButton.setVisibility(View.VISIBLE);
                    } else {
                        noUnitsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending open step so it does not add a child fragment or touch views after the
        // view is gone.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        listener = null;
    }


    /**
     * onUnitOpened receives the request list fragment created for the tapped unit.
     */
    public interface UnitListListener {
        void onFragmentReady(UnitListFragment fragment, int type);

        void onUnitOpened(TrainingUnit unit, int level, EnrollRequestsFragment enrollRequestsFragment);
    }
}
