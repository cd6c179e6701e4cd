/*
 * Lists training units or jobs in a RecyclerView and opens a MemberListFragment for the one
 * tapped, inside a child frame. The host activity implements UnitListListener. onActivityCreated
 * tells it the list is ready for its type, and it fills the list with showUnits or filterUnits. A
 * tap hides the cell and slides a header from the cell's y to the top of the parent. Only when
 * that animation ends is the member list added to the back stack and handed to the host.
 * removeHeaderAnimated plays the reverse slide, and memberFragment, cellPosition and headerY carry
 * the state between the two steps.
 */
package core.pelviria.skillsRequestAssessment.selectMember;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.job_training.TrainingUnit;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class UnitListFragment extends Fragment implements ShareUnitAdapter.UnitClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Values above 1 switch the RecyclerView to a grid with that many spans; 1 or less gives a
     * vertical list.
     */
    private int columnCount = 1;
    private UnitListListener listener;
    private ArrayList<TrainingUnit> units;
    /**
     * Passed unchanged to each opened MemberListFragment as its selection list, so selections made
     * there land in this list.
     */
    private ArrayList<Employee> members;
    private RecyclerView recyclerView;
    private MemberListFragment memberFragment;
    /**
     * The tapped cell's y within the RecyclerView when the header opened. removeHeaderAnimated
     * slides the header back to it.
     */
    private float headerY ;
private ProgressBar loadingBar ;
private Button noUnitsButton, noJobsButton ;
    private View rootView ;
    private boolean singleSelection ;
    /**
     * Kept as a field so onDestroyView can cancel a pending open.
     */
    private final Handler openHandler = new Handler();

    public interface UnitListListener {
        public void onUnitSelected(TrainingUnit unit,int type, MemberListFragment o);
        public void onUnitListReady(UnitListFragment o, int type);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnitListFragment() {
    }


    /**
     * Milliseconds used by both slide animations and by the delays that wait for them to finish.
     */
    private long animationDuration = 200 ;
    public void removeHeaderAnimated() {
        // With no member list open, the method returns at once. Clearing memberFragment at the end
        // also makes a second call during the animation return early.
        if(memberFragment == null)   {
            return;
        }
        // The cell may be off screen, so findViewByPosition returns null, and the resulting
        // exception is ignored.
        try {
            recyclerView.getLayoutManager().findViewByPosition(cellPosition).setVisibility(View.GONE);
        }catch(Exception err){}
        View view = rootView.findViewById(ViewIds.header);
        PelviriaUtils.logMessage("previous:"+headerY);
        AnimationSet set = new AnimationSet(true);
        // From-Y is 0 relative to the parent and to-Y is the absolute headerY, the reverse of the
        // opening slide, while x stays at the header's own x.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,view.getX(), Animation.ABSOLUTE,view.getX(),  Animation.RELATIVE_TO_PARENT, 0.0f,Animation.ABSOLUTE,headerY);
        animation.setFillBefore(true);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        set.addAnimation(animation);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
        alpha.setDuration(animationDuration);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);
        view.startAnimation(set);

        // After the slide, the cell is shown again and the header view found by its id is removed
        // from the RecyclerView's parent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
        View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
        if (cell != null) cell.setVisibility(View.VISIBLE);
        ((ViewGroup) recyclerView.getParent()).removeView(rootView.findViewById(ViewIds.header));
            }
        }, animationDuration);
        memberFragment = null;
    }

    public void showUnits(ArrayList<TrainingUnit> units,ArrayList<Employee> members, boolean ShowSelectPrompt)
    {
        loadingBar.setVisibility(View.GONE);
        this.units = units;
        this.members = members;
        // Both empty-state buttons get their text first. ShowSelectPrompt picks the select-unit
        // prompt over the "No ... found" texts.
        if(ShowSelectPrompt)
        {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));
        }
        else
        {
            noJobsButton.setText(PelviriaUtils.translateText(getActivity(),"No jobs found"));
            noUnitsButton.setText(PelviriaUtils.translateText(getActivity(),"No units found"));
        }
        // A non-empty list gets a new ShareUnitAdapter on every call. An empty list shows the
        // no-jobs button for type 2 and the no-units button for any other type.
        if(recyclerView != null && units.size() > 0) {

            noJobsButton.setVisibility(View.GONE);
            noUnitsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShareUnitAdapter(this.units, this, getArguments().getInt("type")));
        } else if(recyclerView != null && units.size() == 0) {

            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type") == 2)  {
                noJobsButton.setVisibility(View.VISIBLE);
            } else {
                noUnitsButton.setVisibility(View.VISIBLE);
            }

        }
    }

    public void filterUnits(ArrayList<TrainingUnit> unitsInput, ArrayList<Employee> membersInput, String filter, boolean showSelectPrompt) {
        ArrayList<TrainingUnit> filteredUnits = new ArrayList<>() ;
        // Case-insensitive substring match on trimmed names that keeps input order. For example,
        // filter " Sal " becomes "sal" and keeps "Sales" and "Presale" but drops "Finance".
        String filterTemp = filter.trim().toLowerCase();
        for (TrainingUnit u: unitsInput) {
            if(u.getName().trim().toLowerCase().contains(filterTemp))
                filteredUnits.add(u);
        }
        showUnits(filteredUnits, membersInput, showSelectPrompt);
    }

    /**
     * Adapter position of the last tapped unit. The delayed open and removeHeaderAnimated use it
     * to find the cell again.
     */
    private int cellPosition ;
    public void showLoading(){
        // If called before onCreateView, the views are null and the exception is ignored.
        try{
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            noUnitsButton.setVisibility(View.GONE);
            noJobsButton.setVisibility(View.GONE);
        }catch(Exception ignore){}
    }
    /**
     * type is read from the arguments for icons, empty-state buttons and the fragment passed to
     * the host. singleSelection is copied in onCreate and passed to each member list.
     */
    public static UnitListFragment newInstance(int columnCount, int type, boolean singleSelection) {
        UnitListFragment fragment = new UnitListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(final TrainingUnit unit,final int type, final int position) {
        PelviriaUtils.logMessage("recycler starts at:" + recyclerView.getY());
        cellPosition = position;
        final View sender = recyclerView.getLayoutManager().findViewByPosition(position);
        sender.setVisibility(View.GONE);
        float x = sender.getX(), y = sender.getY();
        PelviriaUtils.logMessage("cell at:" + x + "," + y);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.unit_header, null);

        ImageView decor = (ImageView) view.findViewById(ViewIds.decor);
        if (getArguments().getInt("type") == 2)
            decor.setImageResource(R.drawable.job_indicator_phone);
        else decor.setImageResource(R.drawable.unit_indicator_phone);


        TextView name = (TextView) view.findViewById(ViewIds.name);
        name.setTypeface(PelviriaUtils.typeface);
        name.setText(unit.getName());

            // The header is attached to the RecyclerView's parent, aligned to the top and 40dp
            // high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getContext(), 40));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((ViewGroup) recyclerView.getParent()).addView(view, params);
        // Stored so removeHeaderAnimated can slide the header back to where the cell was.
        headerY = y;

        AnimationSet set = new AnimationSet(true);
        // Only y changes: from the cell's absolute y to the header's own y read relative to the
        // parent, with x at 0 at both ends.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, y, Animation.RELATIVE_TO_PARENT, view.getY());
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        PelviriaUtils.logMessage("x:" + view.getX() + "y:" + view.getX());
        PelviriaUtils.logMessage("width:" + view.getWidth() + "height:" + view.getHeight());
        set.addAnimation(animation);
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(animationDuration);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);
        view.startAnimation(set);
        // After the animation, the member list is added to the back stack under a name that
        // depends on type, and the listener gets the new fragment so it can fill it. Types other
        // than 1 and 2 open nothing, nor does a screen left meanwhile (onDestroyView cancels it).
        openHandler.postDelayed(new Runnable() {
            public void run() {
                View cell = recyclerView.getLayoutManager().findViewByPosition(cellPosition);
                if (cell != null) cell.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction ;
                // The branch is chosen by the type the adapter reported. The new fragment and the
                // listener receive the type from this fragment's arguments.
                if(type == 2)
                {
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    memberFragment = MemberListFragment.newInstance(1, true, unit, getArguments().getInt("type"), UnitListFragment.this.members, singleSelection);
                    fragmentTransaction.addToBackStack("jobsBack");
                    fragmentTransaction.add(ViewIds.frame, memberFragment);
                    fragmentTransaction.commit();
                    listener.onUnitSelected(unit,getArguments().getInt("type"),memberFragment);
                }
                else  if(type == 1)
                {
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    memberFragment = MemberListFragment.newInstance(1, true, unit, getArguments().getInt("type"), UnitListFragment.this.members, singleSelection);
                    fragmentTransaction.addToBackStack("unitsBack");
                    fragmentTransaction.add(ViewIds.frame, memberFragment);
                    fragmentTransaction.commit();
                    listener.onUnitSelected(unit,getArguments().getInt("type"),memberFragment);
                }
            }
        }, animation.getDuration());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Readiness is signalled once the activity exists, so the host can reply with showUnits
        // while the views are in place.
        listener.onUnitListReady(this, getArguments().getInt("type"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement UnitListListener fails at attach time with a
        // RuntimeException.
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



        // Without arguments, columnCount stays 1 and singleSelection stays false.
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sunit_list, container, false);
        View view = rootView.findViewById(ViewIds.relative);

        loadingBar = (ProgressBar)rootView.findViewById(ViewIds.loading_bar) ;

        noUnitsButton = (Button)rootView.findViewById(ViewIds.no_units);
        noUnitsButton.setTypeface(PelviriaUtils.typeface);
        noJobsButton = (Button)rootView.findViewById(ViewIds.no_jobs);
        noJobsButton.setTypeface(PelviriaUtils.typeface);

        loadingBar.setVisibility(View.GONE);
        noUnitsButton.setVisibility(View.GONE);
        noJobsButton.setVisibility(View.GONE);


        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);
        // Set the layout manager and adapter
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }
        // units survives in the field when only the view is rebuilt, so a returning list is filled
        // at once. With units null, nothing shows until showUnits.
        if(units!=null && units.size()>0) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShareUnitAdapter(units, this, getArguments().getInt("type")));
        }else if(units!=null && units.size()==0) {
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if(getArguments().getInt("type") == 2)
                noJobsButton.setVisibility(View.VISIBLE);
            else noUnitsButton.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The null token removes every pending runnable and message on openHandler.
        openHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once detached.
        listener = null;
    }

}
