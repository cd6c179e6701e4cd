/*
 * Shows a paged list of exam members and leaves all data loading to a Listener, usually the parent
 * fragment. After the activity is created it asks the listener for one unit's members or for all
 * members, and the listener answers with setResults for the first page and appendMembers for later
 * pages. Scrolling to the end requests the next page, using the number of members held so far as
 * the offset. Tapping a member opens the exam attempts screen for that user. The views switch
 * between a loading bar, the list and an empty-result button.
 */
package core.pelviria.dashboard.employees.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.exams.Activity_ExamAttempts;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamMembersFragment extends Fragment implements ExamMembersAdapter.OnMemberClickListener {

    /**
     * Passed in through newInstance and carried across state saves under "selected".
     */
    private List<ExamMember> selectedMembers ;
    /**
     * Stays null until the first setResults, so null means nothing has loaded yet;
     * onActivityCreated and onCreateView both rely on this.
     */
    private List<ExamMember> members ;
    private ExamMembersAdapter adapter;
    private Context context;
    private ImageButton backButton;
    private RelativeLayout headerLayout;
    private ProgressBar loadingBar;
    private Button emptyView;
    private LoadMoreListView listView;
    private TextView titleView;
    private ImageView decorImage;
    private int examId;
    private Listener listener;
    /**
     * Set by each result call; when false, the load-more callback ends the footer instead of
     * asking the listener.
     */
    private boolean hasMore;


    /**
     * Callbacks the fragment makes to whoever supplies its data and handles header navigation.
     */
    public interface Listener extends Serializable{
        void  onHeaderClicked(ExamMembersFragment fragment,int type);
        void loadMore(ExamMembersFragment fragment, TrainingUnit unit, int type,int offset);
        void loadUnit(ExamMembersFragment fragment, TrainingUnit unit, int type);
        void loadAll(ExamMembersFragment fragment);
    }

    /**
     * Adds a later page to the list held since setResults, so setResults must have run first or
     * addAll meets a null list. If getAdapter returns a HeaderViewListAdapter wrapper, the direct
     * cast throws, and the catch unwraps it to notify the real adapter.
     */
    public void appendMembers(List<ExamMember> members,boolean hasMore){
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        this.hasMore=hasMore;
        this.members.addAll(members);
        if(listView!=null)
            listView.onLoadMoreComplete();
        try {
            ((ExamMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
        }catch(Exception e){
            ((ExamMembersAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Shows a first page. An empty result keeps the previous adapter and shows the empty
     * button, with a message that depends on selectAUnit.
     */
    public void setResults(List<ExamMember> members,boolean hasMore,boolean selectAUnit) {
        PelviriaUtils.logMessage("setResults");
        loadingBar.setVisibility(View.GONE);
        this.hasMore=hasMore;
        // The given list replaces the held one even when empty, so the next load-more offset
        // starts from its size, which is 0 for an empty page.
        this.members = members;
        if (!members.isEmpty()) {
            if (listView != null) {
                adapter = new ExamMembersAdapter(context, this.members, this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }

            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (!selectAUnit) {
                emptyView.setText(PelviriaUtils.translateText(getActivity(), "No") + " " + PelviriaUtils.translateText(getActivity(), "employees") + " " + PelviriaUtils.translateText(getActivity(), "found"));
            } else
                emptyView.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
        }

    }

    /**
     * Called before a new query, so only the spinner shows until setResults or appendMembers
     * arrives.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onMemberSelected(ExamMember member) {
        // userId is stored as a string and parsed to a long here, so a non-numeric id throws
        // NumberFormatException before the activity starts.
        Intent intent = new Intent(getActivity(), Activity_ExamAttempts.class);
        intent.putExtra("examId", examId);
        intent.putExtra("myDashboard",false);
        intent.putExtra("userId", Long.parseLong(member.getUserId()));
        intent.putExtra("pointsAll",member.getPointsTotal());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null && listView.getAdapter() != null)
                ((ExamMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads data on a fresh start, or after a restore when no members are held.
        if (savedInstanceState == null || (members == null && listener != null)) {
            // showHeader means one unit was chosen, so unit and type come from the arguments;
            // without a header every member is loaded.
            if (getArguments().getBoolean("showHeader"))
                listener.loadUnit(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
            else{
                 listener.loadAll(this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        this.context = context;
        // A parent that implements Listener replaces the one given to newInstance, which is how
        // the callback comes back after the fragment is recreated.
        if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");
        if (savedInstanceState != null) {
            selectedMembers = (ArrayList<ExamMember>) savedInstanceState.getSerializable("selected");
            // examId read here is replaced just below whenever arguments exist, because
            // onSaveInstanceState does not write it.
            examId=savedInstanceState.getInt("examId");
        }
        if (getArguments() != null) {
            int mColumnCount = getArguments().getInt("column-count");
            boolean mSingleSelection = getArguments().getBoolean("singleSelection", false);
            examId=getArguments().getInt("examId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        // The header is filled only when showHeader is set, so backButton, titleView and
        // decorImage stay null otherwise.
        View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
        headerLayout = (RelativeLayout) view.findViewById(ViewIds.header);
        if (getArguments().getBoolean("showHeader")) {
            headerLayout.setVisibility(View.VISIBLE);
            backButton = (ImageButton) view.findViewById(ViewIds.back_button);
            titleView = (TextView) view.findViewById(ViewIds.name);
            titleView.setTypeface(PelviriaUtils.typeface);
            titleView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            decorImage=(ImageView)view.findViewById(ViewIds.decor);
            // Type 2 gets the job indicator, and any other type gets the unit indicator.
            if(getArguments().getInt("type")==2)
               decorImage.setImageResource(R.drawable.job_indicator_phone);
            else
               decorImage.setImageResource(R.drawable.unit_indicator_phone);
        } else
            headerLayout.setVisibility(View.GONE);
        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        emptyView = (Button) view.findViewById(ViewIds.no_members);
        emptyView.setTypeface(PelviriaUtils.typeface);
        emptyView.setVisibility(View.GONE);
        // Starts in the loading state; the block below overrides it when members were already held
        // from before the view was rebuilt.
        loadingBar.setVisibility(View.VISIBLE);
        listView = (LoadMoreListView) view.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the count already held, e.g. 20 members shown means the listener
                // is asked for rows from 20 on.
                if(hasMore)
                    listener.loadMore(ExamMembersFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                else
                    listView.onLoadMoreComplete();
            }
        });
        // Restores the last result straight away when the view is recreated with data, so no
        // reload is needed.
        if (members != null && !members.isEmpty()) {
            adapter = new ExamMembersAdapter(context, this.members, this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

        } else if (members != null && members.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment stops calling a parent it no longer belongs to.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selection is saved; members are not, so a restored instance has null members
        // and onActivityCreated reloads them.
        outState.putSerializable("selected", (Serializable) selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the header and the back button report the same header click, passing the type so
        // the listener knows what level to return to.
        if(headerLayout!=null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(ExamMembersFragment.this,getArguments().getInt("type"));
                }

            });
        }
        if(backButton!=null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(ExamMembersFragment.this,getArguments().getInt("type"));
                }
            });
        }
    }


    /**
     * selectedMembers and listener go into fields, not the bundle, so they last only as long as
     * this instance. Everything else goes into the arguments that the lifecycle methods read back.
     */
    public static ExamMembersFragment newInstance(int examId,int columnCount, boolean showHeader, TrainingUnit unit, int type, List<ExamMember> selectedMembers, boolean singleSelection, Listener listener){
        ExamMembersFragment fragment = new ExamMembersFragment();
        fragment.selectedMembers = selectedMembers;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type",type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        args.putInt("examId",examId);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Redraws the current rows, using the same unwrap fallback as appendMembers when the adapter
     * comes wrapped.
     */
    public void refreshAdapter(){
        if(listView!=null && listView.getAdapter()!=null)
            try {
                ((ExamMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
            }catch(Exception e){
                ((ExamMembersAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
    }

    public void removeFromParent(){
        // Any exception, such as having no fragment manager once detached, is logged rather than
        // thrown to the caller.
        try{
            androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(ExamMembersFragment.this);
            ft.commit();
        }catch(Exception e){
            PelviriaUtils.logException(e);
        }
    }



}
