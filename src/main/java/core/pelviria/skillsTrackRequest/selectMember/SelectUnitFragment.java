/*
 * Lists training units, or jobs for type 2, in a RecyclerView and opens a member list for a tapped
 * unit. A tap hides the tapped cell, lays a freshly inflated unit header over the list and
 * animates it from the cell's position to the top. When the animation ends, a SelectMemberFragment
 * is added as a child on the back stack and the host is told through onUnitChosen. closeMemberList
 * plays the reverse animation and clears the child reference. The host activity must implement
 * OnUnitInteractionListener; it supplies units through showUnits or filterUnits, along with a
 * selection list shared with the member fragment.
 */
package core.pelviria.skillsTrackRequest.selectMember;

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

import core.pelviria.skillsUserPerformance.selectMember.UnitListAdapter;
import core.pelviria.R;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnUnitInteractionListener}
 * interface.
 */
public class SelectUnitFragment extends Fragment implements UnitListAdapter.OnUnitClickListener {
    /**
     * The same list object is handed to each SelectMemberFragment opened here, so clearing it also
     * clears their selection.
     */
    private ArrayList<MemberItem> selectedMembers;
    private core.pelviria.skillsTrackRequest.selectMember.SelectUnitFragment.OnUnitInteractionListener memberListener;
    private ArrayList<TrainingUnit> units;
    private int columnCount = 1;
    private RecyclerView recyclerView;
    private SelectMemberFragment memberFragment;
    private ProgressBar loadingBar;
    private Button noUnitsButton, noJobsButton;
    /**
     * Adapter position of the tapped unit, kept so the delayed runnables and closeMemberList act
     * on the same cell.
     */
    private int selectedPosition;
    /**
     * Y position of the tapped cell when the header opened; closeMemberList animates the header
     * back down to it.
     */
    private float startY;
    private View rootView;
    /**
     * Milliseconds used for both the open and close animations and for the delays that run after
     * them.
     */
    private long animationDuration = 200;
    /**
     * Its pending open callback is cancelled in onDestroyView, so no child transaction runs after
     * the view is gone.
     */
    private final Handler openHandler = new Handler();
    /**
     * Read from the arguments in onCreate and passed on to each member fragment.
     */
    private boolean singleSelection;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SelectUnitFragment() {
    }

    /**
     * The arguments carry the column count, the unit type and the selection mode; units and the
     * selection list arrive later through showUnits.
     */
    public static SelectUnitFragment newInstance(int columnCount, int unitType, boolean singleSelection) {
        SelectUnitFragment fragment = new SelectUnitFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", unitType);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * selectedMembers must have been set by showUnits first.
     */
    public void clearSelection() {
        selectedMembers.clear();
        if (memberFragment != null)
            memberFragment.clearSelection();
    }

    /**
     * Acts only while a member fragment is open. The cell is hidden again, and the header moves
     * from the top back to startY while fading from full to 0.3 alpha. After animationDuration the
     * cell is shown and the header view is removed from the list's parent. The child fragment
     * itself is not removed here; only the reference is cleared.
     */
    public void closeMemberList() {
        if (memberFragment != null) {
            try {
                // The cell may be off screen, in which case the lookup gives null and the
                // exception is ignored.
                recyclerView.getLayoutManager().findViewByPosition(selectedPosition).setVisibility(View.GONE);
            } catch (Exception e) {
            }

            View header = rootView.findViewById(R.id.header);
            PelviriaUtils.logMessage("previous:" + startY);
            AnimationSet a = new AnimationSet(true);
            TranslateAnimation animation;
            animation = new TranslateAnimation(Animation.ABSOLUTE, header.getX(), Animation.ABSOLUTE, header.getX(), Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, startY);

            animation.setFillBefore(true);
            animation.setDuration(animationDuration);
            animation.setFillAfter(true);
            a.addAnimation(animation);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.3f);
            fadeOut.setDuration(animationDuration);
            fadeOut.setFillAfter(true);
            a.addAnimation(fadeOut);
            header.startAnimation(a);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View cell = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                    if (cell != null)
                        cell.setVisibility(View.VISIBLE);
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(R.id.header));
                }
            }, animationDuration);
            memberFragment = null;
        }
    }

    /**
     * Stores the data even before the view exists, so onCreateView can show it later. With units
     * the adapter is rebuilt. With none, the list hides and type 2 shows the jobs message while
     * other types show the units message. unitNotSelected switches both message texts to the
     * select-or-search prompt.
     */
    public void showUnits(ArrayList<TrainingUnit> units, ArrayList<MemberItem> selectedMembers, boolean unitNotSelected) {
        this.units = units;
        this.selectedMembers = selectedMembers;
        if (recyclerView == null)
            return;
        loadingBar.setVisibility(View.GONE);
        if (unitNotSelected) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        if (recyclerView != null && units.size() > 0) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new UnitListAdapter(this.units, this, getArguments().getInt("type")));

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
     * Case-insensitive substring match on trimmed names: a search of " Sal " keeps "Sales Team"
     * and "Presales", and an empty search keeps every unit. The result goes through showUnits, so
     * the same empty-state rules apply.
     */
    public void filterUnits(ArrayList<TrainingUnit> units, ArrayList<MemberItem> selectedMembers, String s, boolean unitNotSelected) {

        ArrayList<TrainingUnit> filteredUnits = new ArrayList<>();
        String search = s.trim().toLowerCase();
        for (TrainingUnit unit : units) {
            String uname = unit.getName().trim().toLowerCase();
            if (uname.contains(search)) {
                filteredUnits.add(unit);
            }
        }
        showUnits(filteredUnits, selectedMembers, unitNotSelected);
    }

    /**
     * Calls made before onCreateView meet null views; the exception is swallowed, so such calls do
     * nothing.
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

    @Override
    public void onUnitClick(final TrainingUnit unit, final int type, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        selectedPosition = position;
        final View cell = recyclerView.getLayoutManager().findViewByPosition(position);
        cell.setVisibility(View.GONE);
        float x = cell.getX();
        float y = cell.getY();
        PelviriaUtils.logMessage("cell at:" + x + "," + y);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(R.layout.unit_header, null);
        ImageView decorView = (ImageView) header.findViewById(R.id.decor);
        if (getArguments().getInt("type") == 2) {
            decorView.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decorView.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView titleView = (TextView) header.findViewById(R.id.name);
        titleView.setTypeface(PelviriaUtils.typeface);
        titleView.setText(unit.getName());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                PelviriaUtils.convertDpToPixels(getContext(), 40)
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        ((ViewGroup) recyclerView.getParent()).addView(header, layoutParams);

        // Kept so closeMemberList can return the header to where the cell was.
        startY = y;
        TranslateAnimation animation = null;

        AnimationSet a = new AnimationSet(true);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, y, Animation.RELATIVE_TO_PARENT, header.getY());

        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + header.getX() + "y:" + header.getY());
        PelviriaUtils.logMessage("width:" + header.getWidth() + "height:" + header.getHeight());

        a.addAnimation(animation);
        AlphaAnimation fadeOut = new AlphaAnimation(0.3f, 1.0f);
        fadeOut.setDuration(animationDuration);
        fadeOut.setFillAfter(true);
        a.addAnimation(fadeOut);
        header.startAnimation(a);
        // Runs after the open animation. The cell is shown again, and for type 1 or 2 a member
        // fragment is added to the frame on the child back stack, under "unitsBack" or "jobsBack",
        // and handed to the host. Any other type opens nothing.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View selectedCell = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (selectedCell != null)
                    selectedCell.setVisibility(View.VISIBLE);
                if (type == 2) {

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    memberFragment = SelectMemberFragment.newInstance(1, true, unit, getArguments().getInt("type"), selectedMembers, singleSelection);
                    transaction.addToBackStack("jobsBack");
                    transaction.add(R.id.frame, memberFragment);
                    transaction.commit();
                    memberListener.onUnitChosen(unit, getArguments().getInt("type"), memberFragment);
                } else if (type == 1) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    memberFragment = SelectMemberFragment.newInstance(1, true, unit, getArguments().getInt("type"), selectedMembers, singleSelection);
                    transaction.addToBackStack("unitsBack");
                    transaction.add(R.id.frame, memberFragment);
                    transaction.commit();
                    memberListener.onUnitChosen(unit, getArguments().getInt("type"), memberFragment);
                }

            }
        }, animation.getDuration());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException when the host does not implement the listener.
        if (context instanceof OnUnitInteractionListener) {
            memberListener = (OnUnitInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, columnCount stays 1 and singleSelection stays false.
            columnCount = getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sunit_list, container, false);
        rootView = view;
        view.findViewById(R.id.relative);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);

        noUnitsButton = (Button) view.findViewById(R.id.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) view.findViewById(R.id.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // A count of 1 or less, including 0 when the key is missing, gives a single-column linear
        // list; e.g. 3 gives a three-column grid.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        // Shows units that showUnits delivered before the view existed.
        if (units != null && units.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new UnitListAdapter(this.units, this, getArguments().getInt("type")));

        } else if (units != null && units.size() == 0) {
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
        // Cancels a pending open so no child transaction is committed after the view is destroyed.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference after detach.
        memberListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports this fragment and its unit type to the host.
        memberListener.onUnitFragmentResumed(this, getArguments().getInt("type"));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnUnitInteractionListener {
        void onUnitFragmentResumed(SelectUnitFragment selectUnitFragment, int type);

        /**
         * Passes the member fragment just added, whose setMembers and appendMembers the host can
         * then call.
         */
        void onUnitChosen(TrainingUnit unit, int type, SelectMemberFragment selectMemberFragment);
    }
}
