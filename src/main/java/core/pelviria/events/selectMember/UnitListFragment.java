/*
 * Lists units, or jobs when the type argument is 2, in a RecyclerView and opens the members of a
 * tapped one. The host activity implements UnitListListener: it is told when the fragment is
 * ready, then feeds units through showLoading, showUnits or filterUnits. A tap hides the row and
 * slides a header bearing the unit's name from the row to the top. After the 200 ms animation, a
 * MemberListFragment is added as a child fragment and handed to the host through onUnitOpened.
 * removeHeader plays the reverse animation and clears memberFragment, which marks whether a member
 * list is open.
 */
package core.pelviria.events.selectMember;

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

public class UnitListFragment extends Fragment implements UnitAdapter.OnUnitClickListener {

    /**
     * A value of 1 or less gives a single column; a larger value gives a grid with that many
     * columns.
     */
    private int columnCount = 1;
    private UnitListListener listener;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Button noUnitsButton, noJobsButton;
    /**
     * Kept so onCreateView can rebuild the list when the view is recreated.
     */
    private ArrayList<TrainingUnit> units;
    /**
     * Handed to each opened member list as its picked list, so picks made there are added to or
     * removed from this same list.
     */
    private ArrayList<TrainingRecord> members;
    private boolean singleSelection;
    private View rootView;
    /**
     * Position of the tapped row. removeHeader and the delayed callbacks read it to hide and show
     * that cell.
     */
    private int selectedPosition;
    /**
     * Top of the tapped cell in pixels; removeHeader slides the header back down to it.
     */
    private float savedY;
    private long animationDuration = 200;
    /**
     * Non-null while a member list opened from here is showing. It is the only condition
     * removeHeader checks before running.
     */
    private MemberListFragment memberFragment;
    private boolean unregister;
    private boolean notify;
    /**
     * A dedicated handler, so that onDestroyView can cancel a pending open.
     */
    private final Handler openHandler = new Handler();

    public UnitListFragment() {
    }

    public static UnitListFragment newInstance(int columnCount,int type,boolean singleSelection,boolean unregister,boolean notify) {
        UnitListFragment fragment = new UnitListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type",type);
        args.putBoolean("singleSelection",singleSelection);
        args.putBoolean("unregister",unregister);
        args.putBoolean("notify",notify);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the tapped cell while the header slides from the top back down to savedY, e.g. 120 px
     * for a cell at y 120, fading to 0.3 alpha. After the same 200 ms, the cell is shown again and
     * the header view is removed from the RecyclerView's parent. Does nothing unless a member list
     * is open.
     */
    public void removeHeader(){
        if(memberFragment != null){
            try{
                // The cell is null when it is scrolled out of view; the catch swallows the
                // resulting exception.
                recyclerView.getLayoutManager().findViewByPosition(selectedPosition).setVisibility(View.GONE);
            }catch(Exception e){

            }
            View header=rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:"+savedY);
            // slide the header back down to the cell it came from while fading it out
            AnimationSet animation = new AnimationSet(true);
            TranslateAnimation mAnimation = new TranslateAnimation(Animation.ABSOLUTE, header.getX(), Animation.ABSOLUTE, header.getX(), Animation.RELATIVE_TO_PARENT,0,Animation.ABSOLUTE,savedY);
            mAnimation.setFillBefore(true);
            mAnimation.setDuration(animationDuration);
            mAnimation.setFillAfter(true);
            animation.addAnimation(mAnimation);

            AlphaAnimation mClearAnimation = new AlphaAnimation(1,0.3f);

            mClearAnimation.setDuration(animationDuration);
            mClearAnimation.setFillAfter(true);
            animation.addAnimation(mClearAnimation);
            header.startAnimation(animation);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View cell = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                    if (cell != null) cell.setVisibility(View.VISIBLE);
                    ((ViewGroup)recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));

                }
            }, animationDuration);
            // Cleared at once rather than after the animation, so a second call during the
            // animation does nothing.
            memberFragment =null;
        }

    }

    /**
     * Needs the view created. The empty-state texts are set first so they are correct whenever
     * they are shown. A non-empty list gets a new UnitAdapter; an empty one hides the list and
     * shows the job or unit button according to type.
     */
    public void showUnits(ArrayList<TrainingUnit> units,ArrayList<TrainingRecord> members,boolean useSearch) {
        progressBar.setVisibility(View.GONE);
        this.units=units;
        this.members=members;
        if(useSearch){
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        }else{
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(), "No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(), "No units found"));
        }
        if (recyclerView != null && this.units.size() > 0) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new UnitAdapter(this.units,this,getArguments().getInt("type")));
        }else if(recyclerView != null && units.size()==0){
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type")==2){
                noJobsButton.setVisibility(View.VISIBLE);
            }else{
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps units whose trimmed, lower-cased name contains the trimmed, lower-cased query; e.g. "
     * Sales " matches "Regional Sales". It filters the list passed in, not the one last shown, so
     * callers pass the full list each time.
     */
    public void filterUnits(ArrayList<TrainingUnit> units,ArrayList<TrainingRecord> members,String s,boolean useSearch){
        ArrayList<TrainingUnit> tmp=new ArrayList<>();
        s=s.trim().toLowerCase();
        for(TrainingUnit unit : units){
            if(unit.getName().trim().toLowerCase().contains(s)){
                tmp.add(unit);
            }
        }
        showUnits(tmp,members,useSearch);
    }

    /**
     * Before the view exists the view fields are null; the catch swallows the resulting exception.
     */
    public void showLoading() {
        try {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        }catch(Exception e){

        }
    }

    @Override
    public void onUnitClick(final TrainingUnit item, final int type,int position) {
        PelviriaUtils.logMessage("recycler starts at:"+recyclerView.getY());
        selectedPosition=position;
        View selectedCell=recyclerView.getLayoutManager().findViewByPosition(position);
        // The real row is hidden so only the moving header is seen in its place.
        selectedCell.setVisibility(View.GONE);
        float x=selectedCell.getX();
        float y=selectedCell.getY();
        PelviriaUtils.logMessage("cell at:"+x+","+y);
        final View header= LayoutInflater.from(getContext()).inflate(R.layout.unit_header,null);
        ImageView decor=(ImageView)header.findViewById(ViewIds.decor);
        if(getArguments().getInt("type") == 2){
            decor.setImageResource(R.drawable.job_indicator_phone);
        }else{
            decor.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView nameView=(TextView)header.findViewById(ViewIds.name);
        nameView.setTypeface(PelviriaUtils.typeface);
        nameView.setText(item.getName());
        // The header spans the full width, is 40 dp high, and is pinned to the top of the
        // RecyclerView's parent.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(),40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup)recyclerView.getParent()).addView(header,params);
        savedY=y;
        // slide a copy of the clicked cell up to the top while fading it in
        AnimationSet animation = new AnimationSet(true);
        // The header starts y pixels down, over the hidden row. It ends at header.getY(), which is
        // read as a fraction of the parent's height because that end value is relative to the
        // parent.
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0 , Animation.RELATIVE_TO_PARENT,0 , Animation.ABSOLUTE,y, Animation.RELATIVE_TO_PARENT,header.getY());
        mAnimation.setDuration(animationDuration);
        mAnimation.setFillAfter(true);
        PelviriaUtils.logMessage("x:"+header.getX()+"y:"+header.getY());
        PelviriaUtils.logMessage("width:"+header.getWidth()+"height:"+header.getHeight());
        animation.addAnimation(mAnimation);
        AlphaAnimation mClearAnimation = new AlphaAnimation(0.3f,1);
        mClearAnimation.setDuration(animationDuration);
        mClearAnimation.setFillAfter(true);
        animation.addAnimation(mClearAnimation);
        header.startAnimation(animation);

        // The member list opens only after the animation ends, so the header is in place first.
        // Type 2 and type 1 use separate back-stack names. Any other type opens nothing.
        // onDestroyView cancels it for a screen left meanwhile.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The row hidden at tap time is shown again now that the header covers the top.
                View cell = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                if(type==2) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    // The type here comes from the adapter, which was built from the same
                    // argument, so it equals getArguments().getInt("type"). The member list gets
                    // column count 1, a header for this unit, and this fragment's members list as
                    // its picked list.
                    memberFragment= MemberListFragment.newInstance(1, true, item, getArguments().getInt("type"),members,singleSelection,unregister,notify);
                    transaction.addToBackStack("jobsBack");
                    transaction.add(ViewIds.frame, memberFragment);
                    transaction.commit();
                    // The host receives the fragment just committed, together with its unit and
                    // type.
                    listener.onUnitOpened(item, getArguments().getInt("type"),memberFragment);
                }else if(type==1){
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    memberFragment= MemberListFragment.newInstance(1, true, item, getArguments().getInt("type"),members,singleSelection,unregister,notify);
                    transaction.addToBackStack("unitsBack");
                    transaction.add(ViewIds.frame, memberFragment);
                    transaction.commit();
                    listener.onUnitOpened(item, getArguments().getInt("type"),memberFragment);
                }
            }
        }, mAnimation.getDuration());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the host to supply units for this type once the activity exists.
        listener.onUnitListReady(this,getArguments().getInt("type"));
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments default to 0 and false when absent, so a missing column count still gives
            // one column.
            columnCount = getArguments().getInt("column-count");
            singleSelection=getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything except the list starts hidden. Units kept from an earlier view are shown
        // again below.
        rootView= inflater.inflate(R.layout.fragment_sunit_list, container, false);
        rootView.findViewById(ViewIds.relative);
        progressBar=(ProgressBar)rootView.findViewById(ViewIds.loading_bar);
        noUnitsButton=(Button)rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton=(Button)rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        progressBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);
        recyclerView=(RecyclerView)rootView.findViewById(ViewIds.list);
        // E.g. 3 gives a three-column grid.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }


        if(units != null && units.size()>0){
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new UnitAdapter(this.units,this,getArguments().getInt("type")));
        }else if(units != null && units.size()==0){
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type")==2){
                noJobsButton.setVisibility(View.VISIBLE);
            }else{
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
        // Read here, before any tap can open a member list that needs them.
        unregister=getArguments().getBoolean("unregister");
        notify=getArguments().getBoolean("notify");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback on this handler, so no member list opens for
        // a view that is gone.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host so no callback reaches a detached activity.
        listener = null;
    }

    /**
     * onUnitOpened passes the member list just added, with its unit and type; onUnitListReady
     * fires from onActivityCreated.
     */
    public interface UnitListListener {
        void onUnitOpened(TrainingUnit unit,int type, MemberListFragment memberListFragment);

        void onUnitListReady(UnitListFragment unitListFragment,int type);
    }
}
