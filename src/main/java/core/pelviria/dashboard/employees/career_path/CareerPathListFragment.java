/*
 * Shows one paged list of career-path members, either as the employees tab with no header or as
 * the detail list of one unit or job, with a header showing its name and a unit or job icon. It
 * does not fetch data itself: on first creation it asks its CareerPathListListener to load, and
 * the listener then calls showLoading, setResults or appendResults. Scrolling to the end requests
 * more through loadMoreMembers with the current member count while hasMore is set. Clicking the
 * header or back button asks the listener to close the list through reloadList, which ends in
 * removeFragment.
 */
package core.pelviria.dashboard.employees.career_path;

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

import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CareerPathListFragment extends Fragment implements CareerMemberAdapter.OnEmployeeSelectedListener{

    /**
     * Each query of the visibility hint also refreshes the list's adapter. When the ListView has
     * wrapped the adapter in a HeaderViewListAdapter, the cast fails and the exception is only
     * logged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if(list != null && list.getAdapter() != null){
                ((CareerMemberAdapter)(list).getAdapter()).notifyDataSetChanged();
            }
        }catch (Exception ex){
            PelviriaUtils.logException(ex);
        }
        return super.getUserVisibleHint();
    }

    /**
     * Passed to every CareerMemberAdapter and kept across recreation through the "selected" entry
     * written in onSaveInstanceState.
     */
    private List<CareerPathMember> selectedMembers;
    /**
     * Set directly by newInstance, which the framework does not restore on recreation. onAttach
     * replaces it with the parent fragment when the parent implements the interface, and onDetach
     * clears it.
     */
    private CareerPathListListener listener;

    /**
     * type follows the dashboard's convention: 2 is a job, 1 a unit and -1 the all-employees list.
     */
    public interface CareerPathListListener extends Serializable {
         void onUnitSelected(CareerPathListFragment fragment, TrainingUnit selectedUnit, int type);
        void openMemberDashboard(CareerPathMember user);
         void loadAllMembers(CareerPathListFragment fragment);
        void reloadList(CareerPathListFragment fragment, int type);
        void loadMoreMembers(CareerPathListFragment fragment, TrainingUnit selectedUnit, int type, int size);
    }

    /**
     * Only the bundle values survive recreation; selectedMembers and listener are plain fields.
     * The employees tab is built with showHeader false, no unit and type -1.
     */
    public static CareerPathListFragment newInstance(int columnCount, boolean showHeader,
                                      TrainingUnit selectedItem,
                                      int type,List<CareerPathMember> selectedMembers,
                                        boolean needsSelection, CareerPathListListener listener) {

        CareerPathListFragment fragment = new CareerPathListFragment();

        fragment.selectedMembers = selectedMembers;
        fragment.listener = listener;

        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", selectedItem);
        args.putBoolean("singleSelection", needsSelection);
        fragment.setArguments(args);
        return fragment;
    }

    private CareerMemberAdapter adapter;
    private LoadMoreListView list;
    private Context context;
    /**
     * True while the last page was full, which lets the load-more listener request another page.
     */
    private boolean hasMore;
    private RelativeLayout header;
    private ImageButton backButton;
    private TextView nameView;
    private ProgressBar loadingBar;
    private Button noMembersButton;
    private ImageView decor;
    /**
     * Null until setResults receives a non-empty list. appendResults adds to it, and load-more
     * uses its size as the start of the next page.
     */
    private List<CareerPathMember> members;

    public CareerPathListFragment() {
    }



    /**
     * Expects members to have been set by a non-empty setResults. It shows the list, appends the
     * page, ends the load-more footer and notifies the adapter, unwrapping it from a
     * HeaderViewListAdapter if the direct cast fails.
     */
    public void appendResults(List<CareerPathMember> companies, boolean hasMore){
        list.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);

        this.hasMore = hasMore;

        members.addAll(companies);

        if(list != null)
            list.onLoadMoreComplete();
        try{
            ((CareerMemberAdapter)list.getAdapter()).notifyDataSetChanged();
        }catch (Exception ex){
            ((CareerMemberAdapter)((HeaderViewListAdapter)list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * A non-empty result replaces members and builds a new adapter. An empty one keeps the
     * previous members, hides the list and shows the button: its text reads "No employees found"
     * when showMessage is false, and is a prompt to select a unit or search when showMessage is
     * true.
     */
    public void setResults(List<CareerPathMember> companies, boolean hasMore, boolean showMessage){
        PelviriaUtils.logMessage("setResults");

        loadingBar.setVisibility(View.GONE);

        this.hasMore = hasMore;

        if(!companies.isEmpty()){

            members = companies;
            if(list != null){
                adapter = new CareerMemberAdapter(context, members, selectedMembers, this);
                list.setAdapter(adapter);
                list.setVisibility(View.VISIBLE);
            }

            noMembersButton.setVisibility(View.GONE);
        }else{
            list.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            if(!showMessage) {
                String text = PelviriaUtils.translateText(getActivity(), "No") + " " + PelviriaUtils.translateText(getActivity(), "employees") + " " + PelviriaUtils.translateText(getActivity(), "found");
                noMembersButton.setText(text);
            }else{
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
            }
        }
    }

    /**
     * Hides both the list and the button, so only the progress bar shows until setResults or
     * appendResults.
     */
    public void showLoading(){
        list.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmployeeSelected(CareerPathMember member) {
        listener.openMemberDashboard(member);
    }


    /**
     * Loads only on first creation: a detail list asks for its unit or job through onUnitSelected,
     * and the employees list asks for all members. A restored fragment requests no data here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState == null){
            if(getArguments().getBoolean("showHeader"))
                listener.onUnitSelected(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
            else
                listener.loadAllMembers(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        this.context = context;
        if (getParentFragment() instanceof CareerPathListListener) {
             listener  = (CareerPathListListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");

        // Restores the selection saved under "selected".
        if(savedInstanceState != null)
            selectedMembers = (ArrayList<CareerPathMember>) savedInstanceState.getSerializable("selected");

        if (getArguments() != null) {
            getArguments().getInt("column-count");
            getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
        header = (RelativeLayout)view.findViewById(ViewIds.header);
        // Header, name and type icon exist only for detail lists; type 2 shows the job indicator,
        // and anything else the unit indicator. backButton stays null otherwise, which onStart
        // checks.
        if(getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton)view.findViewById(ViewIds.back_button);
            nameView = (TextView)view.findViewById(ViewIds.name);
            nameView.setTypeface(PelviriaUtils.typeface);
            nameView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            decor = (ImageView)view.findViewById(ViewIds.decor);
            if(getArguments().getInt("type") == 2){
                decor.setImageResource(R.drawable.job_indicator_phone);
            }else {
                decor.setImageResource(R.drawable.unit_indicator_phone);
            }
        }else{
            header.setVisibility(View.GONE);
        }

        loadingBar = (ProgressBar)view.findViewById(ViewIds.loading_bar);
        noMembersButton = (Button)view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        list = (LoadMoreListView)view.findViewById(ViewIds.list);
        list.setVisibility(View.GONE);
        // With hasMore the listener gets the unit, the type (-1 if absent) and members.size() as
        // the start of the next page, e.g. 20 after two full pages. Without hasMore the footer is
        // closed at once.
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(hasMore){
                    listener.loadMoreMembers(CareerPathListFragment.this, (TrainingUnit)getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                }else{
                    list.onLoadMoreComplete();
                }
            }
        });

        // When the view is recreated while members are already known, the list is rebuilt from
        // them. With no members yet, the progress bar set above stays visible until data arrives.
        if (members != null && !members.isEmpty()) {
            adapter = new CareerMemberAdapter(context, members, selectedMembers, this);

            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);

            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.GONE);

        }else {

            if(members != null && members.isEmpty()){
                // nothing to display for this unit
                loadingBar.setVisibility(View.GONE);
                noMembersButton.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that a detached fragment holds no reference to its parent.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list is cast to Serializable, so selectedMembers must be a serializable list such as
        // an ArrayList, or null.
        outState.putSerializable("selected", (Serializable) selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();


        // The header and the back button both close this list through reloadList with its type.
        if(header != null){
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.reloadList(CareerPathListFragment.this, getArguments().getInt("type"));
                }
            });
        }

        if(backButton !=null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.reloadList(CareerPathListFragment.this, getArguments().getInt("type"));
                }
            });
        }
    }

    /**
     * Called by the dashboard when its page is selected, with the same unwrapping fallback as
     * appendResults when the adapter is wrapped.
     */
    public void refreshAdapter(){
        if(list != null) {
            try {
                if (list.getAdapter() != null) {

                    ((CareerMemberAdapter)(list).getAdapter()).notifyDataSetChanged();

                }
            }catch (Exception ex){
                ((CareerMemberAdapter)((HeaderViewListAdapter)list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

            }
        }
    }

    /**
     * Removes this fragment through the manager that holds it. Any exception, such as committing
     * after state was saved, is logged instead of thrown.
     */
    public void removeFragment(){
        try {
            androidx.fragment.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }catch (Exception ex){
            PelviriaUtils.logException(ex);
        }
    }
}
