/*
 * Shows the units or jobs of a course dashboard in a list and opens a MemberCourseFragment for a
 * tapped entry. The parent fragment registers this fragment through UnitSelectionListener and
 * pushes data in with showLoading, showResults or filterJobs; data that arrives before the view
 * exists is kept and rendered in onCreateView. A tap calls onUnitSelected, which animates a header
 * from the cell to the top and then adds the member fragment on the back stack. hideHeader
 * reverses the animation and removes the header. The type argument 2 selects job wording and
 * icons; other values select unit ones.
 */
package core.pelviria.dashboard.employees.course;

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
import androidx.fragment.app.FragmentManager;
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

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    
    /**
     * Key for the column count argument; values of 1 or less give a linear list, larger values a
     * grid with that many columns.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
   
    /**
     * Set by newInstance, then replaced in onAttach by the parent fragment and cleared in
     * onDetach.
     */
    private UnitSelectionListener listener;
    private RecyclerView recyclerView;
    private ArrayList<TrainingUnit> jobs;
    private View rootView;
    /**
     * Remembered so the delayed runnable in onUnitSelected can find the tapped cell again and make
     * it visible.
     */
    private int clickedPosition;
    /**
     * Non-null from the moment a tapped entry opens a member fragment until hideHeader runs;
     * hideHeader uses it to decide whether there is a header to remove.
     */
    private MemberCourseFragment memberFragment;
    private List<CourseMember> members;
    private ProgressBar loadingBar;
    private Button no_units;
    private Button no_jobs;
    private boolean singleSelection;
    private int courseId;
    /**
     * Set only by newInstance and not kept in the arguments bundle; it is handed to each
     * MemberCourseFragment.
     */
    private MemberCourseFragment.MemberCourseHost callback;
    private boolean tabletMode;
    private int academyId;
    /**
     * Y of the tapped cell within its parent, in pixels; hideHeader slides the header back down to
     * it.
     */
    private float previousY;
    /**
     * Length of every header animation in milliseconds, also used as the delay before the
     * follow-up runnables run.
     */
    private long animationDuration=200;
    /**
     * Holds the runnable that opens the member fragment; onDestroyView clears it so that runnable
     * does not run after the view is gone.
     */
    private final Handler openHandler = new Handler();
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitListFragment() {
    }

    /**
     * listener and callback go straight into fields, while the other values go into the arguments
     * bundle that onCreate and the rest of the class read; the academy id is stored under acadId.
     */
    public static UnitListFragment newInstance(int columnCount, int type, boolean singleSelection, UnitSelectionListener listener
            , MemberCourseFragment.MemberCourseHost callback, int courseId, boolean tabletMode, int academyId) {
        UnitListFragment fragment = new UnitListFragment();
        fragment.listener=listener;
        fragment.callback=callback;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type",type);
        args.putBoolean("singleSelection",singleSelection);
        args.putInt("courseId",courseId);
        args.putBoolean("tabletMode",tabletMode);
        args.putInt("acadId",academyId);
        fragment.setArguments(args);
        return fragment;
    }

    public MemberCourseFragment getMemberFragment() {
        return memberFragment;
    }

    /**
     * Does nothing unless a member fragment was opened. It shows the list container again, slides
     * the header from the top down by previousY pixels while fading it to 0.3, and removes it from
     * the list's parent once the animation ends. memberFragment is cleared at once, so a second
     * call before removal does nothing.
     */
    public void hideHeader() {
        if (memberFragment!=null){
            rootView.findViewById(ViewIds.relative).setVisibility(View.VISIBLE);
            View header=rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:"+previousY);
            AnimationSet set = new AnimationSet(true);
            // The integer 0 passed as each X type is Animation.ABSOLUTE, so X stays at the
            // header's own X offset. Y goes from 0 to previousY: for example, from the top to 240
            // pixels down if the tapped cell sat at Y 240.
            TranslateAnimation anim=new TranslateAnimation(0,header.getX(),0,header.getX(),Animation.RELATIVE_TO_PARENT,0,Animation.ABSOLUTE,previousY);
            anim.setFillBefore(true);
            anim.setDuration(animationDuration);
            anim.setFillAfter(true);
            set.addAnimation(anim);
            AlphaAnimation alpha=new AlphaAnimation(1,0.3f);
            alpha.setDuration(animationDuration);
            alpha.setFillAfter(true);
            set.addAnimation(alpha);
            header.startAnimation(set);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent=(ViewGroup) recyclerView.getParent();
                    View header=rootView.findViewById(ViewIds.header);
                    parent.removeView(header);
                }
            },animationDuration);
            memberFragment=null;
        }
    }

    /**
     * The lists are stored even when the view is not created yet, which shows as loadingBar being
     * null, and onCreateView then renders them. jobs must not be null, since isEmpty is called on
     * it.
     */
    public void showResults(ArrayList<TrainingUnit> jobs, List<CourseMember> members, boolean showSelectPrompt) {
        this.jobs=jobs;
        this.members=members;
        if (loadingBar==null){
            return;
        }
        loadingBar.setVisibility(View.GONE);
        // The prompt text replaces the empty-state wording on both buttons, though only the one
        // matching the type is shown.
        if (showSelectPrompt){
            no_jobs.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));
            no_units.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));
        }else{
            no_jobs.setText(PelviriaUtils.translateText(getActivity(),"No jobs found"));
            no_units.setText(PelviriaUtils.translateText(getActivity(),"No units found"));
        }
        if (recyclerView!=null&&!jobs.isEmpty()){
            no_jobs.setVisibility(View.GONE);
            no_units.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.jobs, this,getArguments().getInt("type")));
        }else if (recyclerView!=null&&jobs.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            // Type 2 shows the empty-jobs button; any other type shows the empty-units button.
            if (getArguments().getInt("type")==2){
                no_jobs.setVisibility(View.VISIBLE);
            }else{
                no_units.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Case-insensitive substring match on trimmed names; a blank or all-space filter keeps every
     * item, since every string contains "". Names must not be null.
     */
    public void filterJobs(ArrayList<TrainingUnit> jobs, List<CourseMember> members, String filter, boolean showSelectPrompt) {
        ArrayList<TrainingUnit> filteredJobs=new ArrayList<>();
        String s=filter.trim().toLowerCase();
        for(TrainingUnit t:jobs){
            if (t.getName().trim().toLowerCase().contains(s)){
                filteredJobs.add(t);
            }
        }
        // Only jobs are filtered; members and the caller's list are passed on unchanged.
        showResults(filteredJobs,members,showSelectPrompt);
    }

    /**
     * Any exception is swallowed, so a call before onCreateView, while the views are still null,
     * has no effect.
     */
    public void showLoading() {
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            no_units.setVisibility(View.GONE);
            no_jobs.setVisibility(View.GONE);
        }catch (Exception ignored){}
    }

    /**
     * Hides the tapped cell and adds a header with the entry's name and a job or unit icon at the
     * top of the list's parent. After the animation it shows the cell again. For level 1 or 2 it
     * then opens a MemberCourseFragment in ViewIds.frame under the back-stack name unitsBack or
     * jobsBack, tells the listener and hides the list container. Any other level only runs the
     * animation, leaving the header in place.
     */
    @Override
    public void onUnitSelected(final TrainingUnit unit, final int level, int position) {
        PelviriaUtils.logMessage("recycler starts at:"+recyclerView.getY());
        clickedPosition=position;
        View view=recyclerView.getLayoutManager().findViewByPosition(position);
        view.setVisibility(View.GONE);
        final float cellX=view.getX();
        final float cellY=view.getY();
        PelviriaUtils.logMessage("cell at:"+cellX+","+cellY);
        View unitHeader= LayoutInflater.from(getContext()).inflate(R.layout.unit_header,null);
        ImageView decor=unitHeader.findViewById(ViewIds.decor);
        if (getArguments().getInt("type")==2){
            decor.setImageResource(R.drawable.job_indicator_phone);
        }else{
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView name=unitHeader.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(unit.getName());
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(),40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ViewGroup parent=(ViewGroup) recyclerView.getParent();
        parent.addView(unitHeader,params);
        // Saved for hideHeader, which slides the header back to this position.
        previousY=cellY;
        // Slide the header from the clicked cell's position up to the top while fading it in
        AnimationSet set = new AnimationSet(true);
        // The header has just been added and not laid out, so its getY is 0 and the end Y resolves
        // to 0 times the parent height, the top. A cell at Y 240 thus slides up 240 pixels.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.ABSOLUTE, cellY,
                Animation.RELATIVE_TO_PARENT, unitHeader.getY());
        anim.setDuration(animationDuration);
        anim.setFillAfter(true);
        PelviriaUtils.logMessage("x:"+unitHeader.getX()+"y:"+unitHeader.getX());
        PelviriaUtils.logMessage("width:"+unitHeader.getWidth()+"height:"+unitHeader.getHeight());
        set.addAnimation(anim);
        AlphaAnimation alpha=new AlphaAnimation(0.3f,1);
        alpha.setDuration(animationDuration);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);
        unitHeader.startAnimation(set);
        // Delayed by the animation length so the member fragment opens only after the header
        // reaches the top.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View cell = recyclerView.getLayoutManager().findViewByPosition(clickedPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                if (level==2){
                    FragmentManager man=getChildFragmentManager();
                    FragmentTransaction trans=man.beginTransaction();
                    memberFragment= MemberCourseFragment.newInstance(1,true,unit,getArguments().getInt("type"),
                            members,singleSelection,callback,courseId,tabletMode, academyId);
                    trans.addToBackStack("jobsBack");
                    trans.add(ViewIds.frame,memberFragment);
                    trans.commit();
                    listener.onJobSelected(unit,getArguments().getInt("type"),memberFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                }else if(level==1){
                    FragmentManager man=getChildFragmentManager();
                    FragmentTransaction trans=man.beginTransaction();
                    memberFragment= MemberCourseFragment.newInstance(1,true,unit,getArguments().getInt("type"),
                            members,singleSelection,callback,courseId,tabletMode,academyId);
                    trans.addToBackStack("unitsBack");
                    trans.add(ViewIds.frame,memberFragment);
                    trans.commit();
                    listener.onJobSelected(unit,getArguments().getInt("type"),memberFragment);
                    rootView.findViewById(ViewIds.relative).setVisibility(View.GONE);
                }
            }
        },anim.getDuration());
    }

    /**
     * Runs after onAttach, so listener is already the parent fragment when this fragment registers
     * itself under its type.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.registerFragment(this,getArguments().getInt("type"));
    }

    /**
     * The parent fragment, cast to CourseDashboardFragment, replaces any listener given to
     * newInstance; attachment without such a parent ends in a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CourseDashboardFragment fragment=(CourseDashboardFragment) getParentFragment();
        if (fragment instanceof UnitSelectionListener) {
            listener = fragment;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Without arguments the fields keep their defaults, such as one column and singleSelection
     * false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection=getArguments().getBoolean("singleSelection",false);
            courseId=getArguments().getInt("courseId");
            tabletMode=getArguments().getBoolean("tabletMode");
            academyId=getArguments().getInt("acadId");
        }
    }

    /**
     * All status views start hidden. If showResults already stored jobs, they are rendered now; if
     * jobs is still null, nothing is shown until showLoading or showResults is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_sunit_list_dashboard, container, false);
        loadingBar=rootView.findViewById(ViewIds.loading_bar);
        no_units=rootView.findViewById(ViewIds.no_units);
        no_units.setTypeface(PelviriaUtils.typeface);
        no_jobs=rootView.findViewById(ViewIds.no_jobs);
        no_jobs.setTypeface(PelviriaUtils.typeface);
        loadingBar.setVisibility(View.GONE);
        no_units.setVisibility(View.GONE);
        no_jobs.setVisibility(View.GONE);
        // Set the adapter
        recyclerView = rootView.findViewById(ViewIds.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }
        if (jobs!=null&&!jobs.isEmpty()){
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(jobs, this,getArguments().getInt("type")));
        }else if (jobs!=null&&jobs.isEmpty()){
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (getArguments().getInt("type")==2){
                no_jobs.setVisibility(View.VISIBLE);
            }else{
                no_units.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending fragment-opening runnable so it cannot touch a destroyed view.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its parent.
        listener = null;
    }

    /**
     * Must be implemented by the parent fragment that contains this
     * fragment, so that unit selections made here are passed on to it.
     * <p/>
     */
    public interface UnitSelectionListener {
        /**
         * Called from onActivityCreated with the fragment's type argument.
         */
        void registerFragment(UnitListFragment listFragment, int type);
        /**
         * Called once the member fragment for a tapped level 1 or 2 entry has been added and
         * committed.
         */
        void onJobSelected(TrainingUnit unit, int type, MemberCourseFragment memberFragment);
    }
}
