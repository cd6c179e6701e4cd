/*
 * Lists training units in a RecyclerView, or jobs when the type argument is 2, and opens a member
 * picker for the chosen one. Choosing a row hides its cell and floats a header that starts at the
 * cell's position and fades in. Once that animation ends, a ShareMembersFragment is added into a
 * child frame and the list container is hidden. hideMemberFragment plays the reverse and removes
 * the header, using savedY, selectedPosition and memberFragment as the state carried between the
 * two. The host activity implements UnitActionListener; it is asked for units after the activity
 * is created and receives each opened member fragment.
 */
package core.pelviria.content_library;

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
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {
    private ShareMembersFragment memberFragment;
    /**
     * Read from the arguments in onCreate; a value of 1 or less gives a vertical list, and
     * anything larger gives a grid with that many columns.
     */
    private int columnCount = 1;

    private UnitActionListener listener;
    /**
     * Passed unchanged to each ShareMembersFragment, which edits the same list object.
     */
    private ArrayList<TrainingRecord> selectedMembers;
    private ProgressBar loadingBar;
    private Button noUnitsButton;
    private ArrayList<TrainingUnit> units;
    private RecyclerView unitList;
    private Button noJobsButton;
    private View rootView;
    private boolean singleSelection;
    /**
     * The chosen cell's y at selection time, reused by hideMemberFragment so the header returns to
     * where it started.
     */
    private float savedY;
    private int selectedPosition;
    /**
     * Milliseconds used both for the header animations and for the delayed step that follows each
     * one.
     */
    private long animationDuration = 200;
    private final Handler openHandler = new Handler();


    /**
     * Does nothing unless a member fragment was opened. It restores the list container and
     * animates the header back, leaving the child fragment to other code.
     */
    public void hideMemberFragment() {
        if (memberFragment != null) {
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            try {
                // The cell may be off screen, in which case findViewByPosition gives null and the
                // resulting exception is ignored.
                unitList.getLayoutManager().findViewByPosition(selectedPosition).setVisibility(View.GONE);
            } catch (Exception e) {
            }
            View headerLayout = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + savedY);

            AnimationSet s = new AnimationSet(true);
            // Slides the header from the top down to savedY while fading it to 0.3, the reverse of
            // the opening fade.
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, headerLayout.getX(), Animation.ABSOLUTE, headerLayout.getX(), Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, savedY);
            animation.setFillBefore(true);
            animation.setDuration(animationDuration);
            animation.setFillAfter(true);
            s.addAnimation(animation);
            AlphaAnimation fade = new AlphaAnimation(1f, 0.3f);
            fade.setDuration(animationDuration);
            fade.setFillAfter(true);
            s.addAnimation(fade);
            headerLayout.startAnimation(s);
            // After the animation the cell is shown again and the floating header is removed from
            // the list's parent.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    View cell = unitList.getLayoutManager().findViewByPosition(selectedPosition);
                    if (cell != null) cell.setVisibility(View.VISIBLE);
                    ((ViewGroup) unitList.getParent()).removeView(rootView.findViewById(ViewIds.header));


                }
            }, animationDuration);
            // Cleared at once, so a second call before the delay ends does nothing more.
            memberFragment = null;
        }
    }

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
     * Stores the units for a later onCreateView and updates the views if they exist. selected
     * picks the prompt wording over the plain empty-result wording for both notice buttons. An
     * empty list shows the jobs notice for type 2 and the units notice otherwise.
     */
    public void setUnits(ArrayList<TrainingUnit> units, ArrayList<TrainingRecord> selectedMembers, boolean selected) {
        loadingBar.setVisibility(View.GONE);
        this.units = units;
        this.selectedMembers = selectedMembers;
        if (selected) {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        } else {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        if (unitList != null && units.size() > 0) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            unitList.setVisibility(View.VISIBLE);
            unitList.setAdapter(new ShareUnitAdapter(this.units, UnitListFragment.this, getArguments().getInt("type")));

        } else {
            if (unitList != null && units.size() == 0) {
                unitList.setVisibility(View.GONE);
                if (getArguments().getInt("type") == 2) {
                    noJobsButton.setVisibility(View.VISIBLE);
                } else {
                    noUnitsButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keeps units whose trimmed, lower-cased name contains the trimmed, lower-cased text, so "
     * Sales" matches "Field sales", and an empty text keeps every unit. The filtered copy then
     * replaces units through setUnits.
     */
    public void filterUnits(ArrayList<TrainingUnit> units, ArrayList<TrainingRecord> selectedMembers, String text, boolean selected) {
        ArrayList<TrainingUnit> filtered = new ArrayList<>();
        text = text.trim().toLowerCase();
        for (TrainingUnit r : units) {
            if (r.getName().trim().toLowerCase().contains(text)) {
                filtered.add(r);
            }
        }
        setUnits(filtered, selectedMembers, selected);
    }

    /**
     * Exceptions are swallowed, so calling this before the view exists does nothing.
     */
    public void showLoading() {
        try {
            unitList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    @Override
    public void onUnitSelected(TrainingUnit unit, int level, int position) {
        PelviriaUtils.logMessage("recycler starts at:" + unitList.getY());

        selectedPosition = position;
        final View selected = unitList.getLayoutManager().findViewByPosition(position);
        // The cell is hidden so the header seems to lift out of it, and its y is kept for the
        // return animation.
        selected.setVisibility(View.GONE);
        float savedX = selected.getX();
        savedY = selected.getY();
        PelviriaUtils.logMessage("cell at:" + savedX + "," + savedY);
        View headerLayout = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decor = headerLayout.findViewById(ViewIds.decor);
        if (getArguments().getInt("type") == 2) {


            decor.setImageResource(R.drawable.job_indicator_phone);
        } else {

            decor.setImageResource(R.drawable.unit_indicator_phone);

        }

        TextView nameText = headerLayout.findViewById(ViewIds.name);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(unit.getName());

        // The header is pinned to the top of the list's parent at a fixed 40dp height. It was
        // inflated without a parent, so these params are the ones applied.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) unitList.getParent()).addView(headerLayout, params);
        AnimationSet s = new AnimationSet(true);
        // The animation starts at the cell's saved y, so the header first appears over the hidden
        // cell, then moves while fading in from 0.3.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, savedY, Animation.RELATIVE_TO_PARENT, headerLayout.getY());
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + headerLayout.getX() + "y:" + headerLayout.getX());
        PelviriaUtils.logMessage("width:" + headerLayout.getWidth() + "height:" + headerLayout.getHeight());
        s.addAnimation(animation);
        AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
        fade.setDuration(animationDuration);
        fade.setFillAfter(true);
        s.addAnimation(fade);
        headerLayout.startAnimation(s);

        // Waits for the animation before the fragment transaction, so the header lands before the
        // list is hidden; onDestroyView cancels it for a screen left meanwhile.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cell is made visible again before the list container is hidden for levels 1
                // and 2.
                View cell = unitList.getLayoutManager().findViewByPosition(selectedPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);

                if (level == 2) {
                    // The member fragment goes into the frame inside this fragment's own view. It
                    // is handed to the host only after the transaction is committed.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    memberFragment = ShareMembersFragment.newInstance(1, true, unit, getArguments().getInt("type"), selectedMembers, singleSelection);
                    transaction.addToBackStack("jobsBack");
                    transaction.add(ViewIds.frame, memberFragment);
                    transaction.commit();
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                    listener.onUnitOpened(unit, getArguments().getInt("type"), memberFragment);
                } else {
                    if (level == 1) {


                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        memberFragment = ShareMembersFragment.newInstance(1, true, unit, getArguments().getInt("type"), selectedMembers, singleSelection);
                        transaction.addToBackStack("unitsBack");
                        transaction.add(ViewIds.frame, memberFragment);
                        transaction.commit();
                        listener.onUnitOpened(unit, getArguments().getInt("type"), memberFragment);
                        rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);


                    }
                }
            }
        }, animation.getDuration());


    }


    @Override
    public void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);
        // Passes the type argument so the host knows whether to supply units or jobs.
        listener.loadUnits(UnitListFragment.this, getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // As in ShareMembersFragment, the host activity must implement the listener or attachment
        // fails.
        if (context instanceof UnitActionListener) {
            listener = (UnitActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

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
        rootView = inflater.inflate(R.layout.fragment_sunit_list, container, false);

        rootView.findViewById(ViewIds.relative);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);
        noUnitsButton = rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        // The progress bar and both notices start hidden; showLoading and setUnits switch them
        // later.
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);
        unitList = rootView.findViewById(ViewIds.list);

        if (columnCount <= 1) {
            unitList.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            unitList.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        // Units set before the view existed, or kept across a view recreation, are bound here
        // without another load. An empty list shows the matching notice, and a null list leaves
        // the views unchanged.
        if (units != null && units.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            unitList.setAdapter(new ShareUnitAdapter(units, UnitListFragment.this, getArguments().getInt("type")));

        } else {
            if (units != null && units.size() == 0) {
                loadingBar.setVisibility(View.GONE);
                unitList.setVisibility(View.GONE);
                if (getArguments().getInt("type") == 2) {
                    noJobsButton.setVisibility(View.VISIBLE);
                } else {
                    noUnitsButton.setVisibility(View.VISIBLE);
                }
            }

        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // A null token removes every pending message on this handler, and the delayed open is the
        // only thing this handler posts.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * loadUnits is requested once the activity exists; onUnitOpened hands over the newly added
     * member fragment with its unit and type.
     */
    public interface UnitActionListener {

        public void loadUnits(UnitListFragment fragment, int type);

        public void onUnitOpened(TrainingUnit unit, int type, ShareMembersFragment shareMembersFragment);
    }


}
