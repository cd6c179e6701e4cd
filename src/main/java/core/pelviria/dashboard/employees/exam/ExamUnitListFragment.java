/*
 * Shows a list of training units, or jobs when the type argument is 2, and opens an
 * ExamMembersFragment for a tapped entry. The parent fragment acts as ExamDashboardListener. It is
 * told when the list is ready, pushes data in through showUnits, filterUnits or showLoading, and
 * is told when a members fragment opens. Units may arrive before the view exists; showUnits then
 * only stores them, and onCreateView applies them. Tapping an entry slides a header from the cell
 * to the top, then after the same delay adds the members fragment into R.id.frame; hideHeader
 * plays the header back down.
 */
package core.pelviria.dashboard.employees.exam;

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
import core.pelviria.content_library.ShareUnitAdapter;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamUnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    /**
     * Read from the arguments in onCreate. A value of 1 or less gives a linear list; anything
     * larger gives a grid with that many columns.
     */
    private int columnCount = 1;

    private ExamDashboardListener listener;
    /**
     * Passed unchanged to each ExamMembersFragment opened from this list.
     */
    private List<ExamMember> allUnits;
    private ArrayList<TrainingUnit> units;
    private RecyclerView recyclerView;

    private Button noUnitsButton;
    private Button noJobsButton;

    private ProgressBar loadingBar;

    /**
     * Adapter position of the last tapped cell, kept so the delayed open step can find that cell
     * again.
     */
    private int cellPosition;
    /**
     * Y of the tapped cell within its parent; hideHeader uses it as the end point of the return
     * animation.
     */
    private float previousCellY;
    /**
     * Non-null only while a members fragment opened from this list is showing; hideHeader uses it
     * as its guard and clears it.
     */
    private ExamMembersFragment memberFragment;
    /**
     * In milliseconds. Shared by both header animations and by the delays that wait for them.
     */
    private long animDuration = 200;
    /**
     * Holds the pending open step so onDestroyView can cancel it.
     */
    private final Handler openHandler = new Handler();
    private boolean singleSelection;
    private View rootView;
    private int examId;
    private ExamMembersFragment.Listener memberSelectListener;


    public ExamUnitListFragment() {

    }


    /**
     * The listener set here is replaced in onAttach by the parent fragment. The other values
     * travel in the arguments Bundle and are read back in onCreate and through getArguments().
     */
    public static ExamUnitListFragment newInstance(int examId, int columnCount, int type, boolean singleSelection, ExamDashboardListener listener, ExamMembersFragment.Listener memberSelectListener) {
        ExamUnitListFragment fragment = new ExamUnitListFragment();
        fragment.listener = listener;
        fragment.memberSelectListener = memberSelectListener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("examId", examId);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    public ExamMembersFragment getMemberFragment(){
        return memberFragment;
    }

    /**
     * Does nothing unless a members fragment is open. Shows the list container R.id.relative
     * again, slides the header from the top back to previousCellY while fading it to 0.3 opacity,
     * and removes it once the animation ends. memberFragment is cleared at once, so a second call
     * is a no-op.
     */
    public void hideHeader(){
        if(memberFragment!=null){
            rootView.findViewById(R.id.relative).setVisibility(View.VISIBLE);
            View header = rootView.findViewById(R.id.header);
            PelviriaUtils.logMessage("previous:"+previousCellY);
            AnimationSet set = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, header.getX(),Animation.ABSOLUTE,header.getX(),Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, previousCellY);
            translateAnimation.setFillBefore(true);
            translateAnimation.setDuration(animDuration);
            translateAnimation.setFillAfter(true);
            set.addAnimation(translateAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation((float)1.0,(float)0.3);
            alphaAnimation.setDuration(animDuration);
            alphaAnimation.setFillAfter(true);
            set.addAnimation(alphaAnimation);
            header.startAnimation(set);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(R.id.header));
                }
            }, animDuration);

            memberFragment = null;
        }
    }

    /**
     * Stores both lists first, so a call made before onCreateView is applied when the view is
     * built. forceFalse picks the prompt text on the empty-state buttons. With a view present, a
     * non-empty list gets a new adapter. An empty list hides the list and shows the no-jobs button
     * for type 2, or the no-units button otherwise. units must be non-null once the view exists.
     */
    public void showUnits(ArrayList<TrainingUnit> units, List<ExamMember> allUnits, boolean forceFalse) {
        if(loadingBar!=null) loadingBar.setVisibility(View.GONE);
        this.units=units;
        this.allUnits=allUnits;
        if(noJobsButton!=null && forceFalse){
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        }else if(noJobsButton!=null){
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }

        if(recyclerView!=null && !units.isEmpty()) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.units, ExamUnitListFragment.this, getArguments().getInt("type")));
        }else if(recyclerView!=null && units.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type")==2) {
                noJobsButton.setVisibility(View.VISIBLE);
            }else{
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Case-insensitive substring match on trimmed names: query " Sales " keeps "Regional Sales",
     * and an empty query keeps every unit. showUnits then replaces the stored units with the
     * filtered result, so callers must pass the full list again for each new query.
     */
    public void filterUnits(ArrayList<TrainingUnit> units, List<ExamMember> allUnits, String query, boolean forceFalse){
        ArrayList<TrainingUnit> result = new ArrayList<>();
        String lowerQuery = query.trim().toLowerCase();
        for(TrainingUnit unit : units){
            if(unit.getName().trim().toLowerCase().contains(lowerQuery))
                result.add(unit);
        }

        showUnits(result, allUnits, forceFalse);
    }

    public void showLoading() {
        // The catch absorbs the NullPointerException thrown when the views have not been created
        // yet.
        try{
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        }catch (Exception ignored){}
    }

    /**
     * Hides the tapped cell and adds a 40dp header with the unit name at the top of the recycler's
     * parent, which must accept RelativeLayout params. The header slides from the cell's y and
     * fades in from 0.3 to full opacity.
     */
    @Override
    public void onUnitSelected(final TrainingUnit unit, final int level, int cellPosition) {
        PelviriaUtils.logMessage("recycler starts at:"+recyclerView.getY());
        this.cellPosition = cellPosition;
        View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
        cell.setVisibility(View.GONE);
        float x = cell.getX();
        float y = cell.getY();
        PelviriaUtils.logMessage("cell at:"+x+","+y);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decor = (ImageView) header.findViewById(R.id.decor);
        // Type 2 is the job list, so the header gets the job indicator; any other type gets the
        // unit indicator.
        if(getArguments().getInt("type")==2){
            decor.setImageResource(R.drawable.job_indicator_phone);
        }else{
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView nameText = (TextView) header.findViewById(R.id.name);
        nameText.setTypeface(PelviriaUtils.typeface);
        nameText.setText(unit.getName());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(header, params);
        // Saved for hideHeader, which animates the header back to this position.
        previousCellY=y;
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.ABSOLUTE, y, Animation.RELATIVE_TO_PARENT, header.getY());
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);
        PelviriaUtils.logMessage("x:"+header.getX()+"y:"+header.getX());
        PelviriaUtils.logMessage("width:"+header.getWidth()+"height:"+header.getHeight());
        set.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation((float)0.3,(float)1.0);
        alphaAnimation.setDuration(animDuration);
        alphaAnimation.setFillAfter(true);
        set.addAnimation(alphaAnimation);
        header.startAnimation(set);

        // The delay matches the animation length, so the cell reappears and the members fragment
        // replaces the list only after the header has settled; onDestroyView cancels it for a
        // screen left meanwhile.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up again by position because the cell view may have changed during the
                // delay; a cell no longer laid out is null and skipped.
                View cell = recyclerView.getLayoutManager().findViewByPosition(ExamUnitListFragment.this.cellPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                // Levels 2 and 1 differ only in the back-stack name; any other level only restores
                // the cell. In both branches the list container is hidden after the commit, and
                // the type argument reaches the listener as its level.
                if(level==2){
                    androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    memberFragment = ExamMembersFragment.newInstance(examId, 1, true, unit, getArguments().getInt("type"), allUnits,  singleSelection, memberSelectListener);
                    transaction.addToBackStack("jobsBack");
                    transaction.add(R.id.frame, memberFragment);
                    transaction.commit();
                    listener.onChildFragmentOpened(unit, getArguments().getInt("type"), memberFragment);
                    rootView.findViewById(R.id.relative).setVisibility(View.GONE);
                }else if(level==1){
                    androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    memberFragment = ExamMembersFragment.newInstance(examId, 1, true, unit, getArguments().getInt("type"), allUnits, singleSelection, memberSelectListener);
                    transaction.addToBackStack("unitsBack");
                    transaction.add(R.id.frame, memberFragment);
                    transaction.commit();
                    listener.onChildFragmentOpened(unit, getArguments().getInt("type"), memberFragment);
                    rootView.findViewById(R.id.relative).setVisibility(View.GONE);
                }

            }
        }, translateAnimation.getDuration()
        );

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reported only here, after onCreateView has built the views, so units the parent pushes
        // in response can be shown at once.
        listener.onUnitListReady(this, getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes from the parent fragment, not the activity. Without a listener
        // parent, a RuntimeException stops the attach.
        ExamDashboardTabsFragment parentFragment = (ExamDashboardTabsFragment) getParentFragment();
        if (parentFragment instanceof ExamDashboardListener) {
            listener = (ExamDashboardListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: one column, examId 0, and singleSelection false.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            examId = getArguments().getInt("examId");
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        rootView = view;
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        noUnitsButton = (Button) view.findViewById(R.id.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) view.findViewById(R.id.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }

        // Applies units stored by an earlier showUnits call. When none have arrived, the list
        // stays empty with every status view hidden until showUnits or showLoading runs.
        if(units!=null && !units.isEmpty()){
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(units, ExamUnitListFragment.this, getArguments().getInt("type")));
        }else if(units!=null && units.isEmpty()){
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type")==2) {
                noJobsButton.setVisibility(View.VISIBLE);
            }else{
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every callback and message queued on openHandler, not just the open
        // step.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach; onAttach sets it again from the parent on the next attach.
        listener = null;
    }


    /**
     * Implemented by the parent fragment. onUnitListReady fires from onActivityCreated with the
     * type argument. onChildFragmentOpened fires after a members fragment is committed, with the
     * type passed as its level.
     */
    public interface ExamDashboardListener {
        void onUnitListReady(ExamUnitListFragment fragment, int type);
        void onChildFragmentOpened(TrainingUnit unit, int level, ExamMembersFragment memberFragment);
    }
}
