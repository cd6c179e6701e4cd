/*
 * Shows the members (TrainingRecord objects) of one unit or job in a paged list and tracks which
 * of them are picked. The host activity must implement MemberListListener. It is told once the
 * activity exists, then supplies rows through showLoading, setMembers and appendMembers. When the
 * list scrolls to its end and the last answer reported more, the host is asked for the next page,
 * with the current row count as the offset. Picks are kept in the selectedMembers list given to
 * newInstance and saved under "selected" across state saves. That list is also passed to
 * MemberListAdapter, whose callbacks add to it or remove from it and report the new count.
 */
package core.pelviria.events.selectMember;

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

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class MemberListFragment extends LibraryBaseFragment implements MemberListAdapter.SelectionListener{
    private LoadMoreListView listView;
    private MemberListListener listener;
    private ProgressBar loadingBar;
    private Button emptyView;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView decorView;
    private RelativeLayout header;
    private MemberListAdapter adapter;
    /**
     * Set by setMembers and appendMembers from the host's answer. When false, the load-more
     * callback ends the request instead of asking for another page.
     */
    private boolean hasMore;
    /**
     * Rows currently shown. The same list object is given to the adapter, so appendMembers grows
     * it in place. It stays null until setMembers gets a non-empty list, and onCreateView uses
     * that to tell still loading apart from ready.
     */
    private ArrayList<TrainingRecord> members;
    /**
     * Picked records. Never created here: it comes from newInstance or from saved state, and it is
     * shared with each adapter built in this class.
     */
    private ArrayList<TrainingRecord> selectedMembers;

    /**
     * Both flags are read from the arguments in onCreate and only forwarded to MemberListAdapter.
     */
    private boolean unregister;
    private boolean notify;

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface MemberListListener {
        /**
         * offset is the number of rows already loaded, e.g. 20 after a first page of 20, so the
         * host can fetch from there.
         */
        void onLoadMoreMembers(MemberListFragment memberFragment, TrainingUnit tmp, int position, int offset);
        void onHeaderClicked(MemberListFragment memberListFragment, int type);
        void onMemberSelected(TrainingRecord member);

        void onSelectedCountChanged(int size);

        void onMemberListWithUnit(MemberListFragment memberListFragment, TrainingUnit unit, int type);

        void onMemberListReady(MemberListFragment memberListFragment);
    }

    /**
     * Only the picked list is set as a field; everything else goes into the arguments so it
     * survives re-creation. A type of 2 selects the job icon in the header, and type and unit are
     * echoed back in listener calls.
     */
    public static MemberListFragment newInstance(int columnCount,boolean showHeader,TrainingUnit unit,int type,ArrayList<TrainingRecord> selectedMembers,boolean singleSelection,boolean unregister,boolean notify) {
        MemberListFragment fragment = new MemberListFragment();
        fragment.selectedMembers=selectedMembers;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type",type);
        args.putBoolean("showHeader",showHeader);
        args.putSerializable("unit",unit);
        args.putBoolean("singleSelection",singleSelection);
        args.putBoolean("unregister",unregister);
        args.putBoolean("notify",notify);
        fragment.setArguments(args);
        return fragment;
    }

    public MemberListFragment() {

    }

    /**
     * Redraws the rows, e.g. after the picked list changed outside this list. The catch reaches
     * the adapter through the wrapper when the direct cast fails.
     */
    public void refreshAdapter(){
        if(listView != null && listView.getAdapter() != null){
            try{
                ((MemberListAdapter)listView.getAdapter()).notifyDataSetChanged();
            }catch(Exception e){
                // the list wraps its adapter once header or footer views are added
                ((MemberListAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes this fragment through the manager it is attached to. Failures, such as having no
     * manager or committing after state was saved, are logged rather than thrown.
     */
    public void closeFragment(){
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(MemberListFragment.this);
            transaction.commit();
        }catch (Exception e){
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Adds the next page to the shown list and redraws it, using the same direct-or-wrapped
     * adapter lookup as refreshAdapter. Expects the view to exist and members to be non-null, that
     * is, setMembers with rows must have run first.
     */
    public void appendMembers(ArrayList<TrainingRecord> members,boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        this.hasMore=hasMore;
        this.members.addAll(members);
        if(listView != null) {
            // Tells the list view that the page request has been answered.
            listView.onLoadMoreComplete();
        }
        try{
            ((MemberListAdapter)listView.getAdapter()).notifyDataSetChanged();
        }catch(Exception e){
            ((MemberListAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown rows with a new first page, building a new adapter so it points at the
     * new list. With an empty list, the stored rows and adapter are left as they were and only the
     * empty button shows, with its text chosen by useSearch.
     */
    public void setMembers(ArrayList<TrainingRecord> members,boolean hasMore,boolean useSearch){
        loadingBar.setVisibility(View.GONE);
        this.hasMore=hasMore;
        if(members.size()>0){
            this.members=members;
            if(listView!=null) {
                adapter=new MemberListAdapter(getContext(), this.members,selectedMembers,MemberListFragment.this,unregister,notify);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            if(!useSearch) {
                emptyView.setText(PelviriaUtils.translateText(getActivity(), "No members found"));
            }else{
                emptyView.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            }
        }
    }

    /**
     * Puts the view back into its initial state while the host fetches; setMembers or
     * appendMembers later hides the bar again.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter callback that appends the record to the picked list, reports the new size, then
     * forwards the record to the host.
     */
    @Override
    public void onMemberDeselected(TrainingRecord member) {
        selectedMembers.add(member);
        listener.onSelectedCountChanged(selectedMembers.size());
        listener.onMemberSelected(member);
    }

    /**
     * Adapter callback that drops the first picked record with the same id and reports the new
     * size. If none matches, nothing changes and the host hears nothing. E.g. picked ids [4, 9]
     * with record 9 leaves [4] and reports 1.
     */
    @Override
    public void onMemberSelected(TrainingRecord member) {
        for(int i = 0 ;i<selectedMembers.size();i++){
            if(selectedMembers.get(i).getId()==member.getId()){
                selectedMembers.remove(i);
                listener.onSelectedCountChanged(selectedMembers.size());
                return;
            }
        }
    }

    /**
     * Redraws the rows each time the hint is read, so the list catches up with picks made while it
     * was out of view. If the cast fails on a wrapped adapter, the exception is logged instead of
     * thrown.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null && listView.getAdapter() != null) {
                ((MemberListAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }catch(Exception e){
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a header, this list belongs to one unit, so the host gets that unit and type in
        // order to load its members. Without one, the host is only told that the list is ready.
        if(getArguments().getBoolean("showHeader")){
            listener.onMemberListWithUnit(MemberListFragment.this,(TrainingUnit)getArguments().getSerializable("unit"),getArguments().getInt("type"));
        }else{
            listener.onMemberListReady(MemberListFragment.this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement MemberListListener fails here, before any callback
        // could be needed.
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
        // A re-created fragment is built by the no-argument constructor, so its picked list can
        // only come back from the saved state.
        if(savedInstanceState !=null){
            selectedMembers=(ArrayList<TrainingRecord>)savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            getArguments().getInt("column-count");
            unregister=getArguments().getBoolean("unregister");
            notify=getArguments().getBoolean("notify");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view starts in the loading state: bar shown, list and empty button hidden.
        final View rootView = inflater.inflate(R.layout.fragment_user_performance_with_header, container,false);
        header=(RelativeLayout)rootView.findViewById(ViewIds.header);
        // The header shows the unit's name and an icon: the job icon for type 2 and the unit icon
        // for any other type.
        if(getArguments().getBoolean("showHeader")){
            header.setVisibility(View.VISIBLE);
            backButton=(ImageButton)rootView.findViewById(ViewIds.back_button);
            titleView=(TextView)rootView.findViewById(ViewIds.name);
            titleView.setTypeface(PelviriaUtils.typeface);
            titleView.setText(((TrainingUnit)getArguments().getSerializable("unit")).getName());
            decorView=(ImageView)rootView.findViewById(ViewIds.decor);
            if(getArguments().getInt("type") == 2){
                decorView.setImageResource(R.drawable.job_indicator_phone);
            }else{
                decorView.setImageResource(R.drawable.unit_indicator_phone);
            }
        }else{
            header.setVisibility(View.GONE);
        }
        loadingBar=(ProgressBar)rootView.findViewById(ViewIds.loading_bar);
        emptyView=(Button)rootView.findViewById(ViewIds.no_members);
        emptyView.setTypeface(PelviriaUtils.typeface);
        emptyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        listView=(LoadMoreListView)rootView.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        // Requests the next page with the current row count as the offset. When the last answer
        // said there is no more, it ends the request at once so the list does not wait.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                if(hasMore){
                    listener.onLoadMoreMembers(MemberListFragment.this,(TrainingUnit)getArguments().getSerializable("unit"),getArguments().getInt("type",-1),members.size());
                }else{
                    listView.onLoadMoreComplete();
                }
            }
        });
        // If rows were loaded before this view was rebuilt, e.g. on return from the back stack,
        // the list is rebuilt from them. With members still null, the loading state stays until
        // setMembers runs.
        if(members != null && members.size()>0){
            adapter=new MemberListAdapter(getContext(), this.members,selectedMembers,MemberListFragment.this,unregister,notify);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }else if(members != null && members.size()==0){
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host so no callback reaches a detached activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putSerializable("selected",selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header and its back button both report a header click with the type. backButton is
        // only set when the header is shown.
        if(header != null){
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(MemberListFragment.this,getArguments().getInt("type"));
                }
            });
        }
        if(backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(MemberListFragment.this,getArguments().getInt("type"));
                }
            });
        }
    }

}
