/*
 * Shows a list of employees for one training unit, or for everyone when no header is shown, and
 * keeps a shared selection list in step with taps on the list. The host activity implements
 * MemberListListener and does all loading. onActivityCreated asks it for the first page, and it
 * answers through setMembers. Each scroll to the end asks for more, and the host answers through
 * appendMembers. selectedMembers is the list object handed to newInstance, so changes made here
 * are seen by its creator, and the saved instance state carries it across recreation.
 */
package core.pelviria.skillsRequestAssessment.selectMember;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.job_training.TrainingUnit;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.LibraryBaseFragment;

import java.util.ArrayList;

public class MemberListFragment extends LibraryBaseFragment implements EmployeeAdapter.EmployeeActionListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * members is the list object last given to setMembers, and appendMembers grows it in place.
     * selectedMembers is shared by reference with whoever created the fragment, and after
     * recreation it is replaced by the saved copy.
     */
    private ArrayList<Employee> members, selectedMembers;
    private EmployeeAdapter adapter;
    private MemberListListener listener;
    private LoadMoreListView listView;
    private ProgressBar loadingBar;
    private Button noMembersButton ;
    private RelativeLayout header;
    private TextView nameView;
    private ImageButton backButton;
    private ImageView decorImage;
    /**
     * Set by every setMembers and appendMembers call, it decides whether reaching the list end
     * asks the host for another page or just closes the load-more state.
     */
    private boolean hasMore;


    /**
     * Callbacks from the member list to its host activity.
     */
    public interface MemberListListener {
        void onMemberSelected(Employee item);
        public void onSelectionCountChanged(int count);
        public void onLoadMembersForUnit(MemberListFragment o, TrainingUnit unit, int type);
        /**
         * limit receives members.size(), the number of rows already shown, so the host can fetch
         * the page after them.
         */
        public void onLoadMore(MemberListFragment o, TrainingUnit unit, int type, int limit);
        public void onBackPressed(MemberListFragment fragment, int type);
        public void onLoadAllMembers(MemberListFragment memberListFragment);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MemberListFragment() {
    }

    /**
     * selectedMembers goes onto the field, not into the bundle, so it lasts only as long as this
     * instance. showHeader controls both the header display and which load request
     * onActivityCreated sends.
     */
    public static MemberListFragment newInstance(int columnCount, boolean ShowHeader, TrainingUnit unit, int type, ArrayList<Employee> selectedMembers, boolean singleSelection) {
        MemberListFragment fragment = new MemberListFragment();

        fragment.selectedMembers = selectedMembers ;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", ShowHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEmployeeUnselected(Employee e) {
        if (e.disabled)
            return;
        selectedMembers.add(e);
        listener.onSelectionCountChanged(selectedMembers.size());
        listener.onMemberSelected(e);
    }

    @Override
    public void onEmployeeSelected(Employee e) {
        for (int i=0;i<selectedMembers.size();i++)
        {
            if (selectedMembers.get(i).id==e.id)
            {
                selectedMembers.remove(i);
                listener.onSelectionCountChanged(selectedMembers.size());
                return;
            }
        }
    }

    public void refreshAdapter() {
        // The list adapter is either the EmployeeAdapter itself or a HeaderViewListAdapter
        // wrapping it. The direct cast is tried first, and the catch path unwraps the adapter when
        // that cast fails.
        if(listView != null && listView.getAdapter() != null) {
            try {
                ((EmployeeAdapter) listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception ee) {
                ((EmployeeAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }

    public void dismissFragment() {
        // A failure to build or commit the removal is logged and swallowed, for example when
        // getFragmentManager returns null after detach.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

    }

    public void appendMembers(ArrayList<Employee> members, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        this.hasMore = hasMore;
        // Adds the page to the same list object that setMembers handed to the adapter, then
        // notifies the adapter. onLoadMoreComplete ends the list's loading state so that a later
        // scroll to the end can trigger again.
        this.members.addAll(members);
        if(listView != null)
            listView.onLoadMoreComplete();
        try {
            ((EmployeeAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception ee) {
            ((EmployeeAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }

    }

    public void setMembers(ArrayList<Employee> members, boolean hasMore, boolean showSelectPrompt) {
        loadingBar.setVisibility(View.GONE);
        this.hasMore = hasMore;
        // An empty page keeps the previous members list, hides the list and shows the button.
        // showSelectPrompt true gives the select-unit prompt; false gives the no-members text. A
        // non-empty page becomes the members list and gets a new adapter.
        if (members.size() > 0) {
            this.members = members ;
            if(listView != null) {
                adapter = new EmployeeAdapter(getContext(), this.members,selectedMembers, this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            noMembersButton.setVisibility(View.GONE);
        }
        else {
            listView.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            if(!showSelectPrompt)
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "No members found"));
            else
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));

        }
    }

    /**
     * Only the progress bar stays visible; setMembers or appendMembers hides it again.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean getUserVisibleHint() {
        try{
            // Every query of this hint also refreshes the adapter. If the adapter is
            // header-wrapped, the cast fails and the exception is only logged.
            if(listView != null && listView.getAdapter()!=null){
                ((EmployeeAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
        }catch(Exception e){
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts after the view exists, so the host's reply finds listView and the buttons
        // already set. With a header, the host gets the unit and type from the arguments; without
        // one, it is asked for all members.
        if(getArguments().getBoolean("showHeader"))
            listener.onLoadMembersForUnit(this, (TrainingUnit)getArguments().getSerializable("unit"), getArguments().getInt("type"));
        else
            listener.onLoadAllMembers(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement MemberListListener fails at attach time with a
        // RuntimeException.
        if (context instanceof MemberListListener) {
            listener = (MemberListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            // The saved selection replaces the reference from newInstance, which a recreated
            // instance does not have because it was never put in the arguments.
            selectedMembers = (ArrayList<Employee>) savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            int columnCountint = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_performance_with_header, container, false);
        header = (RelativeLayout) view.findViewById(ViewIds.header);
        // The header's title is the unit's name. Type 2 gets the job indicator and any other type
        // gets the unit indicator. Without a header, backButton stays null, which onStart checks.
        if(getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton)view.findViewById(ViewIds.back_button);
            nameView = (TextView)view.findViewById(ViewIds.name);
            nameView.setTypeface(PelviriaUtils.typeface);
            nameView.setText(((TrainingUnit)getArguments().getSerializable("unit")).getName());
            decorImage = (ImageView)view.findViewById(ViewIds.decor);
            if(getArguments().getInt("type") == 2)
                decorImage.setImageResource(R.drawable.job_indicator_phone);
            else
                decorImage.setImageResource(R.drawable.unit_indicator_phone);
        }
        else {
            header.setVisibility(View.GONE);
        }
        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        noMembersButton = (Button) view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);
        noMembersButton.setVisibility(View.GONE);
        // The view starts in the loading state until the host supplies members.
        loadingBar.setVisibility(View.VISIBLE);
        listView = (LoadMoreListView) view.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                    // With 25 members loaded, the host is asked with limit 25. With no more pages,
                    // the load-more state is simply closed. type falls back to -1 if the argument
                    // is missing.
                    if (hasMore)
                        listener.onLoadMore(MemberListFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                else
                    listView.onLoadMoreComplete();
            }
        });
        // members is non-null here only if data arrived before this view was built, for example
        // when the view is rebuilt while the instance survives, so the list is restored without a
        // new request.
        if(members!=null && members.size()>0) {
            adapter = new EmployeeAdapter(getContext(), members,selectedMembers, MemberListFragment.this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.GONE);
        }
        else if(members!=null && members.size()==0) {
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once detached.
        listener = null ;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back, so Employee must be serializable.
        outState.putSerializable("selected", selectedMembers);
    }

    @Override
    public void onStart() {
        // A tap on the header or on the back button sends the host a back press with this
        // fragment's type. The listeners are set on each start, replacing earlier ones.
        super.onStart();
        if(header != null) {
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBackPressed(MemberListFragment.this, getArguments().getInt("type"));
                }
            });
        }
        if(backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBackPressed(MemberListFragment.this, getArguments().getInt("type"));
                }
            });
        }
    }

}
