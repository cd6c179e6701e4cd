/*
 * Shows training units, or jobs when the "type" argument is 2, as a list or grid. Tapping one
 * animates a header row from the tapped cell to the top of the recycler's parent, then opens a
 * MemberSelectFragment for that unit as a child fragment. The host context must implement
 * Listener. It is told when the fragment's activity is created so it can push data through
 * showUnits, filterUnits or showLoading, and again when a member list opens. Units may arrive
 * before the view exists: showUnits stores them and onCreateView builds the adapter from the
 * stored list. dismissHeader reverses the header animation and clears memberFragment.
 */
package core.pelviria.skillsUserPerformance.selectMember;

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

/**
 * A fragment representing a list of Items.
 * <p>
 * Activities containing this fragment MUST implement the {@link Listener}
 * interface.
 */
public class UnitSelectFragment extends Fragment implements UnitListAdapter.OnUnitClickListener {

    /**
     * A value of 1 or less gives a linear list; a larger value gives a grid with that many
     * columns. It is read from the arguments in onCreate.
     */
    private int columnCount = 1;
    /**
     * Duration in milliseconds shared by the open and close animations and by the delayed
     * runnables, so the follow-up work starts when the animation ends.
     */
    private long animationDuration = 200;
    /**
     * Holds the delayed opening of the member list so that onDestroyView can cancel it.
     */
    private final Handler openHandler = new Handler();
    private Listener listener;
    private View rootView;
    private ProgressBar loadingBar;
    private Button noUnitsButton,noJobsButton;
    private RecyclerView recyclerView;
    /**
     * Non-null while a member list is open and its header is shown; dismissHeader does nothing
     * while it is null.
     */
    private MemberSelectFragment memberFragment;
    /**
     * Y of the tapped cell inside the recycler, recorded by onUnitClick. It is the start point of
     * the open animation and the end point of the close animation.
     */
    private float headerOffsetY;
    /**
     * Adapter position of the tapped cell, which is hidden while the header stands in for it.
     */
    private int clickedPosition;
    private boolean singleSelection;



    /**
     * Packs the column count, the type (2 selects jobs, any other value units) and singleSelection
     * into the arguments; singleSelection is later passed on to each MemberSelectFragment.
     */
    public static UnitSelectFragment newInstance(int columnCount, int type,boolean singleSelection) {
        UnitSelectFragment fragment = new UnitSelectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Hides the tapped cell again and slides the header from the top back to headerOffsetY while
     * fading it to 0.3 alpha. After animationDuration it shows the cell and removes the header.
     */
    public void dismissHeader(){
        if(memberFragment!=null) {
            try {
                // The cell may be scrolled off screen, so findViewByPosition can return null; the
                // exception is swallowed so the header still animates back.
                recyclerView.getLayoutManager().findViewByPosition(clickedPosition).setVisibility(View.GONE);
            } catch (Exception e) {

            }

            View v = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + headerOffsetY);
            AnimationSet animation = new AnimationSet(true);
            // X stays fixed while Y runs from the parent's top (relative 0) to the absolute
            // headerOffsetY.
            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, v.getX(), Animation.ABSOLUTE, v.getX(), Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, headerOffsetY);
            translate.setFillBefore(true);
            translate.setDuration(animationDuration);
            // fillAfter keeps the header over the cell until it is removed; otherwise it would
            // snap back to the top for the rest of the delay.
            translate.setFillAfter(true);
            animation.addAnimation(translate);
            AlphaAnimation alpha = new AlphaAnimation(1, 0.3f);
            alpha.setDuration(animationDuration);
            alpha.setFillAfter(true);
            animation.addAnimation(alpha);
            v.startAnimation(animation);


            // The delay equals the animation duration, so the header is removed only after it has
            // reached the cell.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        recyclerView.getLayoutManager().findViewByPosition(clickedPosition).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        PelviriaUtils.logException(e);
                    }
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));

                }
            }, animationDuration);
            // This is cleared at once rather than in the runnable, so a second call during the
            // delay does nothing.
            memberFragment = null;
        }
    }

    /**
     * The lists are stored before the null check so that onCreateView can show them if the view
     * does not exist yet; loadingBar is null until onCreateView runs. Afterwards the method shows
     * either the list with a fresh adapter or the empty button that matches the type.
     */
    public void showUnits(ArrayList<TrainingUnit> units, ArrayList<TrainingRecord> headers, boolean filtered) {
        this.units=units;
        this.headers=headers;
        if (loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.GONE);

        // With a filter active, the empty state prompts the user to select a unit or search,
        // instead of reporting that none exist.
        if(filtered){
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));

        }else{
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(),"No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(),"No units found"));

        }

        // The units list must be non-null here; a null list throws on size().
        if (recyclerView != null&&units.size() > 0) {
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new UnitListAdapter(units, this,getArguments().getInt("type")));

        } else if (recyclerView != null&&units.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            // Type 2 shows the jobs button; any other type shows the units button.
            if(getArguments().getInt("type")==2){
                noJobsButton.setVisibility(View.VISIBLE);

            }else{
                noUnitsButton.setVisibility(View.VISIBLE);

            }
        }


    }

    /**
     * Matches trimmed, lowercased names against the trimmed, lowercased filter by substring. For
     * example, " Sal " becomes "sal" and matches "Sales Team". A filter that is empty after
     * trimming matches every unit. The result replaces the stored units through showUnits, but the
     * passed list itself is not modified.
     */
    public void filterUnits(ArrayList<TrainingUnit> units, ArrayList<TrainingRecord> headers, String filter,boolean filtered) {

        ArrayList<TrainingUnit> filteredUnits=new ArrayList<>();

        filter=filter.trim().toLowerCase();
        for(TrainingUnit unit:units){
            String name=unit.getName().trim().toLowerCase();
            if(name.contains(filter)){
                filteredUnits.add(unit);
            }
        }
        showUnits(filteredUnits,headers,filtered);

    }
    /**
     * Before onCreateView the view fields are null; the resulting exception is swallowed, so the
     * call has no effect then.
     */
    public void showLoading(){
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch(Exception e){

        }




    }



    /**
     * Hides the tapped cell and builds a header showing the unit's name, with an icon chosen by
     * type. The header is added at the top of the recycler's parent and animated from the cell's Y
     * to the top while fading in from 0.3 alpha. After the animation the cell is shown again and
     * the member list is opened.
     */
    @Override
    public void onUnitClick(final TrainingUnit unit,final int type,final int position) {
        PelviriaUtils.logMessage("recycler starts at:"+recyclerView.getY());

        clickedPosition=position;
        // The cell was just tapped, so it is laid out and findViewByPosition returns it.
        View v=recyclerView.getLayoutManager().findViewByPosition(position);
        v.setVisibility(View.GONE);
        float x=v.getX(),y=v.getY();
        PelviriaUtils.logMessage("cell at:"+x+","+y);

        View header= LayoutInflater.from(getContext()).inflate(R.layout.unit_header,null);


        ImageView decor=(ImageView)header.findViewById(ViewIds.decor);
        // The icon follows the fragment's own type argument, while the delayed branch below uses
        // the type passed in by the adapter.
        if(getArguments().getInt("type")==2){
            decor.setImageResource(R.drawable.job_indicator_phone);
        }else{
            decor.setImageResource(R.drawable.unit_indicator_phone);

        }
        TextView name=(TextView)header.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(unit.getName());


        // Full width and 40dp tall, converted to pixels for this display.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(),40));


        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup)recyclerView.getParent()).addView(header,params);
        // Remembered so that dismissHeader can animate the header back to this spot.
        headerOffsetY=y;
        AnimationSet animation=new AnimationSet(true);
        // Y runs from the cell's absolute position to header.getY() taken relative to the parent;
        // X does not move.
        final TranslateAnimation translate=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.ABSOLUTE,y,Animation.RELATIVE_TO_PARENT,header.getY());
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);
        PelviriaUtils.logMessage("x:"+header.getX()+"y:"+header.getY());
        PelviriaUtils.logMessage("width:"+header.getWidth()+"height:"+header.getHeight());
        animation.addAnimation(translate);
        AlphaAnimation alpha=new AlphaAnimation(0.3f,1);
        alpha.setDuration(animationDuration);
        alpha.setFillAfter(true);
        animation.addAnimation(alpha);
        header.startAnimation(animation);

        // Runs once the open animation finishes. Type 2 pushes the member list under back stack
        // name "jobsBack", type 1 under "unitsBack", and any other type opens nothing. Both
        // branches build the fragment from the fragment's own type argument.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                View cell = recyclerView.getLayoutManager().findViewByPosition(clickedPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                if(type==2) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                    memberFragment= MemberSelectFragment.newInstance(1,true,unit,getArguments().getInt("type"),headers,singleSelection);
                    ft.addToBackStack("jobsBack");
                    ft.add(ViewIds.frame, memberFragment);
                    ft.commit();
                    // Hands the host the new member fragment together with the unit and type.
                    listener.onMemberListOpened(unit,getArguments().getInt("type"),memberFragment);


                } else if (type == 1) {

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    memberFragment= MemberSelectFragment.newInstance(1,true,unit,getArguments().getInt("type"),headers,singleSelection);
                    ft.addToBackStack("unitsBack");
                    ft.add(ViewIds.frame, memberFragment);
                    ft.commit();
                    listener.onMemberListOpened(unit,getArguments().getInt("type"),memberFragment);

                }

            }
        },translate.getDuration());

    }


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitSelectFragment() {
    }
    /**
     * The last unit list shown and the headers passed to every member fragment opened from it.
     */
    private ArrayList<TrainingUnit> units;
    private ArrayList<TrainingRecord> headers;

    /**
     * Tells the host the fragment is ready, with its type, so the host can supply data through
     * showUnits or showLoading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.onUnitFragmentReady(this,getArguments().getInt("type"));


    }

    /**
     * Attaching fails with a RuntimeException unless the host implements Listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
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
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection=getArguments().getBoolean("singleSelection",false);

        }
    }

    /**
     * Starts with the loading bar and both empty buttons hidden and picks a layout manager. If
     * showUnits already stored units, it shows them or the matching empty button; if units is
     * still null, everything stays hidden until showUnits or showLoading is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sunit_list, container, false);
        rootView = view;
        view.findViewById(ViewIds.relative);
        loadingBar=(ProgressBar)view.findViewById(ViewIds.loading_bar);
        noUnitsButton=(Button)view.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton=(Button)view.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);

        // Set the adapter
        recyclerView = (RecyclerView) view.findViewById(ViewIds.list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        if(units!=null&&units.size()>0) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new UnitListAdapter(units, this, getArguments().getInt("type")));

        }else {

            if(units!=null&&units.size()==0){
                loadingBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                if(getArguments().getInt("type")==2){
                    noJobsButton.setVisibility(View.VISIBLE);

                }else{
                    noUnitsButton.setVisibility(View.VISIBLE);

                }
            }
        }
        return view;
    }

    /**
     * Cancels a pending member-list opening so it cannot run against the recycler of a destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Drops the host reference once the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface Listener {
        /**
         * Called from onActivityCreated with the fragment and its type.
         */
        void onUnitFragmentReady(UnitSelectFragment fragment,int type);
        /**
         * Called after the MemberSelectFragment transaction is committed.
         */
        void onMemberListOpened(TrainingUnit unit,int type,MemberSelectFragment memberFragment);
    }
}
