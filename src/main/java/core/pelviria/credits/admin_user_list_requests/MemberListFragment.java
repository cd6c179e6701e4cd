/*
 * Shows a paged list of member request summaries for one training unit, with an optional header
 * naming that unit, and passes each row tap to the hosting activity. The host must implement
 * Listener. Once the activity is created, the fragment asks the host to show either the unit
 * header or the plain list. The host then sends data back through showLoading, showMembers and
 * appendMembers. Scrolling to the end calls Listener.onLoadMore with the current member count, but
 * only while the last result said more exist. The selected list comes in through newInstance,
 * grows with every row tap and is kept across instance-state saves.
 */
package core.pelviria.credits.admin_user_list_requests;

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
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Class used for displaying the member list of a unit in admin view
 */

public class MemberListFragment extends LibraryBaseFragment implements MemberRequestAdapter.RequestActionListener{

    /**
     * Callbacks the hosting activity must supply; onAttach throws for any context that does not
     * implement them.
     */
    public interface Listener {
        void onShowUnitHeader(MemberListFragment fragment, TrainingUnit u, int type);
        void onShowList(MemberListFragment fragment);
        void onHeaderClicked(MemberListFragment fragment, int type);
        void onSelectionCountChanged(int c);
        /**
         * count receives members.size(), the number of members already loaded into this list.
         */
        void onLoadMore(MemberListFragment fragment,TrainingUnit u, int type, int count);
        void onMemberSelected(UserRequestSummary user);
    }

    private TextView nameView;
    private Button noMembersButton;
    private ImageButton backButton;
    private ImageView decorView;
    private RelativeLayout header;

    /**
     * Written by the latest showMembers or appendMembers call. When false, the load-more listener
     * finishes the request at once instead of asking the host.
     */
    private  boolean hasMore;

    /**
     * Everything except selected goes into the argument bundle, which onActivityCreated,
     * onCreateView and the click handlers read later. Type 2 draws the job icon in the header and
     * any other value draws the unit icon.
     */
    public static MemberListFragment newInstance(int columnCount,  boolean showHeader,TrainingUnit unit, int type,ArrayList<UserRequestSummary>selected,boolean singleSelection) {
        MemberListFragment fragment = new MemberListFragment();
        // This is the caller's own list object, so rows added by onRequestClick are visible to
        // whoever passed it in. Because it is not in the arguments, it survives recreation only
        // through onSaveInstanceState.
        fragment.selected = selected;
        Bundle args = new Bundle();

        args.putInt("column-count", columnCount);
        args.putInt("type",type);
        args.putBoolean("showHeader",showHeader);
        args.putSerializable("unit",unit);
        args.putBoolean("singleSelection",singleSelection);

        fragment.setArguments(args);
        return fragment;
    }

    private Listener listener;
    private ProgressBar loadingBar;
    private LoadMoreListView listView;
    /**
     * Backing list for the adapter. It stays null until showMembers receives a non-empty list, and
     * appendMembers adds into this same object.
     */
    private ArrayList<UserRequestSummary>members;
    private ArrayList<UserRequestSummary>selected;
    private MemberRequestAdapter adapter;


    @Override
    public void onRequestClick(UserRequestSummary user) {
        // Each tap appends with no duplicate check, so a member tapped twice is counted twice by
        // onSelectionCountChanged.
        selected.add(user);
        listener.onSelectionCountChanged(selected.size());
        listener.onMemberSelected(user);
    }

    public void refreshAdapter(){
        if(listView!=null && listView.getAdapter()!=null) {
            // When the list has header or footer views, its adapter is a HeaderViewListAdapter.
            // The cast in the try then fails, and the catch notifies the wrapped adapter instead.
            try {
                ((MemberRequestAdapter)listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                ((MemberRequestAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the current fragment from the frame so we can return to the previous frame
     */
    public void dismissFragment(){
        // Any exception from getting the manager or committing is logged and swallowed, so the
        // call does nothing when the transaction cannot be made.
        try {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            trans.remove(this);
            trans.commit();
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
    }

    /**
     * Appends members on the list so we can do a pagination and we can increase the number of members
     * @param members
     * @param hasMore so we know if we can get more members or not.
     */
    public void appendMembers(ArrayList<UserRequestSummary> members, boolean hasMore) {


        // Shows the list and hides the loading and empty states even when the new page is empty.
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        this.hasMore = hasMore;
        // Adds to the existing list instead of replacing it, so the adapter holding that list
        // grows in place. For example, 20 shown plus a page of 20 gives 40, and the next
        // onLoadMore reports 40.
        this.members.addAll(members);
        // Tells the list the pending load has finished, so scrolling to the end again can start
        // another one.
        if(listView!=null)
            listView.onLoadMoreComplete();

        // Same unwrapping fallback as refreshAdapter.
        try {
            ((MemberRequestAdapter)listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {

            ((MemberRequestAdapter) ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * shows the provided members.
     * @param members
     * @param hasMore
     * @param q If it is true it will show a message select unit to see members
     */
    public void showMembers(ArrayList<UserRequestSummary>members,boolean hasMore,boolean q){
        loadingBar.setVisibility(View.GONE);
        this.hasMore = hasMore;
        // A non-empty result replaces the backing list and builds a new adapter, dropping any
        // pages appended before. An empty result keeps the old list but hides it behind the
        // message button.
        if(members.size() > 0){
            this.members = members;
            if(listView!=null){
                adapter = new MemberRequestAdapter(getContext(), this.members,this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            noMembersButton.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            // q chooses between the search prompt and the plain no-results message; both go
            // through translateText.
            if(!q)
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(),"No members found"));
            else
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(),"Select unit or use search to find members"));

        }


    }



    /**
     * The next showMembers or appendMembers call hides the bar again.
     */
    public void showLoading(){
        listView.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds the rows as a side effect whenever the hint is read. Any failure, including a
     * wrapped adapter that fails the cast, is only logged, and the hint is still returned.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if(listView!=null)
                if(listView.getAdapter()!=null) {
                    ((MemberRequestAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
        }catch (Exception ex){PelviriaUtils.logException(ex);}
        return super.getUserVisibleHint();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach has set listener, so the host learns which mode this instance was
        // built for. Header mode also passes the unit and type from the arguments.
        if(getArguments().getBoolean("showHeader"))
            listener.onShowUnitHeader(this,(TrainingUnit) getArguments().getSerializable("unit"),getArguments().getInt("type"));
        else
            listener.onShowList(this);
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the selection list after recreation, because newInstance keeps it in a field
        // rather than in the arguments.
        if(savedInstanceState!=null){
           this.selected = (ArrayList<UserRequestSummary>) savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_user_performance_with_header, container, false);

        header = (RelativeLayout)view.findViewById(ViewIds.header);
        // In header mode the back button and name view are looked up only here, so they stay null
        // otherwise and onStart skips them.
        if(getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton) view.findViewById(ViewIds.back_button);
            nameView = (TextView) view.findViewById(ViewIds.name);
            nameView.setTypeface(PelviriaUtils.typeface);
            nameView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());

            decorView = (ImageView) view.findViewById(ViewIds.decor);
            if (getArguments().getInt("type") == 2) {
                decorView.setImageResource(R.drawable.job_indicator_phone);
            } else {
                decorView.setImageResource(R.drawable.unit_indicator_phone);
            }
        }else {
            header.setVisibility(View.GONE);
        }
        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);

        noMembersButton = (Button) view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);

        noMembersButton.setVisibility(View.GONE);
        // Starts in the loading state, with list and message hidden until data arrives.
        loadingBar.setVisibility(View.VISIBLE);
        listView = (LoadMoreListView)view.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks the host only while the last page said more exist; otherwise it completes
                // the load at once so the list does not keep waiting. The type defaults to -1 here
                // when it is absent.
                if(hasMore)
                listener.onLoadMore(MemberListFragment.this,(TrainingUnit) getArguments().getSerializable("unit"),getArguments().getInt("type",-1),members.size());
                else
                    listView.onLoadMoreComplete();

            }
        });
        // If members was filled before the view was created, the list is built from it without
        // waiting for the host. A null list leaves the loading bar showing; an empty one shows the
        // message button with its layout text.
        if(members!=null&& members.size() > 0){

            adapter = new MemberRequestAdapter(getContext(), members,this);
            listView.setAdapter(adapter);

            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.GONE);
        }else {
            if(members!=null&&members.size()==0) {
                loadingBar.setVisibility(View.GONE);
                noMembersButton.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }


        return view;
    }




    @Override
    public void onDetach() {
        super.onDetach();
        // The activity reference is dropped on detach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Saves that same selection list so onCreate can restore it.
        outState.putSerializable("selected",selected);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header and the back button both report onHeaderClicked with the type. backButton is
        // set only in header mode.
        if(header!=null)
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(MemberListFragment.this,getArguments().getInt("type"));
                }
            });
        if(backButton!=null)
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(MemberListFragment.this,getArguments().getInt("type"));
                }
            });
    }
}
