/*
 * Lists training units or jobs in a RecyclerView and opens a MemberSelectFragment for the one the
 * user taps. The host activity registers this fragment in onActivityCreated and feeds it data
 * through showUnits or filterUnits. A tap hides the cell, slides a header copy of it from the
 * cell's position to the top while fading it in, and after the animation adds the member fragment
 * as a child with a back stack entry. collapseHeader undoes this. selectedCell, cellY and rootView
 * carry state from the tap to the collapse, and members is the selection list handed to each
 * member fragment.
 */
package core.pelviria.skillsAndJobsPerformance.selectMember;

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
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class UnitListFragment extends Fragment implements ShareUnitAdapter.ItemClickListener {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private UnitListListener listener;
    private int columnCount = 1;
    /**
     * One duration serves both the open and collapse animations, and also the delay before the
     * member fragment is added or the header removed.
     */
    private long animDuration = 200;
    /**
     * Kept as a field so that onDestroyView can cancel a pending open.
     */
    private final Handler openHandler = new Handler();
    private RecyclerView recyclerView;
    private ArrayList<TrainingUnit> units;
    private ProgressBar loadingBar;
    private Button noUnitsButton;
    private Button noJobsButton;
    /**
     * Set only while a member list is open. collapseHeader uses it as the signal to run and clears
     * it.
     */
    private MemberSelectFragment memberFragment;
    private boolean singleSelection;


    public UnitListFragment() {
    }


    public static UnitListFragment newInstance(int columnCount, int type,boolean singleSelection) {
        UnitListFragment fragment = new UnitListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection",singleSelection);
        fragment.setArguments(args);
        return fragment;
    }


    // Animates the floating header back to the selected cell and removes it.
    public void collapseHeader() {
        // Does nothing unless onItemClick opened a member fragment; that call also set
        // selectedCell and cellY.
        if (memberFragment != null) {
            try {
                // The tapped cell stays hidden while the header moves back over it. If no view is
                // bound at that position, the exception is ignored.
                recyclerView.getLayoutManager().findViewByPosition(selectedCell).setVisibility(View.GONE);
            } catch (Exception e) {
            }
            View cell = rootView.findViewById(ViewIds.header);

            PelviriaUtils.logMessage("previous:" + cellY);

            AnimationSet set = new AnimationSet(true);
            // Moves the header from the top down to cellY, the tapped cell's earlier y. A cell
            // that was at 120 px makes the header end 120 px down, while alpha falls from 1 to
            // 0.3.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, cell.getX(), Animation.ABSOLUTE, cell.getX(), Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, cellY);
            translateAnimation.setFillBefore(true);
            translateAnimation.setDuration(animDuration);
            translateAnimation.setFillAfter(true);

            set.addAnimation(translateAnimation);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
            alphaAnimation.setDuration(animDuration);
            alphaAnimation.setFillAfter(true);
            set.addAnimation(alphaAnimation);

            cell.startAnimation(set);

            // After the animation the cell is shown again and the header is removed from the
            // recycler's parent, which is where onItemClick added it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View selectedView = recyclerView.getLayoutManager().findViewByPosition(selectedCell);
                    if (selectedView != null) {
                        selectedView.setVisibility(View.VISIBLE);
                    }
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));
                }
            }, animDuration);

            // Cleared at once, before the delayed removal runs, so a second call straight after
            // does nothing.
            memberFragment = null;
        }
    }


    private int selectedCell;
    private float cellY;
    private ArrayList<Member> members;


    /**
     * Both empty-state texts are set each time, but only the button for this type is shown on an
     * empty list: type 2 means jobs, anything else means units. members is kept for later member
     * fragments.
     */
    public void showUnits(ArrayList<TrainingUnit> u, ArrayList<Member> m, boolean viewOnHint) {
        loadingBar.setVisibility(View.GONE);

        units = u;
        members = m;

        if (viewOnHint) {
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

            recyclerView.setAdapter(new ShareUnitAdapter(units, UnitListFragment.this, getArguments().getInt("type")));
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
     * Case-insensitive substring match on trimmed names, passed to showUnits while u is left
     * unchanged. The key " Ops " matches "Night ops", and an empty key keeps every unit.
     */
    public void filterUnits(ArrayList<TrainingUnit> u, ArrayList<Member> members, String key, boolean viewOnHint) {
        ArrayList<TrainingUnit> temp = new ArrayList<>();

        key = key.trim().toLowerCase();

        for (TrainingUnit unit : u) {
            if (unit.getName().trim().toLowerCase().contains(key)) {
                temp.add(unit);
            }
        }
        showUnits(temp, members, viewOnHint);
    }


    public void showLoading() {
        // Calls made before the views exist fall into the catch and change nothing.
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    private View rootView;


    // Moves the clicked cell up as a header, then opens the member list for it.
    @Override
    public void onItemClick(final TrainingUnit item, final int type, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        // Stored for collapseHeader and the delayed open, which both look the cell up again by
        // position.
        selectedCell = position;

        View cell = recyclerView.getLayoutManager().findViewByPosition(position);
        // The cell's view is read directly, so it must be bound. It is hidden so that only the
        // moving header is seen.
        cell.setVisibility(View.GONE);

        float cellStartX = cell.getX();
        float cellStartY = cell.getY();

        PelviriaUtils.logMessage("cell at:" + cellStartX + "," + cellStartY);

        final View header = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decor = (ImageView) header.findViewById(ViewIds.decor);
        if (getArguments().getInt("type") == 2) {
            decor.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView nameView = (TextView) header.findViewById(ViewIds.name);
        nameView.setTypeface(PelviriaUtils.typeface);
        nameView.setText(item.getName());


        // The header is 40 dp tall and pinned to the top of the recycler's parent, which is
        // treated as a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(header, params);

        // Saved so that collapseHeader can send the header back to the same y.
        cellY = cellStartY;
        AnimationSet set = new AnimationSet(true);
        // Slides from the cell's y in pixels to header.getY() taken as a fraction of the parent's
        // height, while alpha rises from 0.3 to 1.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, cellStartY, Animation.RELATIVE_TO_PARENT, header.getY());
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);

        PelviriaUtils.logMessage("x:" + header.getX() + "y:" + header.getX());
        PelviriaUtils.logMessage("width:" + header.getWidth() + "height:" + header.getHeight());

        set.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
        alphaAnimation.setDuration(animDuration);
        alphaAnimation.setFillAfter(true);
        set.addAnimation(alphaAnimation);

        header.startAnimation(set);


        // Runs when the slide ends. onDestroyView removes it if the view is torn down first.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View selectedView = recyclerView.getLayoutManager().findViewByPosition(selectedCell);
                if (selectedView != null) {
                    selectedView.setVisibility(View.VISIBLE);
                }
                // type here is the tapped item's type from the adapter, while the new fragment
                // takes its type from this fragment's arguments. Only 1 and 2 open anything, each
                // with its own back stack name.
                if (type == 2) {
                    FragmentTransaction t = getChildFragmentManager().beginTransaction();

                    // members is the shared selection list, so picks made in the member fragment
                    // also land in this fragment's list.
                    memberFragment = MemberSelectFragment.newInstance(1, true, item, getArguments().getInt("type"), members, singleSelection);
                    t.addToBackStack("jobsBack");
                    t.add(ViewIds.frame, memberFragment);
                    t.commit();
                    listener.onMemberFragmentOpened(item, getArguments().getInt("type"), memberFragment);
                } else if (type == 1) {
                    FragmentTransaction t = getChildFragmentManager().beginTransaction();

                    memberFragment = MemberSelectFragment.newInstance(1, true, item, getArguments().getInt("type"), members, singleSelection);
                    t.addToBackStack("unitsBack");
                    t.add(ViewIds.frame, memberFragment);
                    t.commit();
                    listener.onMemberFragmentOpened(item, getArguments().getInt("type"), memberFragment);
                }
            }
        }, translateAnimation.getDuration());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers itself with the host, keyed by its type.
        listener.registerUnitFragment(this, getArguments().getInt("type"));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UnitListListener, otherwise attaching throws.
        if (context instanceof UnitListListener) {
            listener = (UnitListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A columnCount above 1 selects a grid layout in onCreateView. singleSelection is
            // handed to each member fragment.
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection = getArguments().getBoolean("singleSelection",false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sunit_list, container, false);

        // Kept so that collapseHeader can find the floating header by its ViewIds.header id.
        rootView = view;

        view.findViewById(ViewIds.relative);

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        noUnitsButton = (Button) view.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) view.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }

        // Units set before the view existed are shown at once. When units is null, nothing is
        // shown until the host calls showUnits or showLoading.
        if (units != null && units.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(units, UnitListFragment.this, getArguments().getInt("type")));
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
        // Cancels a pending open so that it cannot add a member fragment after the view is gone.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * onMemberFragmentOpened is called right after the member fragment's add is committed.
     */
    public interface UnitListListener {
        void registerUnitFragment(UnitListFragment fragment, int type);

        void onMemberFragmentOpened(TrainingUnit unit, int type, MemberSelectFragment memberSelectFragment);
    }
}
