/*
 * Lists training units, or jobs when type is 2, in a RecyclerView. When one is tapped, it animates
 * a header copy of that cell to the top and then opens a MemberListFragment for it in a child
 * frame. The host activity must implement UnitListener. It is told about this fragment in
 * onActivityCreated and receives each opened member fragment through showMemberList. Data arrives
 * through showUnits or filterUnits, which may run before the view exists; the lists are kept and
 * onCreateView uses them. onUnitClick and removeHeader share startY, clickedPosition and
 * memberFragment, so removeHeader reverses the most recent open.
 */
package core.pelviria.credits.admin_user_list_requests;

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
import core.pelviria.skillsUserPerformance.selectMember.UnitListAdapter;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class UnitListFragment extends Fragment implements UnitListAdapter.OnUnitClickListener{


    /**
     * Callbacks required from the hosting activity; onAttach throws if the context does not
     * implement them.
     */
    public interface UnitListener {
        void showMemberList(TrainingUnit unit, int type, MemberListFragment f);
        void registerFragment(UnitListFragment frag,int type);
    }
    private ArrayList<TrainingUnit>units;
    /**
     * Passed to each MemberListFragment as its selected list, so member taps inside it add to this
     * same list object.
     */
    private ArrayList<UserRequestSummary>members;
    private View rootView;
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Number of grid columns; a value of 1 or less gives a vertical linear layout instead.
     */
    private int columnCount = 1;

    private ProgressBar loadingBar;
    private UnitListener listener;
    private Button noUnitsButton;
    private Button noJobsButton;
    /**
     * Member fragment opened by the last unit tap. removeHeader acts only while this is set and
     * then clears it, so a second call does nothing.
     */
    private MemberListFragment memberFragment;
    private boolean singleSelection;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitListFragment() {
    }

    /**
     * Every type check here treats 2 as jobs; any other value uses the unit icon and the no-units
     * message.
     */
    public static  UnitListFragment newInstance(int columnCount,int type,boolean singleSelection) {
        UnitListFragment fragment = new UnitListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type",type);
        args.putBoolean("singleSelection",singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView recyclerView;
    /**
     * Y of the tapped cell inside the RecyclerView, kept so removeHeader can slide the header back
     * to that spot.
     */
    private float startY;
    private int clickedPosition;

    /**
     * Milliseconds for both the slide and the fade, also used as the delay before the follow-up
     * work runs.
     */
    private long animationDuration = 200;
    /**
     * Holds the delayed open so onDestroyView can cancel it; the delayed close in removeHeader is
     * posted to its own new Handler instead.
     */
    private final Handler openHandler = new Handler();

    /**
     * Removes the unit header from the current frame.
     */
    public void removeHeader(){
        if(memberFragment!=null){
            try {
                // Hides the original cell while the header slides back over it; if no view is
                // bound at that position, the exception is ignored.
                recyclerView.getLayoutManager().findViewByPosition(clickedPosition).setVisibility(View.GONE);
            }catch (Exception ex){}
            final View root = rootView.findViewById(ViewIds.header);
            PelviriaUtils.logMessage("previous:" + startY);

            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation slide;

            // Slides the first view with the header id from the top down to startY while fading it
            // to 0.3, the reverse of the open in onUnitClick. Fill after holds it there until it
            // is removed.
            slide = new TranslateAnimation(Animation.ABSOLUTE, root.getX(), Animation.ABSOLUTE, root.getX(), Animation.RELATIVE_TO_PARENT, 0,Animation.ABSOLUTE, startY);
            slide.setFillBefore(true);

            slide.setDuration(animationDuration);
            slide.setFillAfter(true);
            animationSet.addAnimation(slide);
            AlphaAnimation fade = new AlphaAnimation(1.0f,0.3f);
            fade.setDuration(animationDuration);
            fade.setFillAfter(true);
            animationSet.addAnimation(fade);
            root.startAnimation(animationSet);
            // After the animation, the cell is shown again and the header view is taken out of the
            // RecyclerView's parent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View cell = recyclerView.getLayoutManager().findViewByPosition(clickedPosition);
                    if (cell != null) {
                        cell.setVisibility(View.VISIBLE);
                    }
                    ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));
                }
            },animationDuration);
            // Cleared at once rather than after the delay, so a second call during the animation
            // does nothing.
            memberFragment = null;
        }
    }

    /**
     * Callback from provider, showing the set of units.
     * @param units
     * @param members
     * @param showSelectPrompt If it is true it will show a message select unit to see members
     */
    public void showUnits(ArrayList<TrainingUnit>units, ArrayList<UserRequestSummary>members,boolean showSelectPrompt){
        // Stored before the view check, so onCreateView can show them if this runs before the view
        // exists.
        this.units = units;
        this.members = members;
        if (loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        // Both buttons get their text on every call, but only the one matching the type is shown,
        // and only when the list is empty.
        if(showSelectPrompt){
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));

        }else{
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(),"No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(),"No units found"));
        }
        // A non-empty list builds a new adapter on each call, so a filter result replaces the
        // shown rows entirely.
        if(recyclerView!=null && units.size() > 0){
            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new UnitListAdapter(this.units,this,getArguments().getInt("type")));
        }else  if(recyclerView!=null && units.size() == 0){
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type") == 2){
                noJobsButton.setVisibility(View.VISIBLE);
            }else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Filters between a set of units
     * @param units
     * @param members
     * @param filter
     */
    public void filterUnits(ArrayList<TrainingUnit> units, ArrayList<UserRequestSummary> members,String filter,boolean showSelectPrompt) {
        // Matches by case-insensitive substring after trimming both sides. For example, the filter
        // " Sal " becomes "sal" and matches a unit named "Sales Team".
        ArrayList<TrainingUnit>filteredUnits = new ArrayList<>();

        filter = filter.trim().toLowerCase();

        for (TrainingUnit u : units) {
            String name = u.getName().trim().toLowerCase();
            if (name.contains(filter)) {
                filteredUnits.add(u);
            }
        }
        // Only the filtered list is kept, so each new filter must be run against the full list
        // again as passed in by the caller.
        showUnits(filteredUnits, members,showSelectPrompt);
    }

    /**
     * Exceptions, such as the views not existing yet, are swallowed.
     */
    public void showLoading(){
        try {
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }




    @Override
    public void onUnitClick(final TrainingUnit u, final int type,int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        // Recorded for removeHeader and for the delayed runnable below, which both look the cell
        // up again by this position.
        clickedPosition = position;
        // The tapped cell is hidden and a freshly inflated header showing the unit name and type
        // icon takes its place, so the cell appears to lift out of the list.
        View v = recyclerView.getLayoutManager().findViewByPosition(position);
        v.setVisibility(View.GONE);
        float x = v.getX();
        float y = v.getY();
        PelviriaUtils.logMessage("cell at:" + x + "," + y);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);
        ImageView decorView = (ImageView) view.findViewById(ViewIds.decor);
        if (getArguments().getInt("type") == 2) {
            decorView.setImageResource(R.drawable.job_indicator_phone);
        } else {
            decorView.setImageResource(R.drawable.unit_indicator_phone);
        }
        TextView nameView = (TextView) view.findViewById(ViewIds.name);
        nameView.setTypeface(PelviriaUtils.typeface);
        nameView.setText(u.getName());

        // The header is full width and 40dp high, pinned to the top of the RecyclerView's parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((ViewGroup) recyclerView.getParent()).addView(view, params);
        // Kept for removeHeader, which slides the header back to this y.
        startY = y;

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation slide;

        // Starts at the tapped cell's y and ends at the header's pinned position, while the fade
        // below raises it from 0.3 to full opacity.
        slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, y, Animation.RELATIVE_TO_PARENT, view.getY());
        slide.setDuration(animationDuration);
        slide.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + view.getX() + "y:" + view.getY()) ;


        PelviriaUtils.logMessage("width:" + view.getWidth() + "height:" + view.getHeight());

        animationSet.addAnimation(slide);
        AlphaAnimation fade = new AlphaAnimation(0.3f,1.0f);
        fade.setDuration(animationDuration);
        fade.setFillAfter(true);
        animationSet.addAnimation(fade);
        view.startAnimation(animationSet);
        // Runs once the slide has finished: it shows the cell under the header again and adds a
        // header-mode MemberListFragment to the child frame.
        openHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View cell = recyclerView.getLayoutManager().findViewByPosition(clickedPosition);
                if (cell != null) {
                    cell.setVisibility(View.VISIBLE);
                }
                // The type from the adapter picks the back stack name, "jobsBack" for 2 and
                // "unitsBack" for 1; any other value opens nothing. The new fragment itself gets
                // this fragment's argument type.
                if (type == 2) {
                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                    memberFragment = MemberListFragment.newInstance(1,true,u, getArguments().getInt("type"),members,singleSelection);
                    trans.addToBackStack("jobsBack");
                    trans.add(ViewIds.frame, memberFragment);
                    trans.commit();
                    // commit only schedules the transaction, so the member fragment's view may not
                    // exist yet when the host receives it here.
                    listener.showMemberList(u, getArguments().getInt("type"),memberFragment);
                } else if (type == 1) {
                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                    memberFragment = MemberListFragment.newInstance(1,true, u, getArguments().getInt("type"),members,singleSelection);
                    trans.addToBackStack("unitsBack");

                    trans.add(ViewIds.frame, memberFragment);
                    trans.commit();
                    listener.showMemberList(u, getArguments().getInt("type"),memberFragment);
                }
            }
        },slide.getDuration());


    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the host under this fragment's type; listener is already set because
        // onAttach runs first.
        listener.registerFragment(this,getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UnitListener) {
            listener = (UnitListener) context;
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
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection = getArguments().getBoolean("singleSelection",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView= inflater.inflate(R.layout.fragment_sunit_list, container, false);
        rootView.findViewById(ViewIds.relative);

        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);

        noUnitsButton = (Button) rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button) rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        // Everything starts hidden; the loading bar appears only when showLoading is called.
        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);
        // Set the adapter
        recyclerView = (RecyclerView)rootView.findViewById(ViewIds.list);

        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        // Units delivered before the view existed are shown now. A null list means no data yet and
        // leaves the list with no adapter.
        if(units!=null&& units.size()>0){
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new UnitListAdapter(this.units,this,getArguments().getInt("type")));
        }else {
            if(units!=null&&units.size()==0){
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type") == 2){
                noJobsButton.setVisibility(View.VISIBLE);
            }else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }
            }
        }

        return rootView;
    }





    @Override
    public void onDestroyView() {
        // Cancels a pending open so its runnable cannot touch the recycler or the child fragment
        // manager after the view is gone.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The activity reference is dropped on detach.
        listener = null;
    }



}
